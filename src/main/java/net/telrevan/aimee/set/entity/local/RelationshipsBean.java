package net.telrevan.aimee.set.entity.local;

public class RelationshipsBean {
    /*userId	Int	当前登录用户Id
targetUserId	Int	关联用户Id
relationship	Int	当前用户与关联用户之间的关系
*/

    public int userId;
    public int targetUserId;
    /**
     * Code for the relation between userId and targetUserId, as sent.
     */
    public int relationship;
}
