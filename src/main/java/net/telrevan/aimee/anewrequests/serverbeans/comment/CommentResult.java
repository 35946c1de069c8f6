/*
 * Wraps a comment page as the response of an SSBaseBeans result; it is null until set.
 */
package net.telrevan.aimee.anewrequests.serverbeans.comment;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

public class CommentResult extends SSBaseBeans {
    public CommentResponse response;

    public CommentResponse getResponse() { return response; }
    public void setResponse(CommentResponse response) { this.response = response; }
}
