/*
 * Wraps a reply whose response is a single SocialItem, not a list or a page of them.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class SocialBaseResult extends SSBaseBeans {
    public SocialItem response;

    public SocialItem getResponse() { return response; }
    public void setResponse(SocialItem response) { this.response = response; }
}
