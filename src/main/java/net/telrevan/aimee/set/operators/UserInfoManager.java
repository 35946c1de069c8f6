/*
 * Keeps the logged-in user's record, cached in memory and saved as compressed JSON in the file
 * Infomation under Util.userFilesDirPath + "SystemInformation". The isLogin preference gates
 * reads: getUserInfo returns null while it is false, and otherwise returns the cache or the record
 * parsed from the file. The field getters fill the cache on first use and give 0, null or "" when
 * logged out. saveUserInfo writes the file and then the cache; clearUserInfo turns the flag off,
 * deletes the file, and nulls both the cache and the singleton.
 */
package net.telrevan.aimee.set.operators;

import android.text.TextUtils;

import com.raltanor.utils.Print;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.set.util.LoginRegisterType;
import net.telrevan.aimee.utils.Util;
import net.telrevan.config.SharedPreferencesManager;

public class UserInfoManager {
    private static String Tag = "UserInfoManager";
    private UserInfoBean userInfoBean;
    public static final String NOTIFICATION_EXPRIED_TOKEN = "NOTIFICATION_EXPRIED_TOKEN";
    public static final String Man = "M";
    public static final String Woman = "F";
    private static UserInfoManager manager;

    /**
     * Lazy singleton with no locking. clearUserInfo nulls it, so an instance fetched earlier is no
     * longer the one returned here.
     */
    public static UserInfoManager instance() {
        if (manager == null) {
            manager = new UserInfoManager();
        }
        return manager;
    }

    /**
     * Locks this instance, as saveUserInfo and clearUserInfo do; the field getters check and fill
     * userInfoBean without the lock.
     */
    public UserInfoBean getUserInfo() {
        synchronized (UserInfoManager.this) {
            //获取本地保存的用户信息
            if (!isLogin()) {
                // The flag takes precedence over the file: a saved file is ignored while isLogin
                // is false.
                return null;
            }
            if (userInfoBean != null) {
                return userInfoBean;
            }
            UserInfoBean loginInfoBean = null;
            Print.i(Tag, Tag, "getUserInfo");
            // Reading reverses saveUserInfo: read and decompress the bytes, decode them with the
            // platform charset, then parse the JSON as UserInfoBean.
            File file = new File(Util.userFilesDirPath + "SystemInformation",
                    "Infomation");
            if (file.exists()) {
                InputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    byte[] bs = com.raltanor.utils.Util.decompress(fis);
                    byte[] data = bs;
                    String str = new String(data);
                    loginInfoBean = com.raltanor.utils.Util.parseObject(str, UserInfoBean.class);
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The parsed record is returned without being cached here; callers such as the field
            // getters store it themselves. A missing or unreadable file, parse errors included,
            // logs the user out through clearUserInfo.
            if (loginInfoBean != null) {
                return loginInfoBean;
            } else {
                clearUserInfo();
                return null;
            }
        }
    }

    public static boolean isLogin() {
        return SharedPreferencesManager.getInstance().getBoolean("isLogin");
    }

    /**
     * Gives 0 both when the user is logged out and when the record has no id.
     */
    public int getUserIntId() {
        if (userInfoBean == null)
            userInfoBean = getUserInfo();
        return userInfoBean != null ? userInfoBean.UserID : 0;
    }

    /**
     * Only positive ids become text: 42 gives "42", while 0, a negative id or a missing record
     * gives null.
     */
    public String getUserStringId() {
        if (userInfoBean == null)
            userInfoBean = getUserInfo();
        int id = (userInfoBean != null) ? userInfoBean.UserID : 0;
        if (id > 0) {
            return id + "";
        }
        return null;
    }

    public LoginRegisterType.Type getLoginFrom() {
        if (userInfoBean == null)
            userInfoBean = getUserInfo();

        return userInfoBean != null && userInfoBean.LoginFrom != null ? userInfoBean.LoginFrom : LoginRegisterType.Type.Undefined;
    }

    public String getUserAccountId() {
        return getUserStringId();
    }

    /**
     * Prefers the record's token. When that token is empty or there is no record, and the flag is
     * still set, the userToken preference is used; otherwise the result is "".
     */
    public String getUserToken() {
        if (userInfoBean == null)
            userInfoBean = getUserInfo();
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.token)) {
            return userInfoBean.token;
        } else if (isLogin()) {
            return SharedPreferencesManager.getInstance().getString("userToken", "");
        }
        return "";
    }

    /**
     * Never sets the isLogin flag, and getUserInfo returns null while that flag is false. The
     * cache is set even if the file write failed.
     */
    public void saveUserInfo(UserInfoBean userInfo) {
        synchronized (UserInfoManager.this) {
            SharedPreferencesManager.getInstance();
            File dir = null;
            File file = null;
            String userInfoJson = null;
            byte[] data = null;
            OutputStream os = null;
            try {
                //保存用户信息到本地
                Print.i(Tag, Tag, "saveUserInfo");
                dir = new File(Util.userFilesDirPath +
                        "SystemInformation");
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                file = new File(Util.userFilesDirPath +
                        "SystemInformation", "Infomation");

                if (file.exists()) {
                    file.delete();
                }

                file.createNewFile();
                // JSON first, then platform-charset bytes, then compression; getUserInfo undoes
                // these steps in reverse order.
                userInfoJson = com.raltanor.utils.Util.toJSONString(userInfo);
                data = userInfoJson.getBytes();
                data = com.raltanor.utils.Util.compress(data);
                os = new FileOutputStream(file);
                os.write(data);
                os.flush();
                os.close();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            userInfoBean = userInfo;
        }
    }

    /**
     * Afterwards the old instance holds no cache, and instance() builds a new manager on its next
     * call.
     */
    public void clearUserInfo() {
        synchronized (UserInfoManager.this) {
            File file = new File(Util.userFilesDirPath +
                    "SystemInformation", "Infomation");
            SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
            sp.putBoolean("isLogin", false);
            if (file.exists()) {
                file.delete();
            }
            if (manager != null) {
                manager = null;
            }
            if (userInfoBean != null) {
                userInfoBean = null;
            }
        }

    }

    /** The account name (phone number or email), or null when logged out. */
    public String getUserName() {
        if (userInfoBean == null)
            userInfoBean = getUserInfo();
        return userInfoBean != null ? userInfoBean.UserName : null;
    }

    public String getUserGender() {
        if (userInfoBean == null)
            userInfoBean = getUserInfo();
        // The gender, icon and nickname getters return "" instead of null when the user is logged
        // out or the field is unset.
        return userInfoBean != null && userInfoBean.UserGender != null ? userInfoBean.UserGender : "";
    }

    public String getUserHeadIcon() {
        if (userInfoBean == null)
            userInfoBean = getUserInfo();
        return userInfoBean != null && userInfoBean.UserIcon != null ? userInfoBean.UserIcon : "";
    }

    public String getUserNicName() {
        if (userInfoBean == null)
            userInfoBean = getUserInfo();
        return userInfoBean != null && userInfoBean.NickName != null ? userInfoBean.NickName : "";
    }

    public boolean checkCurrentUserIsVisitor() {
        return false;
    }

    public boolean isPhoneLogin() {
        if (userInfoBean == null)
            userInfoBean = getUserInfo();
        if (userInfoBean == null) {
            return false;
        }

        // True only when a bound phone is recorded; false when logged out or when the phone is
        // null or empty.
        return !TextUtils.isEmpty(userInfoBean.loginedPhone);
    }

    public boolean isEmailChecked() {
        return false;
    }
}
