package net.telrevan.aimee.set.entity.local;

import net.telrevan.aimee.set.util.LoginRegisterType;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    /**
     * 是否vip
     */
    public int vip = 0;
    public int UserID;
    /**
     * Account name of the old login: phone number or email.
     */
    public String UserName;
    /**
     * When empty, UserInfoManager.getUserToken falls back to the "userToken" preference.
     */
    public String token;
    /**
     * 呢称
     */
    public String NickName;
    /**
     * 头像地址
     */
    public String UserIcon;

    /**
     * 用户性别:M/F
     */
    public String UserGender;
    /**
     * 用户出生日期
     */
    public String Birthday_Day;
    /**
     * Birthday parts are strings; ServerToLocalManager fills them by string concatenation.
     */
    public String Birthday_Month;
    public String Birthday_Year;
    /**
     * 背景
     */
    public String UserBG;
    /**
     * 用户签名
     */
    public String UserSign;
    /**
     * 已绑定的手机号码
     */
    public String loginedPhone;
    public int compositionLikedCount;
    public int compositionCount;
    public String profileBgImg;
    public int followingCount;
    public int followerCount;//粉丝数
    /**
     * A null value is reported as Undefined by UserInfoManager.getLoginFrom.
     */
    public LoginRegisterType.Type LoginFrom;
    /**
     * 头像在AWS中的具体名称
     */
    public String UserAWSUrl;
    /**
     * Third-party login of the old login screen: platform name, its account (Extend), the
     * Facebook business token and ids.
     */
    public String ThirdPlatformName;
    public Extend Extend;
    public String token_for_business;
    public java.util.ArrayList<FBInfo> FBInfo = new java.util.ArrayList<>();


}
