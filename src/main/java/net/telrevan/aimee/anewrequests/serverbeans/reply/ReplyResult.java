/*
 * Wraps a reply page as the response of an SSBaseBeans result; it is null until set.
 */
package net.telrevan.aimee.anewrequests.serverbeans.reply;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class ReplyResult extends SSBaseBeans {
    public ReplyResponse response;

    public ReplyResponse getResponse() { return response; }
    public void setResponse(ReplyResponse response) { this.response = response; }
}
