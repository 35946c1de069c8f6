/*
 * One event log entry. The no-argument constructor leaves every field at its default. The
 * three-argument constructor stamps the entry with the current time and fills in platform, device,
 * app version, language, country, network type and user identity from the app's helper classes.
 */
package net.telrevan.event.enties;

import android.os.Build;

import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.Util;
import net.telrevan.config.SharedPreferencesManager;

/**
 * Log 内容记录.
 */
public class ExtendBean {
    public String hopperID;
    //客户端类型
    public String fromType;
    //客户端的版本号
    public String fromVersion;
    //事件名
    public String eventName;
    //上次到此次的频次
    public int number;
    //时间（毫秒数）
    public long createTime;
    //备注，如果有的
    public String extend;
    //备注值
    public String value;
    //语言
    public String language;
    //国籍代码
    public String country;
    //网络类型
    public String networkType;
    //用户ID
    public String userID;
    //deviceID
    public String deviceUID;
    public String appVersion;
    public String appDevice;

    public ExtendBean() {
    }

    public ExtendBean(String eventName, String value, int number) {
        this.eventName = eventName;
        fromType = "Android";
        // Joins brand and board with five dots, so a brand X and a board Y give X.....Y.
        appDevice = Build.BRAND + "....." + Build.BOARD;
        // The version code becomes a string by concatenation with an empty string.
        appVersion = Util.getVersionCodeFromPackage() + "";
        createTime = System.currentTimeMillis();
        language = LanguageManager.getLanguageName();
        deviceUID = GetPhoneInfo.getDeviceUID();
        fromVersion = GetPhoneInfo.getFromVersion();
        country = LanguageManager.getCountryCode();
        networkType = GetPhoneInfo.getNetworkType();
        // Only a null user id falls back to the stored default_mark_user_id preference; an empty
        // string is kept as it is.
        String user_Id = UserInfoManager.instance().getUserStringId();
        if (user_Id == null)
            userID = SharedPreferencesManager.getInstance().getString("default_mark_user_id");

        else
            userID = user_Id;
        this.number = number;
        this.value = value;

    }
}
