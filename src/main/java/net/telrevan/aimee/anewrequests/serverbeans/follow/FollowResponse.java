/*
 * One page of a follow list: its items plus the nextMarker and truncated paging fields, carried as
 * received.
 */
package net.telrevan.aimee.anewrequests.serverbeans.follow;

import java.util.ArrayList;
import java.util.List;

public class FollowResponse {
    /**
     * Starts empty so a page without data reads as zero users; setData can still store null.
     */
    public List<FollowItem> data = new ArrayList<>();
    public String nextMarker;
    public boolean truncated;

    public List<FollowItem> getData() { return data; }
    public void setData(List<FollowItem> data) { this.data = data; }
    public String getNextMarker() { return nextMarker; }
    public void setNextMarker(String nextMarker) { this.nextMarker = nextMarker; }
    public boolean getTruncated() { return truncated; }
    public void setTruncated(boolean truncated) { this.truncated = truncated; }
}
