/*
 * Carries a composition author's id, nickname and avatar link. It is Serializable because
 * SocialItem writes its author and creator into a Parcel with writeSerializable.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist;

public class SimpleSocialAuthor implements java.io.Serializable {
    public int userId;
    public String nickName;
    public String avatarUrl;

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
}
