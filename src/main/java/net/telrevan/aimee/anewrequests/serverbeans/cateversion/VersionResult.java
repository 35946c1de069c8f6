/*
 * SSBaseBeans result carrying VersionItem entries; the list starts empty, so an unset result
 * yields zero items rather than null.
 */
package net.telrevan.aimee.anewrequests.serverbeans.cateversion;

import java.util.ArrayList;
import java.util.List;
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class VersionResult extends SSBaseBeans {
    public List<VersionItem> response = new ArrayList<>();

    public List<VersionItem> getResponse() { return response; }
    public void setResponse(List<VersionItem> response) { this.response = response; }
}
