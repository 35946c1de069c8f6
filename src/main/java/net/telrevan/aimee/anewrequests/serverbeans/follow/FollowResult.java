/*
 * Wraps a follow-list page as the response of an SSBaseBeans result; it is null until set.
 */
package net.telrevan.aimee.anewrequests.serverbeans.follow;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class FollowResult extends SSBaseBeans {
    public FollowResponse response;

    public FollowResponse getResponse() { return response; }
    public void setResponse(FollowResponse response) { this.response = response; }
}
