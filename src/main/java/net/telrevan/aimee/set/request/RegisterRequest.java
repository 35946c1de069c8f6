/*
 * Registers a new account. When the server accepts, it marks the user as logged in the same way
 * LoginRequest does: it sets "isLogin", records a default username based on the account type,
 * saves the converted user info and notifies listeners. The two branches differ only in whether a
 * LoginSendBean was given. With one, the extend JSON, nickname and icon come from it; without one,
 * those fields are sent empty. Known rejection statuses become localized messages passed to
 * registerListener.error(). An existing name is reported with code 500 and every other error with
 * 0. With no network, request() returns silently.
 */
package net.telrevan.aimee.set.request;

import android.app.Activity;
import android.content.res.Resources;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;

import net.telrevan.aimee.R;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.nio.MCRequestClient;
import net.telrevan.aimee.nio.NIConstants;
import net.telrevan.aimee.set.entity.local.LoginSendBean;
import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.set.entity.remote.LoginBean;
import net.telrevan.aimee.set.operators.ServerToLocalManager;
import net.telrevan.aimee.set.operators.SetUIManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.set.util.LoginRegisterType;
import net.telrevan.aimee.set.util.RequestUtil;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.config.SharedPreferencesManager;

public class RegisterRequest {

    /**
     * Passed as statusCode to error() only for server status 113011. Callers use it to tell a
     * taken name from other errors, which all get 0.
     */
    public static final int threeRegisterAccountExist = 500;
    private String TAG = "RegisterRequest";
    private Activity activity = null;
    private String userName = "";
    private String pass = "";
    private LoginRegisterType.Type loginTypes;
    private LoginSendBean sendBean;
    /**
     * Optional. When null, a successful registration is still saved and the global success
     * listener still fires.
     */
    private IRegisterListener registerListener = null;

    /**
     * sendBean may be null, and that choice picks the branch in request().
     */
    public RegisterRequest(Activity activity, String inuserName, String inpass, LoginRegisterType.Type type, LoginSendBean sendBean) {
        this.userName = inuserName;
        this.pass = inpass;
        this.loginTypes = type;
        this.sendBean = sendBean;
        this.activity = activity;
    }


    /**
     * The callbacks read registerListener when the reply arrives, so the listener set at that
     * moment is the one notified.
     */
    public void request() {

        // With no network, error() is not called and nothing reports the outcome.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            return;
        } else {

            // 注册
            if (sendBean != null) {
                // extend is built with RequestUtil.createSendJson, while LoginRequest uses
                // Util.toJSONString. NickName and IconUrl come from the bean.
                MCRequestClient.builder().withConstants(NIConstants.register_url_v2)
                        .addKeyValue("RegType", LoginRegisterType.getLoginFrom(loginTypes))
                        .addKeyValue("username", userName)
                        .addKeyValue("password", pass)
                        .addKeyValue("fromtype", "Aimee")
                        .addKeyValue("CountryCode", LanguageManager.getCountryCode())
                        .addKeyValue("extend", RequestUtil.createSendJson(sendBean))
                        .addKeyValue("NickName", sendBean.NickName)
                        .addKeyValue("IconUrl", sendBean.IconUrl)
                        .listener(new BaseReqListener<LoginBean>() {
                            @Override
                            public void onFail(ServerErrorTypes errorType) {
                                // 网络请求失败
                                try {
                                    // An error is reported only while the activity is alive,
                                    // because the message text is loaded from its resources.
                                    // UIUtil.getErrorStringRes maps the error type to a string
                                    // resource, and a missing resource is caught instead of
                                    // crashing.
                                    if (registerListener != null && activity != null && !activity.isFinishing()) {
                                        registerListener.error(activity.getResources().getString(UIUtil.getErrorStringRes(errorType)), 0);
                                    }
                                } catch (Resources.NotFoundException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onSuccess(LoginBean loginBean) {
                                // With no activity there is no way to load messages, so the reply
                                // is dropped without notifying anyone.
                                if (activity == null) {
                                    return;
                                }
                                //登录成功
                                if (loginBean != null && loginBean.StatusCode == 0) {
                                    //标记用户已经登录
                                    SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
                                    manager.putBoolean("isLogin", true);
                                    // Unlike login, AuthCode is not in this list. An AuthCode
                                    // registration therefore gets ThirdPlatform true and an empty
                                    // default username.
                                    if (loginTypes == LoginRegisterType.Type.Email || loginTypes == LoginRegisterType.Type.Phone || loginTypes == LoginRegisterType.Type.AccountKit) {
                                        loginBean.ThirdPlatform = false;
                                        //手机邮箱默认用户名
                                        manager.putString("default_text_username", loginBean.UserName);
                                    } else {
                                        loginBean.ThirdPlatform = true;
                                        manager.putString("default_text_username", "");
                                    }

                                    //获取用户信息
                                    UserInfoBean loginInfo = ServerToLocalManager.copyLoginInfoToUserInfo(loginBean, loginTypes);
                                    //保存用户信息
                                    UserInfoManager.instance().saveUserInfo(loginInfo);

                                    //用户如果设置了成功后的操作
                                    if (registerListener != null) {
                                        // Success only needs status 0. The UserUID is passed on
                                        // without the non-empty check that LoginRequest makes.
                                        registerListener.success(loginBean.UserUID);
                                    }
                                    // Here the caller's listener runs before the one-shot global
                                    // listener, which is the reverse of LoginRequest's order. The
                                    // global listener is nulled after it fires.
                                    if (SetUIManager.successListener != null) {
                                        SetUIManager.successListener.success();
                                        SetUIManager.successListener = null;
                                    }

                                } else if (loginBean != null && loginBean.StatusCode == 113011) {
                                    // Only this status uses code 500. Each of the next three known
                                    // statuses maps to its own message with code 0.
                                    Print.e(TAG, "callBack", "-用户名已存在->");
                                    // 用户如果设置了错误后的操作
                                    if (registerListener != null) {
                                        registerListener.error(activity.getResources().getString(R.string.register_userexist), threeRegisterAccountExist);
                                    }
                                } else if (loginBean != null && loginBean.StatusCode == 113012) {
                                    Print.e(TAG, "callBack", "-密码不能与用户名相同->");
                                    // 用户如果设置了错误后的操作
                                    if (registerListener != null) {
                                        registerListener.error(activity.getResources().getString(R.string.password_cannot_match_username), 0);
                                    }
                                } else if (loginBean != null && loginBean.StatusCode == 26000) {
                                    Print.e(TAG, "callBack", "后台数据倒换问题->");
                                    // 用户如果设置了错误后的操作
                                    if (registerListener != null) {
                                        registerListener.error(activity.getResources().getString(R.string.Server_data_register), 0);
                                    }
                                } else if (loginBean != null && loginBean.StatusCode == 113009) {
                                    Print.e(TAG, "callBack", "无效的用户名->");
                                    // 用户如果设置了错误后的操作
                                    if (registerListener != null) {
                                        registerListener.error(activity.getResources().getString(R.string.acount_format), 0);
                                    }
                                } else {
                                    // 用户如果设置了错误后的操作
                                    if (registerListener != null) {
                                        // A null reply or any unlisted status is reported with the
                                        // network-unavailable message and code 0.
                                        registerListener.error(activity.getResources().getString(R.string.network_is_not_available), 0);
                                    }
                                }
                            }
                        }).build().startRequest();
            } else {
                // Without a LoginSendBean, extend, NickName and IconUrl are sent as empty strings.
                MCRequestClient.builder().withConstants(NIConstants.register_url_v2)
                        .addKeyValue("RegType", LoginRegisterType.getLoginFrom(loginTypes))
                        .addKeyValue("username", userName)
                        .addKeyValue("password", pass)
                        .addKeyValue("fromtype", "Aimee")
                        .addKeyValue("CountryCode", LanguageManager.getCountryCode())
                        .addKeyValue("extend", "")
                        .addKeyValue("NickName", "")
                        .addKeyValue("IconUrl", "")
                        .listener(new BaseReqListener<LoginBean>() {
                            @Override
                            public void onFail(ServerErrorTypes errorType) {
                                // 网络请求失败
                                if (registerListener != null) {
                                    // This branch reads resources from the activity without
                                    // checking it, so the activity must be non-null and not
                                    // finished when a failure arrives.
                                    registerListener.error(activity.getResources().getString(UIUtil.getErrorStringRes(errorType)), 0);
                                }
                            }

                            @Override
                            public void onSuccess(LoginBean loginBean) {
                                //登录成功
                                if (loginBean != null && loginBean.StatusCode == 0) {
                                    //标记用户已经登录
                                    SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
                                    manager.putBoolean("isLogin", true);
                                    if (loginTypes == LoginRegisterType.Type.Email || loginTypes == LoginRegisterType.Type.Phone || loginTypes == LoginRegisterType.Type.AccountKit) {
                                        loginBean.ThirdPlatform = false;
                                        //手机邮箱默认用户名
                                        manager.putString("default_text_username", loginBean.UserName);
                                    } else {
                                        loginBean.ThirdPlatform = true;
                                        manager.putString("default_text_username", "");
                                    }

                                    //获取用户信息
                                    UserInfoBean loginInfo = ServerToLocalManager.copyLoginInfoToUserInfo(loginBean, loginTypes);
                                    //保存用户信息
                                    UserInfoManager.instance().saveUserInfo(loginInfo);

                                    //用户如果设置了成功后的操作
                                    if (registerListener != null) {
                                        registerListener.success(loginBean.UserUID);
                                    }
                                    if (SetUIManager.successListener != null) {
                                        SetUIManager.successListener.success();
                                        SetUIManager.successListener = null;
                                    }

                                } else if (loginBean != null && loginBean.StatusCode == 113011) {
                                    Print.e(TAG, "callBack", "-用户名已存在->");
                                    // 用户如果设置了错误后的操作
                                    if (registerListener != null) {
                                        registerListener.error(activity.getResources().getString(R.string.register_userexist), threeRegisterAccountExist);
                                    }
                                } else if (loginBean != null && loginBean.StatusCode == 113012) {
                                    Print.e(TAG, "callBack", "-密码不能与用户名相同->");
                                    // 用户如果设置了错误后的操作
                                    if (registerListener != null) {
                                        registerListener.error(activity.getResources().getString(R.string.password_cannot_match_username), 0);
                                    }
                                } else if (loginBean != null && loginBean.StatusCode == 26000) {
                                    Print.e(TAG, "callBack", "后台数据倒换问题->");
                                    // 用户如果设置了错误后的操作
                                    if (registerListener != null) {
                                        registerListener.error(activity.getResources().getString(R.string.Server_data_register), 0);
                                    }
                                } else if (loginBean != null && loginBean.StatusCode == 113009) {
                                    Print.e(TAG, "callBack", "无效的用户名->");
                                    // 用户如果设置了错误后的操作
                                    if (registerListener != null) {
                                        registerListener.error(activity.getResources().getString(R.string.acount_format), 0);
                                    }
                                } else {
                                    // 用户如果设置了错误后的操作
                                    if (registerListener != null) {
                                        registerListener.error(activity.getResources().getString(R.string.network_is_not_available), 0);
                                    }
                                }
                            }
                        }).build().startRequest();
            }
        }
    }

    /**
     * Returns this so it can be chained, as in new
     * RegisterRequest(...).setRegisterListener(l).request().
     */
    public RegisterRequest setRegisterListener(IRegisterListener registerListener) {
        this.registerListener = registerListener;
        return this;
    }

    /**
     * success() receives the server's UserUID. error() receives a localized message and a code
     * that is 500 for an existing name and 0 otherwise.
     */
    public interface IRegisterListener {

        public void success(String Id);

        public void error(String message, int statusCode);

    }

}
