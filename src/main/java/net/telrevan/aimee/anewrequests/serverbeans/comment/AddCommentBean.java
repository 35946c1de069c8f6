/*
 * Comment-adding response bean that adds an int response field to SSBaseBeans.
 */
package net.telrevan.aimee.anewrequests.serverbeans.comment;

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans;

/**
 *  加评论接口
 */
public class AddCommentBean extends SSBaseBeans {
 public  int response;
}
