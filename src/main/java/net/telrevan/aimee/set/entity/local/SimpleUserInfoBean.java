/*
 * Public-field user summary: id, avatar, nickname, background image, signature, and composition
 * and follow counts.
 */
package net.telrevan.aimee.set.entity.local;

public class SimpleUserInfoBean {
    public int userId;
    public String avatarUrl;
    public String nickName;
    public String profileBgImg;
    public String userSign;
    public int compositionCount;
    public int compositionLikedCount;
    public int followingCount;
    public int followerCount;
}
