/*
 * Runs a quick-login screen that offers two sets of login options, chosen by the device language.
 * On a Chinese-language device it shows a phone number plus SMS-code form; on any other device it
 * shows Facebook, email and Account Kit phone buttons. onCreate forces a Facebook logout, builds
 * the views and fetches the country dialling-code list; the list preselects telCode for the
 * device's country, and showUiType then decides which phone controls to show. The text watchers
 * keep telNumber and telAuthCode current, and onClick validates them before calling loginRequest
 * or SetUIManager.onLogin. When the server answers 113003, loginRequest falls back to
 * loginAndRegisterRequest, and the screen finishes once login or registration succeeds.
 */
package net.telrevan.aimee.set.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.ui.LoginType;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;

import net.telrevan.aimee.R;
import net.telrevan.aimee.language.control.CountryTelManager;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.pay.operators.RemoteDataManager;
import net.telrevan.aimee.set.entity.local.APP;
import net.telrevan.aimee.set.entity.local.CountryBean;
import net.telrevan.aimee.set.entity.local.FBInfo;
import net.telrevan.aimee.set.entity.local.LoginSendBean;
import net.telrevan.aimee.set.entity.remote.CreateCodeServer;
import net.telrevan.aimee.set.entity.remote.GetCountryTelCodeResult;
import net.telrevan.aimee.set.entity.remote.LoginBean;
import net.telrevan.aimee.set.listener.LoginSuccessListener;
import net.telrevan.aimee.set.listener.OnGetCountryTelCodeCallback;
import net.telrevan.aimee.set.operators.LogOutManager;
import net.telrevan.aimee.set.operators.SetUIManager;
import net.telrevan.aimee.set.request.AuthCodeRequest;
import net.telrevan.aimee.set.request.LoginRequest;
import net.telrevan.aimee.set.request.RegisterRequest;
import net.telrevan.aimee.set.util.CommonUti;
import net.telrevan.aimee.set.util.LoginEditText;
import net.telrevan.aimee.set.util.LoginRegisterType;
import net.telrevan.aimee.set.util.RequestUtil;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.EventTypes;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.event.operators.EventManager;
import net.telrevan.mshare.enties.MUserInfo;
import net.telrevan.mshare.facebook.FBLoginButton;
import net.telrevan.mshare.facebook.FacebookLoginManager;
import net.telrevan.mshare.facebook.MShareSDK;
import net.telrevan.mshare.facebook.bean.BusinessIDs;
import net.telrevan.mshare.facebook.bean.FBUserInfo;
import net.telrevan.mshare.facebook.listeners.OnLoginListener;

/**
 * Acts as the click listener for every button itself, so all taps arrive in one onClick switch
 * keyed by view id.
 */
public class AccountKitLoginActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout all_layout;
    private LinearLayout china_layout;
    private TextView set_tel_code;
    private LoginEditText set_login_number;
    private TextView set_send_code;
    private LoginEditText set_input_code;
    private TextView set_submit;
    private TextView set_other;
    private TextView set_error_tip;

    //国外界面
    private LinearLayout foreign_layout;
    private TextView set_foreign_login;
    private FBLoginButton fbLlogin_button;
    private TextView set_foreign_phone;
    private TextView set_register;

    /**
     * Stays null until the country list matches the device country or the user picks a country;
     * onClick and showUiType both branch on whether it is empty.
     */
    private String telCode;//国家码
    private String countryCode;//国家的简写 如：CN 中国
    /**
     * Set to true by the loading dialog's cancel listener in fbAuth, so a Facebook result that
     * arrives after the user dismissed the dialog is dropped with a toast.
     */
    private boolean fbLoginIsCancel;//是否取消facebook的登陆
    /**
     * Decremented once per tick by countDownRunnable and reset to 60 when it reaches zero; a
     * successful code request overwrites it with the server's TimeoutSec.
     */
    private int countDownTime = 60; //接口返回的获取验证码的倒计时
    /**
     * Only ever set to true, once a code request succeeds; after that, showUiType keeps the submit
     * button visible for China dialling codes.
     */
    private boolean sendCodeSuccess; //验证码是否发送成功。

    /**
     * Holds the trimmed text of the number field, or null if the field was never filled or edited.
     */
    private String telNumber;//电话号码
    private String telAuthCode;//电话验证码
    /**
     * Copies the static SetUIManager.successListener at creation, so the Account Kit result
     * handler still has a listener if the static field is null by then.
     */
    LoginSuccessListener temListerner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything else so that the captured listener is the one in place when the
        // screen opened.
        temListerner=SetUIManager.successListener;
        setContentView(R.layout.quickly_login_activity);
        // Ends any existing Facebook session before a login option can be tapped.
        LogOutManager.getInstance().faceBookLogoutEnforce();
        // Makes the window fill the screen in both directions, whatever size the theme would give
        // it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
        // Runs asynchronously; until it answers, telCode is empty and showUiType falls back to the
        // device-language layout.
        getCountryTelCodeList();
        FBEvent.logEvent(FBEventTypes.QuickLogin_login);

    }

    private void initView() {
        all_layout = (RelativeLayout) findViewById(R.id.all_layout);
        china_layout = (LinearLayout) findViewById(R.id.china_layout);
        set_tel_code = (TextView) findViewById(R.id.set_tel_code);
        set_login_number = (LoginEditText) findViewById(R.id.set_login_number);
        set_send_code = (TextView) findViewById(R.id.set_send_code);
        set_input_code = (LoginEditText) findViewById(R.id.set_input_code);
        set_submit = (TextView) findViewById(R.id.set_submit);
        set_other = (TextView) findViewById(R.id.set_other);
        set_error_tip = (TextView) findViewById(R.id.set_error_tip);

        foreign_layout = (LinearLayout) findViewById(R.id.foreign_layout);
        set_foreign_login = (TextView) findViewById(R.id.set_foreign_login);
        fbLlogin_button = (FBLoginButton) findViewById(R.id.fbLlogin_button);
        set_foreign_phone = (TextView) findViewById(R.id.set_foreign_phone);
        set_register = (TextView) findViewById(R.id.set_register);

        // Picks the layout by language: the Chinese layout hides submit until a code is sent,
        // while the other layout shows submit from the start.
        if (LanguageManager.isChinaLanguage()) {
            china_layout.setVisibility(View.VISIBLE);
            foreign_layout.setVisibility(View.GONE);
            set_submit.setVisibility(View.GONE);
        } else {
            //默认不在中国 设置界面布局。
            set_submit.setVisibility(View.VISIBLE);
            china_layout.setVisibility(View.GONE);
            foreign_layout.setVisibility(View.VISIBLE);
        }

        set_foreign_login.setOnClickListener(this);
        set_foreign_phone.setOnClickListener(this);
        set_register.setOnClickListener(this);
        all_layout.setOnClickListener(this);
        set_tel_code.setOnClickListener(this);
        set_submit.setOnClickListener(this);
        fbLlogin_button.setOnClickListener(this);
        set_send_code.setOnClickListener(this);
        set_other.setOnClickListener(this);

        // Prefills the number field with the stored username only when it passes the phone-format
        // check; otherwise the field stays empty and telNumber stays null.
        String corretPhone = SharedPreferencesManager.getInstance().getString("default_text_username");
        if (corretPhone != null && RequestUtil.phoneFormat(corretPhone)) {
            set_login_number.setText(corretPhone);
            set_login_number.setSelection(corretPhone.length());
            // Assigned directly as well, so the prefilled number is available even before any
            // edit.
            telNumber = corretPhone;
        }
        set_login_number.setDrawable(null);
        //手机输入号码监听
        set_login_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming turns whitespace-only input into an empty string; submit then reports a
                // missing number, because the length check sees 0.
                telNumber = s.toString().trim();
            }
        });

        //手机验证码设置
        set_input_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank or whitespace-only code becomes empty here, and a China-code submit then
                // shows the send-code hint instead of logging in.
                telAuthCode = s.toString().trim();
            }
        });
        // On this first call telCode is still null, so the language branch alone decides which
        // phone controls appear.
        showUiType();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    //根据手机号码改变界面的样式
    private void showUiType() {
        if (!TextUtils.isEmpty(telCode)) {
            if (RequestUtil.isChinaTelCode(telCode)) {
                //如果中国 电话号码区号，则显示验证码登陆样式
                set_send_code.setVisibility(View.VISIBLE);
                set_input_code.setVisibility(View.VISIBLE);
                if (sendCodeSuccess) {
                    //如果验证码发送成功，则显示登陆按钮
                    set_submit.setVisibility(View.VISIBLE);
                } else {
                    set_submit.setVisibility(View.GONE);
                }

            } else {
                //国外的号码区号
                set_submit.setVisibility(View.VISIBLE);
                set_send_code.setVisibility(View.GONE);
                set_input_code.setVisibility(View.GONE);
            }
        } else {
            //默认手机号码区号为空的时候。
            if (LanguageManager.isChinaLanguage()) {
                set_send_code.setVisibility(View.VISIBLE);
                set_input_code.setVisibility(View.VISIBLE);
                set_submit.setVisibility(View.GONE);
            } else {
                //默认不在中国 设置界面布局。
                set_submit.setVisibility(View.VISIBLE);
                set_input_code.setVisibility(View.GONE);
                set_send_code.setVisibility(View.GONE);
            }
        }
    }


    private void getCountryTelCodeList() {
        // The callbacks may arrive off the main thread, so each one moves its view updates onto
        // the UI thread.
        RemoteDataManager.getInstance().getCountryTelCodes(this, new OnGetCountryTelCodeCallback() {
            @Override
            public void failed(ServerErrorTypes type) {
                // On failure telCode stays unset and the label shows the area-code placeholder,
                // which makes send-code and submit ask the user to choose a country.
                UIUtil.showServerError(type);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        set_tel_code.setText(getString(R.string.profile_address_areacode));
                    }
                });
            }

            @Override
            public void success(final GetCountryTelCodeResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty list shows the no-data tip and leaves telCode unset.
                        if (result.telCodeInfos != null && result.telCodeInfos.size() > 0) {
                            set_tel_code.setText(getString(R.string.profile_address_areacode));
                            //获取当前设备 对应语言的 国家简写。
                            ArrayList<CountryBean> list = result.telCodeInfos;
                            // Compared without regard to case: a device country "cn" matches an
                            // entry "CN". The loop does not break, so if several entries match,
                            // the last one's values are kept; with no match, telCode stays null.
                            String curCountryCode = LanguageManager.getCountryCode();
                            //遍历既有的 国家列表，是否包含当前手机语音所处的国家。
                            for (CountryBean countryBean : list) {
                                //如果包含，则设置当前的国家为手机语言对应的国家。
                                if (countryBean.countryCode != null && countryBean.countryCode.equalsIgnoreCase(curCountryCode)) {
                                    // telCode, countryCode and the label are set together, so the
                                    // later Account Kit phone login gets a consistent pair.
                                    telCode = countryBean.telCode;
                                    countryCode = countryBean.countryCode;
                                    set_tel_code.setText(countryBean.telCode);
                                    //根据区号改变界面样式。
                                    showUiType();
                                }
                            }
                        } else {
                            UIUtil.showNoDataTip();
                            set_tel_code.setText(getString(R.string.profile_address_areacode));
                        }
                    }
                });
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // Hides the keyboard before handling any result, for both request codes.
        hideSoftInput(set_submit);
        //facebook 注册回调
        if (requestCode == SetUIManager.APP_REQUEST_CODE) {
            // Registers the success listener before handleAccountKitResult runs, so it is already
            // in place when that call reports a login. The listener is registered whatever the
            // resultCode is.
            FacebookLoginManager.getInstance().setLoginSuccessListener(new LoginSuccessListener() {
                @Override
                public void success() {
                    UIUtil.getInstance().dismissDialog();
                    finish();
                    // Prefers the live static listener and falls back to the one captured in
                    // onCreate, so at most one listener is notified.
                    if( SetUIManager.successListener!=null){
                        SetUIManager.successListener.success();
                    }else if( temListerner!=null){
                        temListerner.success();
                    }

                }
            });
            FacebookLoginManager.getInstance().handleAccountKitResult(this, i);
        }
        //一键登录选择国家列表返回回调
        if (CountryTelManager.REQUEST_CODE_SELECT_COUNTRY == requestCode) {
            // Only a matching result code counts as a choice; backing out of the picker leaves the
            // previous country in place.
            if (resultCode == CountryTelManager.RESULT_CODE_SELECT_COUNTRY) {
                String numberCode = i.getStringExtra(CountryTelManager.EXTRA_TEL_CODE);
                String countryName = i.getStringExtra(CountryTelManager.EXTRA_COUNTRY_NAME);
                countryCode = i.getStringExtra(CountryTelManager.EXTRA_COUNTRY_CODE);
                // Stores the picked code, then re-runs showUiType so that, for example, a switch
                // from a foreign code to +86 brings back the SMS-code controls.
                telCode = numberCode;
                set_tel_code.setText(numberCode);
                showUiType();
            }
        }
    }

    private void getCurrentAcountInfo() {
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(final Account account) {
                // get Account Kit ID
                String accountKitId = account.getId();

                // get phone number
                String phoneNumberString = account.getPhoneNumber().toString();

                // get email (if exists)
                String email = account.getEmail();
            }

            @Override
            public void onError(final AccountKitError error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        boolean flage = GetPhoneInfo.isDeviceReady();
        switch (v.getId()) {
            //AccountKit 注册登陆
            case R.id.set_foreign_phone:
                // Every branch logs its analytics events before doing anything else.
                EventManager.instance.logEvent(EventTypes.QuickLogin_Btn_Phone);
                FBEvent.logEvent(FBEventTypes.QuickLogin_login_type, new String[]{"Mobile_number"});
                // Passes empty strings for dialling code, country and number; submit on the
                // foreign layout passes the selected values instead.
                SetUIManager.getinstance().onLogin(this, LoginType.PHONE, "", "", "");
                break;
            //facebook 登陆
            case R.id.fbLlogin_button:
                EventManager.instance.logEvent(EventTypes.QuickLogin_Btn_Facebook);
                FBEvent.logEvent(FBEventTypes.QuickLogin_login_type, new String[]{"Facebook"});
                fbAuth(true);
                break;
            //邮箱登陆
            case R.id.set_foreign_login:
                EventManager.instance.logEvent(EventTypes.QuickLogin_Btn_Email);
                FBEvent.logEvent(FBEventTypes.QuickLogin_login_type, new String[]{"Email"});
                // The email login passes nulls where the phone button passes empty strings.
                SetUIManager.getinstance().onLogin(this, LoginType.EMAIL, null, null, null);
                break;
            //中国用户：获取验证码
            case R.id.set_send_code:
                // isCodeClick is false while a code request or countdown is running, so repeated
                // taps are ignored.
                if (!isCodeClick) {
                    return;
                }
                //手机区号
                if (telCode == null || telCode.length() <= 0) {
                    set_error_tip.setText(getString(R.string.profile_address_areacode));
                    set_error_tip.setVisibility(View.VISIBLE);
                    return;
                }
                //输入合法性 校验
                if (!RequestUtil.phoneFormat(telNumber)) {
                    set_error_tip.setText(getResources().getString(R.string.phone_format));
                    set_error_tip.setVisibility(View.VISIBLE);
                    return;
                }
                //+86 输入位数不对（手机号） 只要是电话号不是11位数就提示错误
                if (telCode.contains("+86") && telNumber.length() != 11) {
                    set_error_tip.setText(getResources().getString(R.string.phone_format));
                    set_error_tip.setVisibility(View.VISIBLE);
                    return;
                }
                // Clears any earlier error message before the request starts.
                if (set_error_tip != null) {
                    set_error_tip.setVisibility(View.GONE);
                }
                EventManager.instance.logEvent(EventTypes.QuickLogin_Btn_SendCode);
                requestGetAuthCode();
                break;
            //国内用户登陆 或者国外用户的手机登陆。
            case R.id.set_submit:
                EventManager.instance.logEvent(EventTypes.QuickLogin_Btn_Login);
                set_error_tip.setVisibility(View.GONE);
                //手机区号
                if (telCode == null || telCode.length() <= 0) {
                    set_error_tip.setText(getString(R.string.profile_address_areacode));
                    set_error_tip.setVisibility(View.VISIBLE);
                    return;
                }
                //电话验证
                if (telNumber == null || telNumber.length() <= 0) {
                    set_error_tip.setText(getResources().getString(R.string.momieworld_quickreply_SMSlogin_number));
                    set_error_tip.setVisibility(View.VISIBLE);
                    return;
                }
                if (telNumber.length() > 40) {
                    if (set_error_tip != null) {
                        set_error_tip.setText(getResources().getString(R.string.phone_format));
                        set_error_tip.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                //输入合法性 校验
                if (!RequestUtil.phoneFormat(telNumber)) {
                    set_error_tip.setText(getResources().getString(R.string.phone_format));
                    set_error_tip.setVisibility(View.VISIBLE);
                    return;
                }
                //+86 输入位数不对（手机号）
                if (telCode.contains("+86") && telNumber.length() != 11) {
                    set_error_tip.setText(getResources().getString(R.string.phone_format));
                    set_error_tip.setVisibility(View.VISIBLE);
                    return;
                }
                //中国用户登陆验证码，非中国用户走Account Kit 走登陆。
                if (RequestUtil.isChinaTelCode(telCode)) {
                    //验证码
                    if (telAuthCode == null || telAuthCode.isEmpty()) {
                        set_error_tip.setText(getResources().getString(R.string.log_in_send_auth_code_hint));
                        set_error_tip.setVisibility(View.VISIBLE);
                        return;
                    }
                    // The phone number is sent as the user name and the SMS code as the password,
                    // with AuthCode as the login type.
                    loginRequest(telNumber, telAuthCode, telCode, LoginRegisterType.Type.AuthCode, null);
                } else {
                    // Hands the validated code, country and number to Account Kit; the result
                    // comes back through onActivityResult with APP_REQUEST_CODE.
                    SetUIManager.getinstance().onLogin(this, LoginType.PHONE, telCode, countryCode, telNumber);
                }

                break;
            //选择国家对应的区号
            case R.id.set_tel_code:
                EventManager.instance.logEvent(EventTypes.QuickLogin_Btn_CountryCode);
                // Opens the country picker; its choice arrives in onActivityResult under
                // REQUEST_CODE_SELECT_COUNTRY.
                Intent intent = new Intent(this, CountryTelCodeActivity.class);
                intent.putExtra(CommonUti.EntryActivityType, CommonUti.QUICKLOGIN);
                startActivityForResult(intent, CountryTelManager.REQUEST_CODE_SELECT_COUNTRY);
                break;
            //其他登陆方式
            case R.id.set_other:
                EventManager.instance.logEvent(EventTypes.QuickLogin_Btn_OtherLogin);
                // Passes the current static success listener to the full login screen, then closes
                // this screen.
                SetUIManager.getinstance().entryLoginActivity(this,SetUIManager.successListener);
                finish();
                break;
            //注册跳转页面
            case R.id.set_register:
                EventManager.instance.logEvent(EventTypes.QuickLogin_Btn_Register);
                FBEvent.logEvent(FBEventTypes.QuickLogin_login_Register);
                // Same hand-off as the other-login case, but to the registration screen.
                SetUIManager.getinstance().entryRegisterActivity(this,SetUIManager.successListener);
                finish();
                break;
            //背景点击
            case R.id.all_layout:
                // A tap on the background dismisses the keyboard and closes the screen.
                hideSoftInput(all_layout);
                finish();
                break;
        }
    }

    public void onLoginPhone() {
    }

    //FaceBook 登陆验证。 useActivityContext 是否使用Activity的context
    private void fbAuth(boolean useActivityContext) {
        // Resets the flag before each attempt, so a cancel from an earlier attempt cannot suppress
        // this one.
        fbLoginIsCancel = false;
        //弹出Facebook加载框
        UIUtil.getInstance().showLoading(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                fbLoginIsCancel = true;
            }
        });
        OnLoginListener onLoginListener = new OnLoginListener() {
            @Override
            public void onError(String error) {
                UIUtil.getInstance().dismissDialog();
                new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.failed_to_login));

            }

            @Override
            public void onLoginWithUser(MUserInfo user) {
                UIUtil.getInstance().dismissDialog();
                // The loading dialog has already been dismissed; if the user had cancelled it, the
                // login is dropped here even though Facebook returned a user.
                if (fbLoginIsCancel) {
                    new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.auth_cancel));
                    return;
                }
                if (user == null) {
                    UIUtil.getInstance().dismissDialog();
                    new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.failed_to_login));
                    return;
                }
                // Built only for FBUserInfo users, with one entry per business id giving its user
                // id and app id, name and namespace; for any other user type the list stays empty.
                ArrayList<FBInfo> fbInfosList = new ArrayList<FBInfo>();
                if (user instanceof FBUserInfo) {
                    for (BusinessIDs businessIDse : ((FBUserInfo) user).businessIds) {
                        FBInfo fbInfo = new FBInfo();
                        fbInfo.UserID = businessIDse.getUserId();
                        APP app = new APP();
                        app.AppID = businessIDse.getApp().getAppId();
                        app.AppName = businessIDse.getApp().getAppName();
                        app.AppNameSpace = businessIDse.getApp().getAppNamespace();
                        fbInfo.APP = app;
                        fbInfosList.add(fbInfo);
                    }
                }
                LoginSendBean loginSendBean = new LoginSendBean();
                loginSendBean.token_for_business = user.tokenForBusiness;
                loginSendBean.FBInfo = fbInfosList;
                loginSendBean.NickName = user.nickName;
                loginSendBean.IconUrl = user.iconUrl;
                loginSendBean.ThirdPlatformName = "Facebook";
                // The password comes from RequestUtil.getRandomSixPass() and is sent with the
                // Facebook user id. If the server answers 113003, loginRequest calls
                // getRandomSixPass() again for the new account.
                String passWord = RequestUtil.getRandomSixPass();
                String uesrName = user.userId;
                // Sends an empty dialling code, because a Facebook login has no phone number.
                loginRequest(uesrName, passWord, "", LoginRegisterType.Type.Facebook, loginSendBean);
            }

            @Override
            public void onLogout() {
                UIUtil.getInstance().dismissDialog();
                if (fbLoginIsCancel) {
                    return;
                }

            }

            @Override
            public void onCancel() {
                UIUtil.getInstance().dismissDialog();
                new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.auth_cancel));
            }
        };
        // The only caller passes true, so the activity-based SDK entry point is the one taken.
        if (useActivityContext) {
            MShareSDK.loginWithActivity(this, onLoginListener);

        } else {
            MShareSDK.login(this, onLoginListener);
        }


    }

    //登陆的网络请求接口
    private void loginRequest(final String userName, final String passWord, final String telCode, final LoginRegisterType.Type loginTypes, final LoginSendBean sendBean) {
        // This loading dialog stays open through the 113003 registration fallback; the
        // registration callbacks dismiss it.
        UIUtil.getInstance().showLoading(this, null);
        LoginRequest.ILoginInListener iLoginInListener = new LoginRequest.ILoginInListener() {
            @Override
            public void succeed(LoginBean info) {
                // Success closes the screen, and the overridden finish plays the fade transition.
                UIUtil.getInstance().dismissDialog();
                finish();
            }

            @Override
            public void fail(final LoginBean info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // StatusCode 113003 leads to registration. Example: an unknown number
                        // logging in with an SMS code is registered with type Phone and a new
                        // password from getRandomSixPass(); Facebook logins keep their own type
                        // and bean.
                        if (info != null && info.StatusCode == 113003) {
                            if (loginTypes == LoginRegisterType.Type.AuthCode) {
                                //去注册
                                loginAndRegisterRequest(userName, RequestUtil.getRandomSixPass(), telCode, LoginRegisterType.Type.Phone, sendBean);
                            } else {
                                //去注册
                                loginAndRegisterRequest(userName, RequestUtil.getRandomSixPass(), telCode, loginTypes, sendBean);
                            }
                        } else if (info != null && info.StatusCode == 113015) {
                            //账号被封号了,不能登陆
                            UIUtil.getInstance().dismissDialog();
                            if (set_error_tip != null) {
                                set_error_tip.setText(getResources().getString(R.string.register_login_accountpermbanned));
                                set_error_tip.setVisibility(View.VISIBLE);
                            }
                        } else if (info != null && info.StatusCode == 113004) {
                            UIUtil.getInstance().dismissDialog();
                            if (set_error_tip != null) {
                                set_error_tip.setText(getResources().getString(R.string.Server_data_login));
                                set_error_tip.setVisibility(View.VISIBLE);
                            }
                        } else if (info != null && info.StatusCode == 113016) {
                            //验证码错误
                            UIUtil.getInstance().dismissDialog();
                            set_error_tip.setText(getResources().getString(R.string.verification_code_incorrect));
                            set_error_tip.setVisibility(View.VISIBLE);
                        } else {
                            UIUtil.getInstance().dismissDialog();
                            if (set_error_tip != null) {
                                set_error_tip.setText(getResources().getString(R.string.failed_to_login));
                                set_error_tip.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

            }
        };
        new LoginRequest(this, userName, passWord, loginTypes, sendBean).request(iLoginInListener);
    }

    private void loginAndRegisterRequest(String userName1, String passWord1, String telCode, LoginRegisterType.Type type, LoginSendBean sendBean) {
        // The error callback shows the server's tip text as it was given, not a local string.
        RegisterRequest.IRegisterListener iRegisterListener = new RegisterRequest.IRegisterListener() {
            @Override
            public void success(String user) {
                UIUtil.getInstance().dismissDialog();
                finish();
            }

            @Override
            public void error(final String tip, int code) {
                UIUtil.getInstance().dismissDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (set_error_tip != null) {
                            set_error_tip.setText(tip);
                            set_error_tip.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
        // The telCode argument is not sent with this request; only the name, password, type and
        // bean are.
        new RegisterRequest(this, userName1, passWord1, type, sendBean).setRegisterListener(iRegisterListener).request();
    }

    /**
     * Each tick decrements countDownTime, shows it on the button and keeps the button locked. At
     * zero it restores the resend label, unlocks the button and resets the count to 60; otherwise
     * it posts itself again one second later on set_send_code. Example: with TimeoutSec 60, the
     * first run shows 59 and the button unlocks 59 ticks later.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            countDownTime--;
            String str = String.format(context.getResources().getString(R.string.settings_account_codetimer),
                    countDownTime);
            set_send_code.setText(str);
            set_send_code.setTextColor(Color.parseColor("#ffffff"));
            set_send_code.setBackgroundResource(R.drawable.set_login_code_gray);
            isCodeClick = false;
            if (countDownTime <= 0) {
                set_send_code.setText(context.getResources().getString(R.string.log_in_to_reget_auth_code));
                set_send_code.setTextColor(Color.parseColor("#ffffff"));
                set_send_code.setBackgroundResource(R.drawable.set_login_code_gray);
                isCodeClick = true;
                countDownTime = 60;
            } else {
                set_send_code.postDelayed(this, 1000);
            }

        }
    };

    /**
     * Gates the send-code button. It starts true, is set false when a request starts and on every
     * tick, and is set true again after a failure, an unready device or the end of the countdown.
     */
    private boolean isCodeClick = true;

    //验证码接口请求失败，取消此次倒计时状态。
    public void getCodeFailChangeImage() {
        // Removes pending ticks first, so a running countdown cannot relabel the button after it
        // has been restored. countDownTime itself is left as it is until the next successful
        // request overwrites it.
        set_send_code.removeCallbacks(countDownRunnable);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                set_send_code.setText(context.getResources().getString(R.string.log_in_to_reget_auth_code));
                set_send_code.setTextColor(Color.parseColor("#ffffff"));
                set_send_code.setBackgroundResource(R.drawable.set_login_code_gray);
                isCodeClick = true;
            }
        });
    }

    //获取验证码的接口
    private void requestGetAuthCode() {
        // Locks the button before anything else, so a second tap during the device check or the
        // request cannot send a second request.
        isCodeClick = false;
        if (!GetPhoneInfo.isDeviceReady()) {
            UIUtil.showDeviceNotReadyTip();
            // Unlocks the button again, because no request was sent.
            isCodeClick = true;
            return;
        }
        UIUtil.getInstance().showNotificationDialog(this,
                CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT,
                getResources().getString(R.string.loading_get),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
        // Sends the number, the selected dialling code and the device's country code, not the
        // selected country's code; the result callback may come off the main thread.
        new AuthCodeRequest(telNumber, telCode, LanguageManager.getCountryCode(), "").requestGetauthCode(1, new AuthCodeRequest.CodeListener() {
            @Override
            public void listenerResult(final CreateCodeServer loginInfo) {
                UIUtil.getInstance().dismissDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loginInfo != null) {
                            // Statuses 16000 and 16002 are handled the same way: start the
                            // countdown from the server's TimeoutSec, mark the code as sent and
                            // show submit. A TimeoutSec of 0 goes to -1 on the first tick and
                            // unlocks the button at once.
                            if (loginInfo.StatusCode == 16000) {
                                countDownTime = loginInfo.TimeoutSec;
                                // This already runs on the UI thread, so the first tick runs
                                // immediately instead of being queued.
                                runOnUiThread(countDownRunnable);
                                sendCodeSuccess = true;
                                set_submit.setVisibility(View.VISIBLE);
                            } else if (loginInfo.StatusCode == 16002) {
                                countDownTime = loginInfo.TimeoutSec;
                                runOnUiThread(countDownRunnable);
                                sendCodeSuccess = true;
                                set_submit.setVisibility(View.VISIBLE);

                            } else if (loginInfo.StatusCode == 10) {
                                new SystemBlackToast(context).showIconToast("", getResources().getString(R.string.failed_to_get_verification_code), R.drawable.send_success, 0);
                                getCodeFailChangeImage();
                            } else {
                                new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.failed_to_get_verification_code));
                                getCodeFailChangeImage();
                            }
                        } else {
                            UIUtil.getInstance().showNotificationDialog(AccountKitLoginActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.failed_to_get_verification_code), null);
                            getCodeFailChangeImage();
                        }
                    }
                });
            }
        });
    }

    /**
     * 输入法隐藏
     */
    private void hideSoftInput(View v) {
        // Does nothing for a null view, and hides the keyboard only when the input method reports
        // itself active.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending countdown ticks, so none fires against this activity's views after it is
        // destroyed.
        set_send_code.removeCallbacks(countDownRunnable);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, including successful login, back and background tap, goes through here
        // and plays the fade-out transition.
        overridePendingTransition(R.anim.fade_in_hold, R.anim.hide_out);
    }
}
