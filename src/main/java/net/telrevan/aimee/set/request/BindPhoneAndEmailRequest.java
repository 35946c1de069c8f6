/*
 * Binds an email address or a phone number to a named account, but only after checking that the
 * device has a network connection. One constructor fills the email fields and the other fills the
 * region and phone fields. The type given to either constructor decides which server request
 * bindPhoneRequest builds. Both branches handle the reply the same way: one status logs the user
 * out; one has its data saved as the current user and announced to the global bind listener and
 * then the caller; one is passed to the caller as success without saving anything; everything else
 * is reported as failure.
 */
package net.telrevan.aimee.set.request;

import android.app.Activity;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.nio.MCRequestClient;
import net.telrevan.aimee.nio.NIConstants;
import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.set.entity.remote.UserInfoServer;
import net.telrevan.aimee.set.operators.LogOutManager;
import net.telrevan.aimee.set.operators.ServerToLocalManager;
import net.telrevan.aimee.set.operators.SetUIManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.common.loading.UIUtil;

public class BindPhoneAndEmailRequest {

    private static final String TAG = "BindPhoneAndEmailRequest";
    private String userName = "";
    private String telphonenumber = "";
    private String regional = "";
    private String password = "";
    private String email = "";
    /**
     * Only 0 selects the email request. bindPhoneRequest sends the phone request for every other
     * value, not just 1.
     */
    private int type = 0; //0表示绑定邮箱，1表示绑定电话
    UserInfoBean info = null;
    /**
     * Used only to log the user out when the server answers "-100".
     */
    Activity activity = null;

    /**
     * Email form. telphonenumber and regional stay empty, so pass type 0 here. Any other type
     * sends the phone request with those empty values.
     */
    public BindPhoneAndEmailRequest(Activity activity, String email, String userName, String password, int type) {
        this.userName = userName;
        this.email = email;
        this.type = type;
        this.password = password;
        this.activity = activity;
    }

    /**
     * Phone form. email stays empty, so type must be non-zero. With 0 the email request goes out
     * with an empty email.
     */
    public BindPhoneAndEmailRequest(Activity activity, String regional, String phone, String userName, String password, int type) {
        this.userName = userName;
        this.telphonenumber = phone;
        this.regional = regional;
        this.password = password;
        this.type = type;
        this.activity = activity;
    }


    /**
     * The request runs asynchronously, and this method returns before any callback fires.
     * signinListener may be null, since every call on it is guarded.
     */
    public void bindPhoneRequest(final BindPhoneListener signinListener) {

        // With no network only a toast is shown. The listener is not called, so a caller waiting
        // on it gets no reply.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.showNoNetworkToast();
            return;
        } else {

            if (type == 0) {

                // The email request sends the password, email and username fields.
                MCRequestClient.builder().withConstants(NIConstants.BindUserInfoByEmailVerify)
                        .addKeyValue("password", password)
                        .addKeyValue("email", email)
                        .addKeyValue("username", userName)
                        .listener(new BaseReqListener<UserInfoServer>() {
                            @Override
                            public void onFail(ServerErrorTypes errorType) {
                                UIUtil.getInstance().dismissDialog();
                                if (signinListener != null) {
                                    signinListener.fail();
                                }
                            }

                            @Override
                            public void onSuccess(UserInfoServer responseBean) {
                                UIUtil.getInstance().dismissDialog();
                                // StatusCode is compared as a string, ignoring case. "-100" logs
                                // the user out and returns, so the caller gets neither succeed()
                                // nor fail().
                                if (responseBean != null && (responseBean.StatusCode.equalsIgnoreCase("-100"))) {
                                    LogOutManager.getInstance().userLogOut(activity);
                                    return;
                                } else if (responseBean != null && responseBean.StatusCode.equalsIgnoreCase("22000")) {
                                    // For "22000" the reply is converted to local user info and
                                    // saved before anyone is notified, so both listeners see the
                                    // updated record.
                                    UserInfoBean info = ServerToLocalManager.copyBindInfoToUserInfo(responseBean);
                                    //保存用户信息
                                    UserInfoManager.instance().saveUserInfo(info);
                                    // The global SetUIManager.bindSuccessListener runs before the
                                    // caller's listener and is left set afterwards.
                                    if (SetUIManager.bindSuccessListener != null) {
                                        SetUIManager.bindSuccessListener.success();
                                    }
                                    if (signinListener != null) {
                                        signinListener.succeed(responseBean);
                                    }
                                } else if (responseBean != null && responseBean.StatusCode.equalsIgnoreCase("-10060")) {
                                    if (signinListener != null) {
                                        signinListener.succeed(responseBean);
                                    }
                                } else {
                                    // A null reply or any unlisted status ends here as a plain
                                    // failure.
                                    if (signinListener != null) {
                                        signinListener.fail();
                                    }
                                }
                            }
                        }).build().startRequest();
            } else {

                // The phone request sends the region, the country code from LanguageManager, the
                // phone number, the username and the password.
                MCRequestClient.builder().withConstants(NIConstants.BindUserInfoByTelphoneVerify)
                        .addKeyValue("password", password)
                        .addKeyValue("regional", regional)
                        .addKeyValue("country", LanguageManager.getCountryCode())
                        .addKeyValue("telphonenumber", telphonenumber)
                        .addKeyValue("username", userName)
                        .listener(new BaseReqListener<UserInfoServer>() {
                            @Override
                            public void onFail(ServerErrorTypes errorType) {
                                UIUtil.getInstance().dismissDialog();
                                if (signinListener != null) {
                                    signinListener.fail();
                                }
                            }

                            @Override
                            public void onSuccess(UserInfoServer responseBean) {
                                UIUtil.getInstance().dismissDialog();
                                // The status handling matches the email branch exactly, including
                                // logout on "-100", the save on "22000" and unsaved success on
                                // "-10060".
                                if (responseBean != null && (responseBean.StatusCode.equalsIgnoreCase("-100"))) {
                                    LogOutManager.getInstance().userLogOut(activity);
                                    return;
                                } else if (responseBean != null && responseBean.StatusCode.equalsIgnoreCase("22000")) {
                                    UserInfoBean info = ServerToLocalManager.copyBindInfoToUserInfo(responseBean);
                                    //保存用户信息
                                    UserInfoManager.instance().saveUserInfo(info);
                                    if (SetUIManager.bindSuccessListener != null) {
                                        SetUIManager.bindSuccessListener.success();
                                    }
                                    if (signinListener != null) {
                                        signinListener.succeed(responseBean);
                                    }
                                } else if (responseBean != null && responseBean.StatusCode.equalsIgnoreCase("-10060")) {
                                    if (signinListener != null) {
                                        signinListener.succeed(responseBean);
                                    }
                                } else {
                                    if (signinListener != null) {
                                        signinListener.fail();
                                    }
                                }
                            }
                        }).build().startRequest();
            }
        }
    }


    /**
     * succeed() receives the raw server reply for both success statuses. fail() carries no reason,
     * whether the request failed in transport or the server rejected it.
     */
    public interface BindPhoneListener {
        void succeed(UserInfoServer responseBean);

        void fail();
    }

}
