package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

/**
 * Ids of the asked compositions that the user likes.
 */
public class SocialLikedIdResult extends SSBaseBeans {
    public Integer[] response;

    public Integer[] getResponse() { return response; }
    public void setResponse(Integer[] response) { this.response = response; }
}
