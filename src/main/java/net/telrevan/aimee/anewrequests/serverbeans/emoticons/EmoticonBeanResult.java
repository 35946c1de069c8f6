/*
 * SSBaseBeans result listing emoticon packages, each with its emoticons; the list starts empty, so
 * an unset result has zero packages.
 */
package net.telrevan.aimee.anewrequests.serverbeans.emoticons;

import java.util.ArrayList;
import java.util.List;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class EmoticonBeanResult extends SSBaseBeans {
    public List<EmoticonPackageWithEmoticon> response = new ArrayList<>();

    public List<EmoticonPackageWithEmoticon> getResponse() { return response; }
    public void setResponse(List<EmoticonPackageWithEmoticon> response) { this.response = response; }
}
