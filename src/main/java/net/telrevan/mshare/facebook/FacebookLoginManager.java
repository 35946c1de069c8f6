/*
 * Signs a user in through a third-party SDK and then logs that identity into the app's own server,
 * registering it there when the server answers with a particular status. startLogin shows a
 * cancellable loading dialog and runs MShareSDK login. When a user comes back, it builds a
 * LoginSendBean from the profile and business IDs and posts loginToServer to the main thread.
 * handleAccountKitResult takes the same server path from an Account Kit result Intent. The
 * singleton keeps the context, listener and cancelled flag from the latest startLogin call, and
 * loginToServer and registerToServer cast that stored context to Activity, so startLogin must have
 * run first.
 */
package net.telrevan.mshare.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.facebook.accountkit.AccountKitLoginResult;
import com.raltanor.utils.MCThreadManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.telrevan.aimee.R;
import net.telrevan.aimee.set.entity.local.APP;
import net.telrevan.aimee.set.entity.local.FBInfo;
import net.telrevan.aimee.set.entity.local.LoginSendBean;
import net.telrevan.aimee.set.entity.remote.LoginBean;
import net.telrevan.aimee.set.listener.LoginSuccessListener;
import net.telrevan.aimee.set.request.LoginRequest;
import net.telrevan.aimee.set.request.RegisterRequest;
import net.telrevan.aimee.set.util.LoginRegisterType;
import net.telrevan.aimee.set.util.RequestUtil;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.mshare.enties.MUserInfo;
import net.telrevan.mshare.facebook.bean.BusinessIDs;
import net.telrevan.mshare.facebook.bean.FBUserInfo;
import net.telrevan.mshare.facebook.listeners.OnLoginListener;

public class FacebookLoginManager {

    /**
     * Notified only after the server login or registration succeeds; each startLogin call or
     * setLoginSuccessListener replaces it.
     */
    private LoginSuccessListener loginSuccessListener;

    /**
     * Context from the latest startLogin; loginToServer and registerToServer cast it to Activity,
     * so it must be one when they run.
     */
    private Context context;

    private static FacebookLoginManager instance;


    /**
     * Creates the shared instance on the first call; the state that startLogin sets lives on this
     * one object between calls.
     */
    public static FacebookLoginManager getInstance() {
        if (instance == null) {
            instance = new FacebookLoginManager();
        }
        return instance;
    }

    /**
     * isActivity chooses loginWithActivity, which casts context to Activity, or login with a plain
     * Context; the showLoading cast just below means context must be an Activity on either path.
     */
    public void startLogin(final Context context, boolean isActivity, LoginSuccessListener loginSuccessListener) {
        this.loginSuccessListener = loginSuccessListener;
        this.context = context;
        // Reset so that a cancel from an earlier attempt does not discard this one.
        cancelled = false;

        // Cancelling the dialog only sets the flag; the SDK login keeps running and its result is
        // thrown away when onLoginWithUser sees the flag.
        UIUtil.getInstance().showLoading((Activity) context, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
            }
        });
        if (isActivity)
            MShareSDK.loginWithActivity((Activity) context, new OnLoginListener() {
                @Override
                public void onLoginWithUser(MUserInfo fbUserInfo) {
                    UIUtil.getInstance().dismissDialog();
                    // A user who dismissed the dialog gets the cancel toast even when the SDK did
                    // return a user.
                    if (cancelled) {
                        new SystemBlackToast(context, context.getResources().getString(R.string.auth_cancel));
                        return;
                    }
                    if (fbUserInfo == null) {
                        UIUtil.getInstance().dismissDialog();
                        new SystemBlackToast(context, context.getResources().getString(R.string.failed_to_login));
                        return;
                    }
                    // Each BusinessIDs entry of an FBUserInfo becomes one FBInfo with its user ID
                    // and app details; any other MUserInfo type leaves the list empty.
                    ArrayList<FBInfo> fbInfos = new ArrayList<>();
                    if (fbUserInfo instanceof FBUserInfo) {

                        for (BusinessIDs businessIDs : ((FBUserInfo) fbUserInfo).businessIds) {
                            FBInfo fbInfo = new FBInfo();
                            fbInfo.UserID = businessIDs.getUserId();
                            APP app = new APP();
                            app.AppID = businessIDs.getApp().getAppId();
                            app.AppName = businessIDs.getApp().getAppName();
                            app.AppNameSpace = businessIDs.getApp().getAppNamespace();
                            fbInfo.APP = app;
                            fbInfos.add(fbInfo);
                        }
                    }

                    final LoginSendBean facebookInfo = new LoginSendBean();
                    facebookInfo.FBInfo = fbInfos;

                    // UTF-8 is a charset every Java platform must support, so the catch is not
                    // expected to run; the icon URL is sent form-encoded, e.g. a space becomes +
                    // and a slash becomes %2F.
                    try {
                        facebookInfo.NickName = fbUserInfo.nickName;
                        facebookInfo.IconUrl = URLEncoder.encode(fbUserInfo.iconUrl, "UTF-8");
                        facebookInfo.ThirdPlatformName = URLEncoder.encode("Facebook", "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // The SDK user ID becomes the server account name, paired with a fresh value
                    // from getRandomSixPass; the phone argument stays empty for this login type.
                    final String accountPass = RequestUtil.getRandomSixPass();
                    final String userName = fbUserInfo.userId;
                    // Posted to the main handler so that loginToServer, which shows a dialog, runs
                    // on the UI thread whatever thread the SDK callback used.
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            loginToServer(userName, accountPass, "", LoginRegisterType.Type.Facebook, facebookInfo);
                        }
                    });


                }

                @Override
                public void onLogout() {
                    UIUtil.getInstance().dismissDialog();
                    if (cancelled)
                        return;
                }

                @Override
                public void onCancel() {
                    // SDK cancellation and errors both close the dialog and show a fixed toast;
                    // the SDK's error text is not shown.
                    UIUtil.getInstance().dismissDialog();
                    new SystemBlackToast(context, context.getResources().getString(R.string.auth_cancel));
                }

                @Override
                public void onError(String err) {
                    UIUtil.getInstance().dismissDialog();
                    new SystemBlackToast(context, context.getResources().getString(R.string.failed_to_login));
                }
            });
        else
            MShareSDK.login(context, new OnLoginListener() {
                // Same handling as the Activity-based listener above, so a change to one branch
                // needs the same change in the other.
                @Override
                public void onLoginWithUser(MUserInfo fbUserInfo) {
                    UIUtil.getInstance().dismissDialog();
                    if (cancelled) {
                        new SystemBlackToast(context, context.getResources().getString(R.string.auth_cancel));
                        return;
                    }
                    if (fbUserInfo == null) {
                        UIUtil.getInstance().dismissDialog();
                        new SystemBlackToast(context, context.getResources().getString(R.string.failed_to_login));
                        return;
                    }
                    ArrayList<FBInfo> fbInfos = new ArrayList<>();
                    if (fbUserInfo instanceof FBUserInfo) {

                        for (BusinessIDs businessIDs : ((FBUserInfo) fbUserInfo).businessIds) {
                            FBInfo fbInfo = new FBInfo();
                            fbInfo.UserID = businessIDs.getUserId();
                            APP app = new APP();
                            app.AppID = businessIDs.getApp().getAppId();
                            app.AppName = businessIDs.getApp().getAppName();
                            app.AppNameSpace = businessIDs.getApp().getAppNamespace();
                            fbInfo.APP = app;
                            fbInfos.add(fbInfo);
                        }
                    }

                    final LoginSendBean facebookInfo = new LoginSendBean();
                    facebookInfo.FBInfo = fbInfos;

                    try {
                        facebookInfo.NickName = fbUserInfo.nickName;
                        facebookInfo.IconUrl = URLEncoder.encode(fbUserInfo.iconUrl, "UTF-8");
                        facebookInfo.ThirdPlatformName = URLEncoder.encode("Facebook", "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    final String accountPass = RequestUtil.getRandomSixPass();
                    final String userName = fbUserInfo.userId;
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            loginToServer(userName, accountPass, "", LoginRegisterType.Type.Facebook, facebookInfo);
                        }
                    });


                }

                @Override
                public void onLogout() {
                    UIUtil.getInstance().dismissDialog();
                    if (cancelled)
                        return;
                }

                @Override
                public void onCancel() {
                    UIUtil.getInstance().dismissDialog();
                    new SystemBlackToast(context, context.getResources().getString(R.string.auth_cancel));
                }

                @Override
                public void onError(String err) {
                    UIUtil.getInstance().dismissDialog();
                    new SystemBlackToast(context, context.getResources().getString(R.string.failed_to_login));
                }
            });


    }

    /**
     * Written by the loading dialog's cancel callback and by startLogin, and read in the SDK
     * callbacks.
     */
    private boolean cancelled;


    /**
     * data must carry the result extra, or loginResult is null. An error or a cancel only shows a
     * toast; otherwise the server login uses the AccountKit type with no send bean.
     */
    public void handleAccountKitResult(Activity context, Intent data) {
        final AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");


        if (loginResult.getError() != null) {
            final String toastMessage = loginResult.getError().getErrorType().getMessage();
            new SystemBlackToast(context, context.getResources().getString(R.string.failed_to_login));
        } else if (loginResult.wasCancelled()) {
            new SystemBlackToast(context, context.getResources().getString(R.string.auth_cancel));
        } else {
            String toastMessage = "";
            String userPass = "";
            String userName = "";
            // With an access token, the account ID and token are read. Otherwise userName takes
            // the first 10 characters of the authorization code, which must be at least that long;
            // e.g. a 32-character code keeps 10.
            if (loginResult.getAccessToken() != null) {
                userName = loginResult.getAccessToken().getAccountId();
                userPass = loginResult.getAccessToken().getToken();
                toastMessage = "Success:" + userName;
            } else {
                userName = loginResult.getAuthorizationCode().substring(0,10);
                toastMessage = String.format("Success:%s...", loginResult.getAuthorizationCode().substring(0, 10));

            }
            // the access token (empty without one) is sent as the login name
            loginToServer(userPass, RequestUtil.getRandomSixPass(), "", LoginRegisterType.Type.AccountKit, null);
        }

    }


    /**
     * Shows the loading dialog again and sends a LoginRequest. Success closes it and notifies the
     * listener; failure is examined on the main thread.
     */
    private void loginToServer(final String userName, final String accountPass, final String phone, final LoginRegisterType.Type type, final LoginSendBean facebookLoginSendBean) {

        UIUtil.getInstance().showLoading((Activity) context, null);
        new net.telrevan.aimee.set.request.LoginRequest(context, userName, accountPass, type, facebookLoginSendBean).request(
                new net.telrevan.aimee.set.request.LoginRequest.ILoginInListener() {

                    @Override
                    public void succeed(LoginBean loginBean) {
                        UIUtil.getInstance().dismissDialog();
                        if (loginSuccessListener != null) {
                            loginSuccessListener.success();
                        }
                    }

                    @Override
                    public void fail(final LoginBean loginBean) {
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Status 113003 turns into a registration with the same name and
                                // bean but a new random password, and the dialog stays open over
                                // it. An AuthCode login registers as Phone and other types keep
                                // their own; any other code, or a null bean, only closes the
                                // dialog.
                                if (loginBean != null && loginBean.StatusCode == 113003) {
                                    if (type == LoginRegisterType.Type.AuthCode) {
                                        registerToServer(userName, RequestUtil.getRandomSixPass(), phone, LoginRegisterType.Type.Phone, facebookLoginSendBean);
                                    } else {
                                        registerToServer(userName, RequestUtil.getRandomSixPass(), phone, type, facebookLoginSendBean);
                                    }
                                } else if (loginBean != null && loginBean.StatusCode == 113015) {
                                    UIUtil.getInstance().dismissDialog();
                                } else if (loginBean != null && loginBean.StatusCode == 113004) {
                                    UIUtil.getInstance().dismissDialog();
                                } else if (loginBean != null && loginBean.StatusCode == 113016) {
                                    UIUtil.getInstance().dismissDialog();
                                } else {
                                    UIUtil.getInstance().dismissDialog();

                                }
                            }
                        });


                    }
                });

    }

    /**
     * Success closes the dialog and notifies loginSuccessListener just as a login does; an error
     * only closes the dialog and drops its message and status code.
     */
    private void registerToServer(final String userName, String accountPass, final String phone, LoginRegisterType.Type type, final LoginSendBean facebookLoginSendBean) {

        RegisterRequest registerRequest = new RegisterRequest((Activity) context, userName, accountPass, type, facebookLoginSendBean).setRegisterListener(new RegisterRequest.IRegisterListener() {
            @Override
            public void success(String string) {
                UIUtil.getInstance().dismissDialog();
                if (loginSuccessListener != null) {
                    loginSuccessListener.success();
                }

            }

            @Override
            public void error(String message, int statusCode) {
                UIUtil.getInstance().dismissDialog();

            }
        });
        registerRequest.request();

    }


    /**
     * Replaces the listener without starting a login; the next startLogin overwrites it again.
     */
    public void setLoginSuccessListener(LoginSuccessListener loginSuccessListener) {
        this.loginSuccessListener = loginSuccessListener;
    }
}
