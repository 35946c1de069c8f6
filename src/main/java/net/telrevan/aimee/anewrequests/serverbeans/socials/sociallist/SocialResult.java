/*
 * Wraps a reply whose response is one SocialResponse page of compositions with its continuation
 * marker.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class SocialResult extends SSBaseBeans {
    public SocialResponse response;

    public SocialResponse getResponse() { return response; }
    public void setResponse(SocialResponse response) { this.response = response; }
}
