/*
 * Wraps a reply whose response is one UserProfile; SaveUserResult has the same shape.
 */
package net.telrevan.aimee.anewrequests.serverbeans.user;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class GetUserInfoResult extends SSBaseBeans {
    public UserProfile response;

    public UserProfile getResponse() { return response; }
    public void setResponse(UserProfile response) { this.response = response; }
}
