/*
 * Wraps a reply whose response is one SocialItemDetail, the editable form of a composition.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class SocialItemDetailResult extends SSBaseBeans {
    public SocialItemDetail response;

    public SocialItemDetail getResponse() { return response; }
    public void setResponse(SocialItemDetail response) { this.response = response; }
}
