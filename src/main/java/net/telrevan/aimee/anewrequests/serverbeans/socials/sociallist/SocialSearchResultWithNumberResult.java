/*
 * Wraps a search reply whose response is a SocialSearchWithNumber, the found compositions together
 * with a number.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class SocialSearchResultWithNumberResult extends SSBaseBeans {
    public SocialSearchWithNumber response;

    public SocialSearchWithNumber getResponse() { return response; }
    public void setResponse(SocialSearchWithNumber response) { this.response = response; }
}
