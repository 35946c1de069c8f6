/*
 * Plain holder with no base class, carried as SocialResult's response; the caller pages by passing
 * nextMarker back while truncated is true.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of compositions; nextMarker continues it while truncated.
 */
public class SocialResponse {
    /**
     * Starts as an empty list, so a new page object has no items rather than null.
     */
    public List<SocialItem> data = new ArrayList<>();
    public String nextMarker;
    public boolean truncated;

    public List<SocialItem> getData() { return data; }
    public void setData(List<SocialItem> data) { this.data = data; }
    public String getNextMarker() { return nextMarker; }
    public void setNextMarker(String nextMarker) { this.nextMarker = nextMarker; }
    public boolean getTruncated() { return truncated; }
    public void setTruncated(boolean truncated) { this.truncated = truncated; }
}
