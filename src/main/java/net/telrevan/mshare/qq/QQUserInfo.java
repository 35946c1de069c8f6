package net.telrevan.mshare.qq;

/**
 * A QQ user: the open id and token of the login, and the profile.
 */
public class QQUserInfo {
    public String openId;
    public String accessToken;
    public String nickName;
    public String gender;
    public String iconUrl;
}
