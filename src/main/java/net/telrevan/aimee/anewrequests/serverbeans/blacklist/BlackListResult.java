/*
 * Wraps a block-list page as the response of the shared SSBaseBeans result; response stays null
 * until it is set.
 */
package net.telrevan.aimee.anewrequests.serverbeans.blacklist;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class BlackListResult extends SSBaseBeans {
    public BlackListResponse response;

    public BlackListResponse getResponse() { return response; }
    public void setResponse(BlackListResponse response) { this.response = response; }
}
