/*
 * One page of a block list: its items plus the nextMarker and truncated paging fields, carried as
 * received.
 */
package net.telrevan.aimee.anewrequests.serverbeans.blacklist;

import java.util.ArrayList;
import java.util.List;

public class BlackListResponse {
    /**
     * Starts empty so a page without data reads as zero items; setData can still store null.
     */
    public List<BlackListItem> data = new ArrayList<>();
    public String nextMarker;
    public boolean truncated;

    public List<BlackListItem> getData() { return data; }
    public void setData(List<BlackListItem> data) { this.data = data; }
    public String getNextMarker() { return nextMarker; }
    public void setNextMarker(String nextMarker) { this.nextMarker = nextMarker; }
    public boolean getTruncated() { return truncated; }
    public void setTruncated(boolean truncated) { this.truncated = truncated; }
}
