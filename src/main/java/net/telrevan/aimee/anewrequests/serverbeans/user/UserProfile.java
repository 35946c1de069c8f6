/*
 * Holds one user's profile as the user replies return it: identity, gender, avatar, birth date,
 * signature, composition and follow counts, profile background, logged-in phone and a vip value.
 * It is a plain holder with no checks, so any range rule belongs to whoever fills or reads it.
 */
package net.telrevan.aimee.anewrequests.serverbeans.user;

public class UserProfile {
    public int userId;
    public String nickName;
    /**
     * Gender is free text; nothing here limits it to set values.
     */
    public String gender;
    public String avatarUrl;
    /**
     * The birth date is split over three ints with no check that they form a real date, e.g. 2001,
     * 2, 30 is kept as given; an unset part stays 0.
     */
    public int birthYear;
    public int birthMonth;
    public int birthDay;
    public String userSign;
    /**
     * These four counts are kept as received; nothing here keeps them in step with likes or
     * follows made on the client afterwards.
     */
    public int compositionCount;
    public int compositionLikedCount;
    public int followerCount;
    public int followingCount;
    public String profileBgImg;
    public String loginedPhone;
    /**
     * vip is an int, not a boolean, so readers compare its value instead of testing truth.
     */
    public int vip;

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public int getBirthYear() { return birthYear; }
    public void setBirthYear(int birthYear) { this.birthYear = birthYear; }
    public int getBirthMonth() { return birthMonth; }
    public void setBirthMonth(int birthMonth) { this.birthMonth = birthMonth; }
    public int getBirthDay() { return birthDay; }
    public void setBirthDay(int birthDay) { this.birthDay = birthDay; }
    public String getUserSign() { return userSign; }
    public void setUserSign(String userSign) { this.userSign = userSign; }
    public int getCompositionCount() { return compositionCount; }
    public void setCompositionCount(int compositionCount) { this.compositionCount = compositionCount; }
    public int getCompositionLikedCount() { return compositionLikedCount; }
    public void setCompositionLikedCount(int compositionLikedCount) { this.compositionLikedCount = compositionLikedCount; }
    public int getFollowerCount() { return followerCount; }
    public void setFollowerCount(int followerCount) { this.followerCount = followerCount; }
    public int getFollowingCount() { return followingCount; }
    public void setFollowingCount(int followingCount) { this.followingCount = followingCount; }
    public String getProfileBgImg() { return profileBgImg; }
    public void setProfileBgImg(String profileBgImg) { this.profileBgImg = profileBgImg; }
    public String getLoginedPhone() { return loginedPhone; }
    public void setLoginedPhone(String loginedPhone) { this.loginedPhone = loginedPhone; }
    public int getVip() { return vip; }
    public void setVip(int vip) { this.vip = vip; }
}
