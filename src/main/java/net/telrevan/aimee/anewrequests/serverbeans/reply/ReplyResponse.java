/*
 * One page of replies: its items plus the nextMarker and truncated paging fields, carried as
 * received.
 */
package net.telrevan.aimee.anewrequests.serverbeans.reply;

import java.util.ArrayList;
import java.util.List;

public class ReplyResponse {
    /**
     * Starts empty so a page without data reads as zero replies; setData can still store null.
     */
    public List<ReplyItem> data = new ArrayList<>();
    public String nextMarker;
    public boolean truncated;

    public List<ReplyItem> getData() { return data; }
    public void setData(List<ReplyItem> data) { this.data = data; }
    public String getNextMarker() { return nextMarker; }
    public void setNextMarker(String nextMarker) { this.nextMarker = nextMarker; }
    public boolean getTruncated() { return truncated; }
    public void setTruncated(boolean truncated) { this.truncated = truncated; }
}
