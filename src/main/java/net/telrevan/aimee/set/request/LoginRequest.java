/*
 * Logs a user in with a name, a password and a login type, plus a JSON extension built from the
 * LoginSendBean. A login succeeds only if the status is 0 and UserUID is not empty. Success sets
 * the shared "isLogin" flag, records a default username that depends on the login type, saves the
 * converted user info, fires and clears the one-shot SetUIManager.successListener, and then calls
 * the caller's listener. Failure clears the flag. Every outcome ends by posting a message to
 * LoginActivity's handler if that screen is still open.
 */
package net.telrevan.aimee.set.request;

import android.content.Context;
import android.os.Message;

import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Util;

import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.nio.MCRequestClient;
import net.telrevan.aimee.nio.NIConstants;
import net.telrevan.aimee.set.activity.LoginActivity;
import net.telrevan.aimee.set.entity.local.LoginSendBean;
import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.set.entity.remote.LoginBean;
import net.telrevan.aimee.set.operators.ServerToLocalManager;
import net.telrevan.aimee.set.operators.SetUIManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.set.util.LoginRegisterType;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.config.SharedPreferencesManager;

public class LoginRequest {

    private String userName = "";
    private String pass = "";
    /**
     * Decides the LoginFrom value sent to the server and the ThirdPlatform flag. Its ordinal is
     * also sent to LoginActivity in arg1, so it must not be null.
     */
    private LoginRegisterType.Type loginTypes;
    private LoginSendBean sendBean;
    private static final String TAG = "LoginRequest";
    private Context context;


    public LoginRequest(Context context, String inuserName, String inpass, LoginRegisterType.Type type, LoginSendBean sendBean) {
        this.userName = inuserName;
        this.sendBean = sendBean;
        this.pass = inpass;
        this.loginTypes = type;
        this.context = context;
    }

    /**
     * inListener must not be null, because both callbacks call it without a check.
     */
    public void request(final ILoginInListener inListener) {

        BaseRequestClient client = null;
        try {
            // Extend carries sendBean serialized to JSON by Util.toJSONString. CountryCode comes
            // from LanguageManager.
            client = MCRequestClient.builder()
                    .withConstants(NIConstants.User_login)
                    .addKeyValue("UserName", userName)
                    .addKeyValue("fromtype", "Aimee")
                    .addKeyValue("LoginFrom", LoginRegisterType.getLoginFrom(loginTypes))
                    .addKeyValue("Password", pass)
                    .addKeyValue("CountryCode", LanguageManager.getCountryCode())
                    .addKeyValue("Extend", Util.toJSONString(sendBean))
                    .listener(new BaseReqListener<LoginBean>() {
                        @Override
                        public void onFail(ServerErrorTypes errorType) {
                            //网络请求失败
                            UIUtil.getInstance().dismissDialog();
                            // A transport failure passes null to fail(), so listeners must accept
                            // a null bean. The handler message also carries null in this case.
                            inListener.fail(null);
                            SharedPreferencesManager.getInstance().putBoolean("isLogin", false);
                            /**
                             * 功能：发送消息通知其他界面
                             */
                            handlerSendMessage(null);
                        }

                        @Override
                        public void onSuccess(LoginBean loginBean) {
                            UIUtil.getInstance().dismissDialog();
                            // Status 0 alone is not enough. A missing or empty UserUID sends the
                            // reply to fail(loginBean) and clears isLogin.
                            if (loginBean != null && loginBean.StatusCode == 0 && loginBean.UserUID != null && loginBean.UserUID.length() > 0) {

                                //标记用户已经登录
                                SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
                                manager.putBoolean("isLogin", true);
                                // The four listed types mark ThirdPlatform false and remember the
                                // server's UserName as the default username. Every other type
                                // marks ThirdPlatform true and stores an empty default. The flag
                                // is set on the bean before the bean is copied below.
                                if (loginTypes == LoginRegisterType.Type.Email || loginTypes == LoginRegisterType.Type.AuthCode || loginTypes == LoginRegisterType.Type.Phone || loginTypes == LoginRegisterType.Type.AccountKit) {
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

                                // The global listener fires once and is then nulled, so a later
                                // login does not fire it again. It runs before
                                // inListener.succeed().
                                if (SetUIManager.successListener != null) {
                                    SetUIManager.successListener.success();
                                    SetUIManager.successListener = null;
                                }
                                inListener.succeed(loginBean);

                            } else {
                                // fail() may receive a null bean or a bean with a non-zero status
                                // or an empty UserUID.
                                inListener.fail(loginBean);
                                //标记用户没有登录
                                SharedPreferencesManager.getInstance().putBoolean("isLogin", false);
                            }
                            /**
                             * 功能：发送消息通知其他界面
                             */
                            handlerSendMessage(loginBean);
                        }
                    })
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.startRequest();
    }

    /**
     * Posts message 10004 with the reply (null after a transport failure) as obj and the login
     * type's ordinal as arg1. Nothing is sent if LoginActivity.instance is null or finishing.
     */
    private void handlerSendMessage(LoginBean object) {
        if(LoginActivity.instance != null && !LoginActivity.instance.isFinishing()) {
            Message msg = LoginActivity.instance.handler.obtainMessage();
            msg.what = 10004;
            msg.obj = object;
            msg.arg1 = loginTypes.ordinal();
            LoginActivity.instance.handler.sendMessage(msg);
        }
    }

    /**
     * Both methods may receive the server reply. fail() may also receive null.
     */
    public interface ILoginInListener {

        void succeed(LoginBean loginBean);

        void fail(LoginBean loginBean);

    }

}
