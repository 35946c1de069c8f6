/*
 * Same shape as the emoticons package's EmoticonBeanResult and holding the same item type, so both
 * are read the same way; only the package differs.
 */
package net.telrevan.aimee.anewrequests.serverbeans.payed;

import java.util.ArrayList;
import java.util.List;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class EmoticonBeanResult extends SSBaseBeans {
    /**
     * Starts empty, so an unset result yields zero packages rather than null.
     */
    public List<net.telrevan.aimee.anewrequests.serverbeans.emoticons.EmoticonPackageWithEmoticon> response = new ArrayList<>();

    public List<net.telrevan.aimee.anewrequests.serverbeans.emoticons.EmoticonPackageWithEmoticon> getResponse() { return response; }
    public void setResponse(List<net.telrevan.aimee.anewrequests.serverbeans.emoticons.EmoticonPackageWithEmoticon> response) { this.response = response; }
}
