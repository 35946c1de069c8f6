/*
 * One page of comments: its items plus the nextMarker and truncated paging fields, carried as
 * received.
 */
package net.telrevan.aimee.anewrequests.serverbeans.comment;

import java.util.ArrayList;
import java.util.List;

public class CommentResponse {
    /**
     * Starts empty so a page without data reads as zero comments; setData can still store null.
     */
    public List<CommentItem> data = new ArrayList<>();
    public String nextMarker;
    public boolean truncated;

    public List<CommentItem> getData() { return data; }
    public void setData(List<CommentItem> data) { this.data = data; }
    public String getNextMarker() { return nextMarker; }
    public void setNextMarker(String nextMarker) { this.nextMarker = nextMarker; }
    public boolean getTruncated() { return truncated; }
    public void setTruncated(boolean truncated) { this.truncated = truncated; }
}
