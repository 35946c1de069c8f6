/*
 * Static helpers that copy account data from server answer objects into UserInfoBean.
 * copyLoginInfoToUserInfo always builds a new record. The bind, refresh and token-check copies
 * start from the record UserInfoManager returns, so any field an answer lacks keeps its stored
 * value. copyServerToLocal changes the record it is given, and nothing here writes to disk or to
 * preferences.
 */
package net.telrevan.aimee.set.operators;

import net.telrevan.aimee.anewrequests.serverbeans.user.UserProfile;
import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.set.entity.remote.LoginAutoServer;
import net.telrevan.aimee.set.entity.remote.LoginBean;
import net.telrevan.aimee.set.entity.remote.Profile;
import net.telrevan.aimee.set.entity.remote.UserInfoServer;
import net.telrevan.aimee.set.util.LoginRegisterType;

public class ServerToLocalManager {
    /**
     * Birth parts become text through + "", so a day of 5 is stored as "5"; token, UserName and
     * LoginFrom are left untouched.
     */
    public static void copyServerToLocal(UserInfoBean info, UserProfile profile) {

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

    /** The user a login or register answer names, under the login type used. */
    public static UserInfoBean copyLoginInfoToUserInfo(LoginBean bean, LoginRegisterType.Type loginType) {
        // The new record has only id, account name, nickname, icon, token and login type set;
        // gender, birthday, sign and counters stay at their defaults.
        UserInfoBean info = new UserInfoBean();
        info.UserID = bean.UserId;
        info.UserName = bean.UserName;
        info.NickName = bean.NickName;
        info.UserIcon = bean.UserIcon;
        info.token = bean.Token;
        info.LoginFrom = loginType;
        return info;
    }

    /** The stored user, updated from the account a bind answer returns. */
    public static UserInfoBean copyBindInfoToUserInfo(UserInfoServer server) {
        UserInfoBean info = currentOrNew();
        info.UserID = server.UserID;
        info.UserName = server.UserName;
        info.NickName = server.NickName;
        info.UserIcon = server.UserIcon;
        info.UserGender = server.UserGender;
        info.UserSign = server.UserSign;
        info.Birthday_Day = server.Birthday_Day;
        info.Birthday_Month = server.Birthday_Month;
        info.Birthday_Year = server.Birthday_Year;
        info.loginedPhone = server.TelphoneNumber;
        // If the answer's token is missing or empty, the stored token stays in place.
        if (server.Token != null && server.Token.length() > 0) {
            info.token = server.Token;
        }
        return info;
    }

    /** The stored user, updated from the profile the server returns. */
    public static UserInfoBean copyRefreshInfoToUserInfo(Profile profile) {
        // Token, LoginFrom, vip and the counters carry over from the stored record; a BirthDay of
        // 7 is stored as "7".
        UserInfoBean info = currentOrNew();
        info.UserID = profile.UserId;
        info.UserName = profile.UserName;
        info.NickName = profile.NickName;
        info.UserGender = profile.Gender;
        info.UserIcon = profile.UserIcon;
        info.UserSign = profile.UserSign;
        info.Birthday_Day = profile.BirthDay + "";
        info.Birthday_Month = profile.BirthMonth + "";
        info.Birthday_Year = profile.BirthYear + "";
        info.loginedPhone = profile.BindPhone;
        return info;
    }

    /** The stored user, with the account the token check confirms. */
    public static UserInfoBean copyCheckTokenToUserInfo(LoginAutoServer server) {
        // Only the id and the user name change; the token and every other field are kept.
        UserInfoBean info = currentOrNew();
        info.UserID = server.UserId;
        info.UserName = server.UserName;
        return info;
    }

    /**
     * getUserInfo returns null when the isLogin flag is false or the saved file cannot be read,
     * and in that case a blank record is used instead.
     */
    private static UserInfoBean currentOrNew() {
        UserInfoBean info = UserInfoManager.instance().getUserInfo();
        return info != null ? info : new UserInfoBean();
    }
}
