/*
 * SSBaseBeans result listing emoticon themes; the list starts empty, so an unset result reads as
 * zero themes.
 */
package net.telrevan.aimee.anewrequests.serverbeans.emoticons;

import java.util.ArrayList;
import java.util.List;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class SSEmoticonThemeBeanResult extends SSBaseBeans {
    public List<SSEmoticonThemeBean> response = new ArrayList<>();

    public List<SSEmoticonThemeBean> getResponse() { return response; }
    public void setResponse(List<SSEmoticonThemeBean> response) { this.response = response; }
}
