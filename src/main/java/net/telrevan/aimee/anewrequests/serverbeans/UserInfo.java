/*
 * Plain data holder with an action type, a parameter string and two flip flags.
 */
package net.telrevan.aimee.anewrequests.serverbeans;

public class UserInfo {
    public  int  actionType;
    public  String parameter;
    public  boolean isFlip;
    public   boolean flip;
}
