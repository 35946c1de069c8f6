/*
 * Comment-reply response bean that adds an int response field to SSBaseBeans.
 */
package net.telrevan.aimee.anewrequests.serverbeans.reply;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

/**
 *  回复评论接口返回json
 */
public class ReplyCommentBean extends SSBaseBeans {
    public int response;

}
