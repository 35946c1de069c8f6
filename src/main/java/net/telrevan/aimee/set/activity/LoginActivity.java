/*
 * Runs the sign-in screen: it fills the account field from the saved username, checks the typed
 * account and password locally, and sends them with LoginRequest. It also runs QQ, Weibo and
 * Facebook sign-in. Each of these builds a UserInfoBean and hands it through login() to
 * handleMessage(MSG_LOGIN), which sends a LoginRequest of the matching type. When that request
 * fails with 113003, it opens the phone-binding screen instead. The public handler field turns a
 * returned LoginBean status code into an error line, a dialog, or finishing the screen. The user
 * and pass fields are shared state: getUserInfo rewrites them on every click and at the start of
 * every handleMessage call, so a third-party login replaces them with platform values.
 */
package net.telrevan.aimee.set.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.accountkit.ui.LoginType;
import com.raltanor.utils.Print;
import com.sina.weibo.sdk.openapi.models.User;

import java.util.ArrayList;
import java.util.HashMap;

import net.telrevan.aimee.R;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.entity.local.APP;
import net.telrevan.aimee.set.entity.local.Extend;
import net.telrevan.aimee.set.entity.local.FBInfo;
import net.telrevan.aimee.set.entity.local.LoginSendBean;
import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.set.entity.remote.LoginBean;
import net.telrevan.aimee.set.operators.SetUIManager;
import net.telrevan.aimee.set.request.LoginRequest;
import net.telrevan.aimee.set.util.CommonUti;
import net.telrevan.aimee.set.util.LoginRegisterType;
import net.telrevan.aimee.set.util.RequestUtil;
import net.telrevan.aimee.set.view.CustomEditView;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.EventTypes;
import net.telrevan.event.operators.EventManager;
import net.telrevan.mshare.enties.MUserInfo;
import net.telrevan.mshare.facebook.FBLoginButton;
import net.telrevan.mshare.facebook.FacebookLoginManager;
import net.telrevan.mshare.facebook.MShareSDK;
import net.telrevan.mshare.facebook.bean.BusinessIDs;
import net.telrevan.mshare.facebook.bean.FBUserInfo;
import net.telrevan.mshare.facebook.listeners.OnLoginListener;
import net.telrevan.mshare.qq.QQLoginListener;
import net.telrevan.mshare.qq.QQUserInfo;
import net.telrevan.mshare.qq.TencentControl;
import net.telrevan.mshare.sina.ShareSinaUtil;
import net.telrevan.mshare.sina.SinaLoginButton;

/**
 * Implements Handler.Callback, but in the code shown the sign-in callbacks call
 * handleMessage(Message) directly on the current thread rather than posting to a Handler. The
 * separate handler field handles server results keyed by loginHandler and registerHandler.
 */
public class LoginActivity extends BaseActivity implements Handler.Callback {
    /**
     * Message.what codes read by handleMessage(Message). They live in a different switch from the
     * handler field's codes, so they only need to be unique among themselves.
     */
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_COMPLETE = 5;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_USERID_FOUND = 1;

    private RelativeLayout login_layout;

    private CustomEditView login_user, login_password;
    private TextView login_error;
    private RelativeLayout login_submit, login_inter_phone;
    private LinearLayout login_three_plat_layout;
    private TextView login_register, set_forgot_password;
    /**
     * Both start as "" so the length checks in the submit branch never see null. getUserInfo
     * overwrites them with the trimmed field text, and MSG_LOGIN then replaces them with a
     * platform id and a generated password.
     */
    private String user = "", pass = "";
    /**
     * Set only in the MSG_LOGIN branch, where it is written to the log next to the platform id.
     */
    private String userNickName = "";
    /**
     * Set in onCreate to the most recently created LoginActivity. onDestroy clears it if it still
     * points to that activity.
     */
    public static LoginActivity instance = null;
    /**
     * what codes for the handler field. For loginHandler, obj must be a LoginBean and arg1 the
     * ordinal of a LoginRegisterType.Type. For registerHandler, obj is not read.
     */
    public static final int loginHandler = 10004;
    public static final int registerHandler = 10005;
    public static final int threeRegisterSuccess = 10001;
    private TextView login_text;

    private View tvQq;
    private View tvFacebook;

    private View tvPhone;
    private SinaLoginButton tvWeibo;
    private RelativeLayout login_fb_inter_layout;
    /**
     * Reset to false at the start of each fbLogin call. It becomes true if the user cancels the
     * loading dialog, and then a later onLoginWithUser result is dropped.
     */
    private boolean fbLoginIsCancel;

    boolean weixinLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_login_new);
        // The Facebook SDK is initialised before any views are looked up, because initLoginView
        // may wire a FBLoginButton.
        FacebookSdk.sdkInitialize(this);
        // Set before initLoginView runs, because loginSubmitRequest and the forgot-password branch
        // go through instance rather than this.
        instance = this;

        initLoginView();
        // setLoginLayout only makes the sign-in layout visible, so it must run after initLoginView
        // has found login_layout.
        setLoginLayout();

    }

    private void initLoginView() {
        tvPhone = findViewById(R.id.tvPhone);
        login_inter_phone = (RelativeLayout) findViewById(R.id.login_inter_phone);
        login_text = ((TextView) findViewById(R.id.login_login_text));
        login_fb_inter_layout = (RelativeLayout) findViewById(R.id.login_inter_tvFacebook);
        // The FBLoginButton is wired only when the language index is 0. MShareSDK.init registers a
        // listener whose only action is to re-layout that button on logout; the sign-in result
        // itself comes through fbLogin's own listener.
        if (LanguageManager.getLanguageIndex() == 0) {
            FacebookSdk.sdkInitialize(getApplicationContext());
            final FBLoginButton loginButton = (FBLoginButton) findViewById(R.id.login_button);

            MShareSDK.init(this, new OnLoginListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onError(String string) {
                }

                @Override
                public void onLoginWithUser(MUserInfo userInfo) {
                }

                @Override
                public void onLogout() {
                    loginButton.requestLayout();
                }
            });
            // This click path checks the network before logging the analytics event. The
            // tvFacebook branch below logs first, so offline taps are counted there but not here.
            // This listener also bypasses the hasClicked debounce.
            loginButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!GetPhoneInfo.isNetworkAvailable()) {
                        UIUtil.showNoNetworkToast();
                        return;
                    }

                    //fbLogin 事件分析
                    HashMap<String, String> fbMaps = new HashMap<String, String>();
                    fbMaps.put("login_shortcut_facebook", "click");
                    Util.logEvent(LoginActivity.this,
                            "event_login", "login_shortcut_facebook",
                            fbMaps);
                    EventManager.instance.logEvent(EventTypes.Login_Btn_Facebook);

                    fbLogin();
                }
            });
        }


        login_three_plat_layout = (LinearLayout) findViewById(R.id.login_three_plat_layout);
        login_layout = (RelativeLayout) findViewById(R.id.login_login_layout);
        login_register = (TextView) findViewById(R.id.login_login_register);
        View set_login_goback = findViewById(R.id.set_login_goback);
        set_forgot_password = (TextView) findViewById(R.id.set_forgot_password);

        login_error = (TextView) findViewById(R.id.login_error);

        login_password = (CustomEditView) findViewById(R.id.login_password);
        login_password.setType(102);
        // Both fields share one listener. Its isComplete only acts on the password field's id, so
        // the account field's completeness never changes the submit button.
        login_password.setListener(listener);
        login_user = (CustomEditView) findViewById(R.id.login_user);
        login_user.setType(101);
        login_user.setListener(listener);
        login_submit = (RelativeLayout) findViewById(R.id.login_submit);
        // Submit starts with the default background until the listener reports the password as
        // complete.
        login_submit.setBackgroundResource(R.drawable.set_login_submit_default);

        tvQq = findViewById(R.id.tvQq);
        tvFacebook = findViewById(R.id.tvFacebook);
        tvWeibo = (SinaLoginButton) findViewById(R.id.tvWeibo);
        // Binds the Weibo button to the shared ShareSinaUtil before any sign-in, because sinaLogin
        // and onActivityResult both pass tvWeibo back to that same instance.
        ShareSinaUtil.getInstance().init(this, tvWeibo);

        // One listener serves every button and branches on view id, so a new button needs a
        // matching case in LoginListenerOnClick.onClick.
        LoginListenerOnClick login = new LoginListenerOnClick();
        tvPhone.setOnClickListener(login);
        login_inter_phone.setOnClickListener(login);
        tvQq.setOnClickListener(login);
        tvFacebook.setOnClickListener(login);
        tvWeibo.setOnClickListener(login);
        login_register.setOnClickListener(login);

        login_fb_inter_layout.setOnClickListener(login);


        // Prefills the account field with the saved username and puts the cursor at its end. When
        // no username is saved, the field keeps its layout text.
        String defualt_user = SharedPreferencesManager.getInstance().getString("default_text_username");
        if (defualt_user != null) {
            login_user.setText(defualt_user);
            login_user.setSelection(login_user.getText().length());
        }

        // Re-reads the preference so that user holds the saved name, or "" when none exists,
        // before any click calls getUserInfo.
        defualt_user = SharedPreferencesManager.getInstance().getString("default_text_username");
        user = defualt_user == null ? "" : defualt_user;

        set_forgot_password.setOnClickListener(login);
        login_submit.setOnClickListener(login);
        set_login_goback.setOnClickListener(login);
        // Chinese locales show the third-party row (QQ, Weibo, phone) and hide the separate
        // Facebook and international phone rows. Other locales show the reverse.
        if (LanguageManager.isChinaLanguage()) {
            login_three_plat_layout.setVisibility(View.VISIBLE);
            login_fb_inter_layout.setVisibility(View.GONE);
            login_inter_phone.setVisibility(View.GONE);
        } else {
            login_three_plat_layout.setVisibility(View.GONE);
            login_fb_inter_layout.setVisibility(View.VISIBLE);
            login_inter_phone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listener shared by the account and password fields. It restyles the submit button and clears
     * the error line. The account-correct flag it stores is not read by any of the code shown.
     */
    private CustomEditView.CustomEditViewListener listener = new CustomEditView.CustomEditViewListener() {
        boolean isAccountCorrect = false;

        @Override
        public void isComplete(CustomEditView view, boolean isComplete) {
            if (view.getId() == R.id.login_password) {
                // When the password is complete, submit gets the active selector and solid white
                // text. Otherwise it gets the default background and #99ffffff, which is white at
                // 0x99/0xFF, about 60% alpha.
                if (isComplete) {
                    login_submit.setBackgroundResource(R.drawable.set_login_submit_selector);
                    login_text.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    login_submit.setBackgroundResource(R.drawable.set_login_submit_default);
                    login_text.setTextColor(Color.parseColor("#99ffffff"))
                    ;
                }
            }
        }

        @Override
        public void isAccountCorrect(CustomEditView view,
                                     boolean isAccountCorrect) {
            this.isAccountCorrect = isAccountCorrect;
        }

        @Override
        public void hasFocus(CustomEditView view, boolean hasFocus) {
            // Focusing either field hides the last validation or server error. Losing focus leaves
            // the line as it is.
            if (hasFocus) {
                login_error.setVisibility(View.GONE);
            }

        }

    };

    // Shows the result of a login request
    public Handler handler = new Handler() {
        // Casts msg.obj to LoginBean on every loginHandler branch, so a non-LoginBean object
        // throws ClassCastException, which the catch below does not handle. Status 0 closes the
        // screen. 113003, 113002 and 113012 show the account-does-not-exist, invalid-password and
        // password-mismatch strings, but hide the line when arg1 is the QQ or Weibo ordinal.
        // 113015 shows the banned string, 113004 shows a Server_data_login dialog, and anything
        // else, including a null bean, shows the request-failed toast.
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case loginHandler: {
                        if (((LoginBean) msg.obj) != null && ((LoginBean) msg.obj).StatusCode == 0) {
                            if (login_error != null) {
                                login_error.setVisibility(View.GONE);
                            }
                            finish();
                        } else if (((LoginBean) msg.obj) != null && ((LoginBean) msg.obj).StatusCode == 113003) {
                            if (login_error != null) {
                                // The error line is suppressed for third-party types because no
                                // account or password was typed for them. Example: arg1 ==
                                // Weibo.ordinal() with 113003 hides the line instead of saying the
                                // account does not exist.
                                if (msg.arg1 == LoginRegisterType.Type.QQ.ordinal() ||
                                        msg.arg1 == LoginRegisterType.Type.Weibo.ordinal() ||
                                        msg.arg1 == LoginRegisterType.Type.QQ.ordinal()) {
                                    login_error.setVisibility(View.GONE);
                                } else {
                                    login_error.setText(R.string.acount_does_not_exist);
                                    login_error.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (((LoginBean) msg.obj) != null && ((LoginBean) msg.obj).StatusCode == 113015) {
                            if (login_error != null) {
                                login_error.setText(getResources().getString(R.string.register_login_accountpermbanned));
                                login_error.setVisibility(View.VISIBLE);
                            }
                        } else if (((LoginBean) msg.obj) != null && ((LoginBean) msg.obj).StatusCode == 113002) {
                            if (login_error != null) {
                                if (msg.arg1 == LoginRegisterType.Type.QQ.ordinal() ||
                                        msg.arg1 == LoginRegisterType.Type.Weibo.ordinal() ||
                                        msg.arg1 == LoginRegisterType.Type.QQ.ordinal()) {
                                    login_error.setVisibility(View.GONE);
                                } else {
                                    login_error.setText(R.string.invalid_password);
                                    login_error.setVisibility(View.VISIBLE);
                                }
                            }

                        } else if (((LoginBean) msg.obj) != null && ((LoginBean) msg.obj).StatusCode == 113012) {
                            if (login_error != null) {
                                if (msg.arg1 == LoginRegisterType.Type.QQ.ordinal() ||
                                        msg.arg1 == LoginRegisterType.Type.Weibo.ordinal() ||
                                        msg.arg1 == LoginRegisterType.Type.QQ.ordinal()) {
                                    login_error.setVisibility(View.GONE);
                                } else {
                                    login_error.setText(R.string.password_cannot_match_username);
                                    login_error.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (((LoginBean) msg.obj) != null && ((LoginBean) msg.obj).StatusCode == 113004) {
                            // This code uses a one-line dialog rather than the inline error line,
                            // and also hides any earlier inline error.
                            UIUtil.getInstance().showNotificationDialog(LoginActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.Server_data_login),
                                    null);
                            login_error.setVisibility(View.GONE);
                        } else {
                            login_error.setVisibility(View.GONE);
                            UIUtil.showRequestFailedToast();
                        }
                        break;
                    }
                    case registerHandler: {
                        // Opens the post-registration screen through SetUIManager, then closes
                        // this activity. The message's obj and arg fields are ignored.
                        threeRegisterSuccess();
                        finish();
                        break;
                    }
                    default:
                        break;
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    private void getUserInfo() {
        // Both values are trimmed, so "  abc123 " becomes "abc123", with length 6, and passes the
        // minimum-length checks even though the raw text is longer.
        user = login_user.getText().toString().trim();
        pass = login_password.getText().toString().trim();
    }


    //登录页布局
    private void setLoginLayout() {
        login_layout.setVisibility(View.VISIBLE);

    }

    /**
     * Debounce flag shared by every button on LoginListenerOnClick. clickState clears it 500 ms
     * later, so a second tap at 200 ms is ignored and a tap at 600 ms goes through.
     */
    private boolean hasClicked = false;

    private void clickState(final View v) {
        // The reset runs on the clicked view's UI queue after 500 ms. Until then, every button
        // routed through LoginListenerOnClick is blocked.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        }, 500);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Sends a typed account login. The type is Email when RequestUtil.emailFormat accepts the name
     * and Phone otherwise, so anything that is not an email is sent as a phone login. Both
     * callbacks only dismiss the loading dialog, and success also logs an analytics event. Neither
     * callback finishes the activity or shows an error here.
     */
    public void loginSubmitRequest(String username, String userpassword) {
        if (GetPhoneInfo.isNetworkAvailable()) {
            Print.i("BaseActivity", "BaseActivity", "1");
            // The cancel listener is empty, so dismissing the loading dialog does nothing to the
            // request from this code.
            UIUtil.getInstance().showNotificationDialog(LoginActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, instance.getResources().getString(R.string.loading_login), new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            LoginRegisterType.Type loginTypes = RequestUtil.emailFormat(username) == true ? LoginRegisterType.Type.Email : LoginRegisterType.Type.Phone;
            Print.i("BaseActivity", "BaseActivity", "2");
            new LoginRequest(this, username, userpassword, loginTypes, null).request(new LoginRequest.ILoginInListener() {
                @Override
                public void succeed(LoginBean loginBean) {
                    UIUtil.getInstance().dismissDialog();
                    Print.i("BaseActivity", "BaseActivity", "3");
                    HashMap<String, String> defaultParams = new HashMap<String, String>();
                    defaultParams.put("login_submit", "click");
                    Util.logEvent(LoginActivity.this,
                            "event_login", "login_submit",
                            defaultParams);
                }

                @Override
                public void fail(LoginBean loginBean) {
                    UIUtil.getInstance().dismissDialog();
                }
            });
        } else {
            UIUtil.showNoNetworkToast();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code. SetUIManager.APP_REQUEST_CODE goes to
        // FacebookLoginManager without calling super. Code 11101 goes to a newly built
        // TencentControl and then to super. Every other code goes to super and then to the shared
        // Weibo helper.
        if (requestCode == SetUIManager.APP_REQUEST_CODE) {
            //手机号登录返回
            FacebookLoginManager.getInstance().handleAccountKitResult(this, data);
        } else if (requestCode == 11101) {
            TencentControl mTencent = new TencentControl(LoginActivity.this);
            mTencent.onActivityResult(requestCode, resultCode, data);

            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            ShareSinaUtil.getInstance().onActivityResult(requestCode, resultCode, data, tvWeibo);
        }
    }


    //点击登陆按钮监听
    class LoginListenerOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (hasClicked) return;
            hasClicked = true;
            clickState(v);

            // Refreshes user and pass before any branch, so the submit checks always see the
            // current field text rather than values left by an earlier third-party login.
            getUserInfo();
            boolean hasNetwork = GetPhoneInfo.isNetworkAvailable();
            switch (v.getId()) {
                case R.id.login_inter_phone:
                case R.id.tvPhone:
                    EventManager.instance.logEvent(EventTypes.Login_Btn_Quick_Login);
                    // The phone login skips the network check and hands off to SetUIManager with
                    // the phone LoginType and three empty strings.
                    SetUIManager.getinstance().onLogin(LoginActivity.this,
                            LoginType.PHONE, "", "", "");
                    break;
                case R.id.tvFacebook:
                    //fbLogin
                    HashMap<String, String> fbMaps = new HashMap<String, String>();
                    fbMaps.put("login_shortcut_facebook", "click");
                    Util.logEvent(LoginActivity.this,
                            "event_login", "login_shortcut_facebook",
                            fbMaps);
                    // Facebook and Weibo log their click event before the network check, so
                    // offline taps are still counted. QQ, forgot-password and register check the
                    // network first.
                    if (!hasNetwork) {
                        UIUtil.showNoNetworkToast();
                        return;
                    }
                    EventManager.instance.logEvent(EventTypes.Login_Btn_Facebook);
                    fbLogin();
                    break;
                case R.id.tvQq:
                    if (!hasNetwork) {
                        UIUtil.showNoNetworkToast();
                        return;
                    }
                    //qqLogin
                    HashMap<String, String> qqMaps = new HashMap<String, String>();
                    qqMaps.put("login_shortcut_qq", "click");
                    Util.logEvent(LoginActivity.this,
                            "event_login", "login_shortcut_qq",
                            qqMaps);

                    EventManager.instance.logEvent(EventTypes.Login_Btn_QQ);

                    qqLogin();
                    break;
                case R.id.tvWeibo:
                    //sinaLogin
                    HashMap<String, String> sinaMaps = new HashMap<String, String>();
                    sinaMaps.put("login_shortcut_sina", "click");
                    Util.logEvent(LoginActivity.this,
                            "event_login", "login_shortcut_sina",
                            sinaMaps);

                    if (!hasNetwork) {
                        UIUtil.showNoNetworkToast();
                        return;
                    }

                    EventManager.instance.logEvent(EventTypes.Login_Btn_Sina);

                    sinaLogin();
                    break;

                case R.id.set_forgot_password:
                    if (!hasNetwork) {
                        UIUtil.showNoNetworkToast();
                        return;
                    }

                    HashMap<String, String> maps2 = new HashMap<String, String>();
                    maps2.put("set_forgot_password", "click");
                    Util.logEvent(LoginActivity.this,
                            "event_login", "set_forgot_password",
                            maps2);

                    EventManager.instance.logEvent(EventTypes.Login_Btn_ForgetPassword);

                    Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                    // Passes the raw, untrimmed field text, unlike the trimmed user value used for
                    // validation.
                    intent.putExtra("PARAM_LOGIN_USERNAME", login_user.getText().toString());
                    instance.startActivity(intent);
                    break;
                case R.id.login_login_register:
                    if (!hasNetwork) {
                        UIUtil.showNoNetworkToast();
                        return;
                    }

                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                    break;
                case R.id.set_login_goback:

                    finish();
                    break;
                case R.id.login_submit:
                    // The keyboard is hidden before the network check, so it closes even when the
                    // offline toast is shown.
                    hideSoftInput(login_submit);

                    if (!hasNetwork) {
                        UIUtil.showNoNetworkToast();
                        return;
                    }

                    login_error.setVisibility(View.GONE);
                    if (user.length() <= 0) {
                        login_error.setText(getResources().getString(R.string.please_keyin_user_name));
                        login_error.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Lengths are inclusive at the limits: an account of 6 to 40 characters and a
                    // password of 6 to 20 characters pass these checks.
                    if (user.length() < 6) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.useaname_length_not_less_than_six));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        return;
                    }

                    if (user.length() > 40) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.useaname_length_not_less_than_40));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        return;
                    }

                    if (pass.length() <= 0) {
                        login_error.setText(getResources().getString(R.string.please_keyin_login_password));
                        login_error.setVisibility(View.VISIBLE);
                        return;
                    }

                    if (pass.length() < 6) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.pw_length_not_less_than_six));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        return;
                    }

                    if (pass.length() > 20) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.pw_length_not_less_than_20));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        return;
                    }

                    // The format check runs only after the lengths pass. A name that fails both
                    // formats reuses the account-does-not-exist message instead of a format
                    // message.
                    if (RequestUtil.emailFormat(user) == false && RequestUtil.phoneFormat(user) == false) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.acount_does_not_exist));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    if (Util.containsSpecialChar(pass)) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.specific_text_pass));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        return;
                    }

                    if (login_error != null) {
                        login_error.setVisibility(View.GONE);
                    }

                    // The request starts asynchronously, and the login event is logged right after
                    // it is sent, before any response.
                    loginSubmitRequest(user, pass);
                    EventManager.instance.logEvent(EventTypes.Login_Btn_Login);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts a Facebook sign-in behind a cancellable loading dialog. onCancel, onError and
     * onLogout all dismiss the dialog and send MSG_AUTH_ERROR, so each shows the same
     * failed-to-login dialog. A non-null user is turned into a UserInfoBean and passed to login().
     */
    private void fbLogin() {

        fbLoginIsCancel = false;
        UIUtil.getInstance().showLoading(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                fbLoginIsCancel = true;
            }
        });
        MShareSDK.login(this, new OnLoginListener() {
            @Override
            public void onCancel() {
                UIUtil.getInstance().dismissDialog();
                Message message = new Message();
                message.what = MSG_AUTH_ERROR;
                message.obj = null;
                handleMessage(message);
            }

            @Override
            public void onError(String string) {
                UIUtil.getInstance().dismissDialog();
                Message message = new Message();
                message.what = MSG_AUTH_ERROR;
                message.obj = null;
                handleMessage(message);
            }

            @Override
            public void onLoginWithUser(MUserInfo userInfo) {
                UIUtil.getInstance().dismissDialog();
                // The dialog is dismissed before the cancel check, so it closes even when a result
                // that arrives after cancellation is ignored.
                if (fbLoginIsCancel) {
                    return;
                }

                if (userInfo == null) {
                    UIUtil.getInstance().dismissDialog();
                    Message message = new Message();
                    message.what = MSG_AUTH_ERROR;
                    message.obj = null;
                    handleMessage(message);
                } else {
                    String id = userInfo.userId;
                    String nickName = userInfo.nickName;
                    String gender = userInfo.gender;
                    String birthday = userInfo.birthdayYear;
                    String birthday1 = userInfo.birthdayMonth;
                    String birthday2 = userInfo.birthdayDay;

                    UserInfoBean userinfo = new UserInfoBean();
                    userinfo.ThirdPlatformName = "Facebook";
                    if (null != nickName)
                        userinfo.NickName = nickName;
                    if (null != gender)
                        userinfo.UserGender = gender;
                    // The birthday is copied only when year, month and day are all non-null and
                    // non-empty. Year "1990", month "" and day "5" copies none of them.
                    if (null != birthday && 0 < birthday.length() && null != birthday1 && 0 < birthday1.length() && null != birthday2 && 0 < birthday2.length()) {
                        userinfo.Birthday_Year = birthday;
                        userinfo.Birthday_Month = birthday1;
                        userinfo.Birthday_Day = birthday2;
                    }
                    userinfo.UserIcon = userInfo.iconUrl;
                    userinfo.token_for_business = userInfo.tokenForBusiness;
                    //extend
                    Extend extend = new Extend();
                    if (null != id) {
                        extend.setId(id);
                    }

                    // Only FBUserInfo carries business ids. Each one becomes an FBInfo holding its
                    // user id and an APP with app id, name and namespace. A null businessIds list
                    // would throw in the for-each loop.
                    if (userInfo instanceof FBUserInfo) {
                        FBUserInfo fbUserInfo = (FBUserInfo) userInfo;

                        ArrayList<FBInfo> fbInfos = new ArrayList<>();
                        for (BusinessIDs businessIDses : fbUserInfo.businessIds) {
                            FBInfo fbInfo = new FBInfo();
                            fbInfo.UserID = businessIDses.getUserId();
                            APP app = new APP();
                            app.AppID =businessIDses.getApp().getAppId();
                            app.AppName = businessIDses.getApp().getAppName();
                            app.AppNameSpace = businessIDses.getApp().getAppNamespace();
                            fbInfo.APP = app;
                            fbInfos.add(fbInfo);
                        }
                        userinfo.FBInfo.addAll(fbInfos);
                    }

                    userinfo.Extend = extend;
                    // MSG_LOGIN picks the login type from userinfo.ThirdPlatformName, which is
                    // "Facebook" here, so the mapping sees Facebook.
                    login("ManFacebook", userinfo, null);
                }
            }

            @Override
            public void onLogout() {
                UIUtil.getInstance().dismissDialog();
                Message message = new Message();
                message.what = MSG_AUTH_ERROR;
                message.obj = null;
                handleMessage(message);
            }
        });
    }


    /**
     * Registers the listener on the shared ShareSinaUtil before starting login, so the result
     * comes back to this activity. Success maps name, gender, avatar, id and token into a
     * UserInfoBean. Failure sends MSG_AUTH_ERROR, cancel sends MSG_AUTH_CANCEL, and logout is
     * ignored.
     */
    private void sinaLogin() {
        ShareSinaUtil.SinaLoginListener sinaLoginListener = new ShareSinaUtil.SinaLoginListener() {
            @Override
            public void onLoginSuccess(User user, String token) {
                // Inside this callback, user is the Weibo User parameter, which hides the
                // activity's user field.
                UserInfoBean userinfo = new UserInfoBean();
                userinfo.ThirdPlatformName = "SinaWeibo";
                if (null != user.name)
                    userinfo.NickName = user.name;
                if (null != user.gender)
                    userinfo.UserGender = user.gender;
                userinfo.UserIcon = user.avatar_large;

                //extend
                Extend extend = new Extend();
                if (null != user.id) {
                    extend.setId(user.id);
                }

                if (null != token) {
                    extend.setToken(token);
                }

                userinfo.Extend = extend;
                login("SinaWeibo", userinfo, null);
            }

            @Override
            public void onFail() {
                Message message = new Message();
                message.what = MSG_AUTH_ERROR;
                message.obj = null;
                handleMessage(message);

            }

            @Override
            public void onCancel() {
                Message message = new Message();
                message.what = MSG_AUTH_CANCEL;
                message.obj = null;
                handleMessage(message);
            }

            @Override
            public void onLogOut() {
            }
        };
        ShareSinaUtil.getInstance().setLoginListener(sinaLoginListener);
        tvWeibo.startLogin(tvWeibo);
    }


    private void qqLogin() {
        // Each QQ login builds a new TencentControl. Success maps openId to Extend's id and
        // accessToken to its token. fail shows the failed-to-login dialog, and cancel shows the
        // auth-cancel dialog.
        TencentControl mTencent = new TencentControl(LoginActivity.this);
        mTencent.login(new QQLoginListener() {

            @Override
            public void success(QQUserInfo qqInfo) {
                UserInfoBean userinfo = new UserInfoBean();
                userinfo.ThirdPlatformName = "QQ";
                if (null != qqInfo.nickName)
                    userinfo.NickName = qqInfo.nickName;
                if (null != qqInfo.gender)
                    userinfo.UserGender = qqInfo.gender;
                userinfo.UserIcon = qqInfo.iconUrl;

                //extend
                Extend extend = new Extend();

                if (null != qqInfo.openId) {
                    extend.setId(qqInfo.openId);
                }

                if (null != qqInfo.accessToken) {
                    extend.setToken(qqInfo.accessToken);
                }

                userinfo.Extend = extend;
                login("QQ", userinfo, null);
            }

            @Override
            public void fail() {
                Message message = new Message();
                message.what = MSG_AUTH_ERROR;
                message.obj = null;
                handleMessage(message);
            }

            @Override
            public void cancel() {
                Message message = new Message();
                message.what = MSG_AUTH_CANCEL;
                message.obj = null;
                handleMessage(message);
            }
        });
    }

    private void login(String thirdPlatformName, UserInfoBean obj, HashMap<String, Object> extendPartobj) {
        // Wraps the bean as MSG_LOGIN and runs handleMessage synchronously on the calling thread.
        // Nothing is posted to a queue.
        Message message = new Message();
        message.what = MSG_LOGIN;
        message.obj = obj;
        handleMessage(message);
    }

    @Override
    public boolean handleMessage(Message msg) {
        getUserInfo();
        switch (msg.what) {

            case MSG_USERID_FOUND: {
                //获取userid成功
                UIUtil.getInstance().showNotificationDialog(LoginActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.userid_found),
                        null);
                break;
            }
            case MSG_LOGIN: {
                UserInfoBean obj = ((UserInfoBean) msg.obj);
                // Needs obj and obj.Extend to be non-null. Each of the three sign-in builders sets
                // Extend before calling login. The platform id becomes the login name, and
                // RequestUtil.getRandomSixPass() supplies the password.
                user = obj.Extend.getId();
                userNickName = obj.NickName;
                pass = RequestUtil.getRandomSixPass();
                Print.i("request", "request", "userNikeName      " + userNickName + "     " + user);
                UIUtil.getInstance().showLoading(LoginActivity.this, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });//显示loading

                try {
                    LoginSendBean loginSendBean = new LoginSendBean();
                    if (obj.Extend != null)
                        loginSendBean.Token = obj.Extend.Token;
                    loginSendBean.FBInfo = obj.FBInfo;
                    loginSendBean.token_for_business = obj.token_for_business;
                    loginSendBean.NickName = obj.NickName;
                    loginSendBean.IconUrl = obj.UserIcon;
                    loginSendBean.ThirdPlatformName = obj.ThirdPlatformName;
                    // The login type is matched case-insensitively: "QZone" or "QQ" gives QQ,
                    // "SinaWeibo" gives Weibo, "Facebook" gives Facebook, and any other name stays
                    // Undefined. Example: "qq" gives QQ.
                    LoginRegisterType.Type loginTypes = LoginRegisterType.Type.Undefined;
                    if (loginSendBean.ThirdPlatformName.equalsIgnoreCase("QZone") || loginSendBean.ThirdPlatformName.equalsIgnoreCase("QQ")) {
                        loginTypes = LoginRegisterType.Type.QQ;
                    } else if (loginSendBean.ThirdPlatformName.equalsIgnoreCase("SinaWeibo")) {
                        loginTypes = LoginRegisterType.Type.Weibo;
                    } else if (loginSendBean.ThirdPlatformName.equalsIgnoreCase("Facebook")) {
                        loginTypes = LoginRegisterType.Type.Facebook;
                    }
                    // A final copy is needed so the anonymous listener can read the chosen type
                    // when it builds the bind intent.
                    final LoginRegisterType.Type finalLoginTypes = loginTypes;
                    new LoginRequest(this, user, pass, loginTypes, loginSendBean).request(new LoginRequest.ILoginInListener() {
                        @Override
                        public void succeed(LoginBean loginBean) {

                            UIUtil.getInstance().dismissDialog();
                        }

                        @Override
                        public void fail(LoginBean loginBean) {
                            UIUtil.getInstance().dismissDialog();
                            // Only 113003 leads to the phone-binding screen. It carries the send
                            // bean, the platform id, the generated password and the type ordinal,
                            // so that screen can continue with the same credentials. Other
                            // failures only close the loading dialog.
                            if (loginBean != null && loginBean.StatusCode == 113003) {
                                Intent intent = new Intent(LoginActivity.this, BindPhoneAndEmailActivity.class);
                                intent.putExtra(CommonUti.EntryActivityType, CommonUti.Entry_Type_three_bind_phone);
                                intent.putExtra("title", getResources().getString(R.string.user_detail_bind_phone));
                                intent.putExtra(CommonUti.THREE_BIND_PHONE_BEAN, loginSendBean);
                                intent.putExtra(CommonUti.THREE_BIND_PHONE_USER, user);
                                intent.putExtra(CommonUti.THREE_BIND_PHONE_PASS, pass);
                                intent.putExtra(CommonUti.THREE_BIND_PHONE_LOGIN_TYPE, finalLoginTypes.ordinal());
                                startActivity(intent);
                            }

                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // MSG_AUTH_CANCEL comes only from the Weibo and QQ cancel callbacks. Facebook
            // cancellation uses MSG_AUTH_ERROR instead.
            case MSG_AUTH_CANCEL: {
                UIUtil.getInstance().showNotificationDialog(LoginActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.auth_cancel),
                        null);
                break;
            }
            case MSG_AUTH_ERROR: {
                UIUtil.getInstance().showNotificationDialog(LoginActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.failed_to_login),
                        null);
                break;
            }
            case MSG_AUTH_COMPLETE: {
                UIUtil.getInstance().showNotificationDialog(LoginActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.auth_complete),
                        null);
                break;
            }
        }
        return false;
    }

    /**
     * Called from the handler's registerHandler branch just before finish(). It passes an empty
     * string to SetUIManager.
     */
    public void threeRegisterSuccess() {
        SetUIManager.getinstance().entryRegisterFinishUpdateHeadActivity(LoginActivity.this, "");
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only when it still points to this activity, so a newer
        // LoginActivity created before the old one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void hideSoftInput(final View editText) {
        // A null view is ignored. The keyboard is hidden through that view's window token only
        // when the input method service reports that it is active.
        if (editText != null) {
            final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
