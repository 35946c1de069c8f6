package net.telrevan.aimee.set.operators;

import net.telrevan.aimee.anewrequests.serverbeans.user.UserProfile;
import net.telrevan.aimee.set.entity.local.UserInfoBean;

public class ServerToLocalManager {
    /**
     * Overwrites profile fields in place. token, LoginFrom, UserBG and UserAWSUrl are not set here
     * and keep their previous values.
     */
    public static void copyServerToLocal(UserInfoBean info, UserProfile profile) {

        // Birthday parts become strings by concatenation, e.g. day 5 becomes "5".
        info.Birthday_Day = profile.getBirthDay() + "";
        info.Birthday_Year = profile.getBirthYear() + "";
        info.Birthday_Month = profile.getBirthMonth() + "";
        info.NickName = profile.getNickName();
        info.UserGender = profile.getGender();
        info.UserIcon = profile.getAvatarUrl();
        info.UserID = profile.getUserId();
        info.UserSign = profile.getUserSign();
        info.loginedPhone = profile.getLoginedPhone();
        info.compositionLikedCount = profile.getCompositionLikedCount();
        info.vip = profile.getVip();
        info.compositionCount = profile.getCompositionCount();
        info.profileBgImg = profile.getProfileBgImg();
        info.followingCount = profile.getFollowingCount();
        info.followerCount = profile.getFollowerCount();
    }
}
