/*
 * Lets a user set a password to finish registration, in one of two modes read from the launching
 * intent. In phone mode it asks the server for a verification code as soon as it is created and
 * shows a resend countdown. On submit it checks the code, then registers with the Phone type. In
 * the other mode the code views are hidden and submit registers straight away with the AccountKit
 * type. The isCodeClick and countDownTime fields are shared by the countdown runnable, the back
 * button and the resend dialog. After a successful registration the earlier login and registration
 * screens are closed and the profile-photo step opens.
 */
package net.telrevan.aimee.set.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.dialog.RetryGetAuthCodeDialog;
import net.telrevan.aimee.set.entity.local.LoginSendBean;
import net.telrevan.aimee.set.entity.remote.CreateCodeServer;
import net.telrevan.aimee.set.request.AuthCodeRequest;
import net.telrevan.aimee.set.request.RegisterRequest;
import net.telrevan.aimee.set.util.LoginRegisterType;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.dialog.MaterialDialogClickListener;
import net.telrevan.common.dialog.MaterialDialogUtils;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.CustomToolbar;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.event.EventTypes;
import net.telrevan.event.operators.EventManager;

public class RegisterInputPassActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate. The INTENT_TYPE_CHINA key holds a boolean, and a missing
     * value means phone mode (default true).
     */
    public static String INTENT_TELCODE = "telCode";
    public static String INTENT_USERNAME = "userName";
    public static String INTENT_TYPE_CHINA = "type";

    /**
     * telCode and userName come from the intent. They are shown together as "telCode userName" and
     * passed to every AuthCodeRequest.
     */
    private String telCode = "";
    private String userName = "";
    private String userTel = "";
    /**
     * Kept in step with input_authcode by its TextWatcher, trimmed. Only checked for emptiness on
     * submit in phone mode before it is sent to requestCheckauthCode.
     */
    private String authCode = "";
    EditText et_pass = null;
    RelativeLayout iv_submit = null;
    /**
     * Trimmed copy of the password field, so leading or trailing spaces never count toward the 6
     * to 20 length limits checked on submit.
     */
    private String pass = "";
    /**
     * True selects the verification-code flow and LoginRegisterType.Type.Phone. False hides the
     * code views and registers with LoginRegisterType.Type.AccountKit.
     */
    private boolean isChinaRegister = true;// 国内注册方式

    private EditText input_authcode;
    private TextView authcode_time;
    private TextView authcode_submit;
    TextView login_error;
    private TextView phonenumber_show;
    private CustomToolbar titleView;
    private TextView auth_title;

    private GoogleApiClient client;
    /**
     * Click debounce shared by both ViewOnClickListener instances: onClick sets it and clickState
     * clears it one second later.
     */
    private boolean hasClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_input_pass_activity);
        Intent intent = this.getIntent();
        telCode = intent.getStringExtra(INTENT_TELCODE);
        userName = intent.getStringExtra(INTENT_USERNAME);
        isChinaRegister = intent.getBooleanExtra(INTENT_TYPE_CHINA, true);
        // Only phone mode fetches a code on entry. The result reaches getAuthCode through
        // runOnUiThread.
        if (isChinaRegister)
            requestGetAuthCode();
        initView();
        // App Indexing API client
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * True when no code request or countdown is running. It lets the back button finish at once
     * and lets authcode_time open the resend dialog. Each countdown tick and each new request set
     * it false; countdown end and every failure path set it true.
     */
    private boolean isCodeClick = true;
    /**
     * Seconds left before resending is offered. The server's TimeoutSec replaces it, and it is
     * reset to 60 when the countdown runs out.
     */
    private int countDownTime = 60;


    private void initView() {
        phonenumber_show = (TextView) findViewById(R.id.phonenumber_show);
        input_authcode = (EditText) findViewById(R.id.input_authcode);
        et_pass = (EditText) findViewById(R.id.login_password);
        //设置字体
        et_pass.setTypeface(Typeface.DEFAULT);
        authcode_time = (TextView) findViewById(R.id.authcode_time);
        authcode_submit = (TextView) findViewById(R.id.authcode_submit);
        login_error = (TextView) findViewById(R.id.login_error);
        auth_title = (TextView) findViewById(R.id.auth_title);
        titleView = (CustomToolbar) findViewById(R.id.rl_head_title);
        authcode_submit.setTextColor(Color.parseColor("#ffffffff"));
        phonenumber_show.setText(telCode + " " + userName);
        // Separate listener instances, but hasClicked is an activity field, so one tap on either
        // view blocks the other for a second too.
        authcode_time.setOnClickListener(new ViewOnClickListener());
        authcode_submit.setOnClickListener(new ViewOnClickListener());

        input_authcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to either field hides the previous validation or server error.
                login_error.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so a code of only spaces is treated as empty by the submit check.
                authCode = editable.toString().trim();

            }
        });

        et_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                login_error.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                pass = editable.toString().trim();
            }
        });

        // Phone mode shows the code field, countdown text and number. The other mode shows only
        // the password prompt.
        if (isChinaRegister) {
            // 国内注册
            input_authcode.setVisibility(View.VISIBLE);
            authcode_time.setVisibility(View.VISIBLE);
            auth_title.setText(getResources().getString(R.string.log_in_send_auth_code_msg));
            phonenumber_show.setText(telCode + " " + userName);
            phonenumber_show.setVisibility(View.VISIBLE);
        } else {
            auth_title.setText(getString(R.string.register_email_choosepassword));
            phonenumber_show.setVisibility(View.GONE);
            input_authcode.setVisibility(View.GONE);
            authcode_time.setVisibility(View.GONE);
        }

        titleView.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setRightViewShareListener() {
            }


            @Override
            public void setLeftViewListener() {
                // While a request or countdown is active, leaving needs confirmation. The dialog's
                // confirm removes pending countdown ticks before finishing.
                if (isCodeClick) {
                    finish();
                } else {
                    showFinishDialog(getResources().getString(R.string.log_in_to_auth_code_delay),
                            getResources().getString(R.string.log_in_to_auth_code_delay_wait),
                            getResources().getString(R.string.set_go_back));
                }
            }

            @Override
            public void setRightViewListener() {
            }
        });
    }

    /**
     * Re-enables clicks by posting to the clicked view's queue after 1000 ms. A second tap within
     * that second returns early in onClick.
     */
    private void clickState(View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        }, 1000);
    }

    /**
     * Builds the view action for the App Indexing API.
     */
    public Action getIndexApiAction() {
        // Page descriptor reported to the App Indexing API in onStart and onStop.
        Thing object = new Thing.Builder()
                .setName("RegisterInputPass Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(object)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client is connected before the view action starts. onStop ends the action before
        // disconnecting, mirroring this order.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    // 点击发送 验证码
    private void requestGetAuthCode() {
        // Cleared first so back and resend are blocked while the request is pending. It is
        // restored immediately if there is no network, since no request is made.
        isCodeClick = false;
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.showNoNetworkToast();
            isCodeClick = true;
            return;
        }
        // Loading dialog with a no-op cancel listener. It is dismissed when the code listener
        // reports back.
        UIUtil.getInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT,
                getResources().getString(R.string.loading_get), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
        AuthCodeRequest authCodeRequest = new AuthCodeRequest(userName, telCode, LanguageManager.getLanguageName(), "");
        authCodeRequest.requestGetauthCode(1, new AuthCodeRequest.CodeListener() {
            @Override
            public void listenerResult(final CreateCodeServer info) {
                UIUtil.getInstance().dismissDialog();
                // getAuthCode touches views and starts the countdown, so it is run on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getAuthCode(info);
                    }
                });
            }
        });
    }

    /**
     * Common failure reset for both code fetching and code checking. It removes any scheduled
     * countdown tick, shows the "not received" text in blue, and sets isCodeClick so the user can
     * resend or leave.
     */
    public void getCodeFailChangeImage() {
        authcode_time.removeCallbacks(countDownRunnable);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                authcode_time.setText(context.getResources().getString(
                        R.string.log_in_send_auth_code_not_receive));
                authcode_time.setTextColor(Color.parseColor("#2686fe"));
                isCodeClick = true;
            }
        });
    }

    // 获取授权码
    private void getAuthCode(CreateCodeServer data) {
        // Only status 16000 or 16002 starts the countdown, using the server's TimeoutSec. Every
        // other status, and a null result, shows a message and calls getCodeFailChangeImage.
        if (data != null) {

            if (data.StatusCode == 16000) {
                // For example, TimeoutSec 60 makes the first tick display 59 immediately, because
                // the runnable decrements before formatting.
                countDownTime = data.TimeoutSec;
                runOnUiThread(countDownRunnable);


            } else if (data.StatusCode == 16002) {
                countDownTime = data.TimeoutSec;
                runOnUiThread(countDownRunnable);
            } else if (data.StatusCode == 113003) {
                // This status uses a one-line notification dialog instead of a toast.
                UIUtil.getInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.acount_does_not_exist), null);
                getCodeFailChangeImage();
            } else if (data.StatusCode == 404) {

                new SystemBlackToast(context).showIconToast("", getResources().getString(R.string.Server_fail), R.drawable.send_success, 0);
                getCodeFailChangeImage();
            } else if (data.StatusCode == 10) {

                new SystemBlackToast(context).showIconToast("", getResources().getString(R.string.failed_to_get_verification_code), R.drawable.send_success, 0);
                getCodeFailChangeImage();
            } else if (data.StatusCode == 26002) {
                new SystemBlackToast(context).showIconToast("", getResources().getString(R.string.Server_data_changePassword), R.drawable.send_success, 0);
                getCodeFailChangeImage();
            } else if (data.StatusCode == 14001) {
                new SystemBlackToast(this, getResources().getString(R.string.register_userexist));
                getCodeFailChangeImage();
            } else if (data.StatusCode == -10067) {
                new SystemBlackToast(this, getResources().getString(R.string.failed_to_get_verification_code));
                getCodeFailChangeImage();
            } else {
                new SystemBlackToast(this, getResources().getString(R.string.failed_to_get_verification_code));
                getCodeFailChangeImage();
            }
        } else {
            UIUtil.getInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.failed_to_get_verification_code), null);
            getCodeFailChangeImage();
        }

    }

    /**
     * Ticks once per second on authcode_time's queue. Each tick decrements, shows the formatted
     * remaining time in grey, and reschedules itself until the value reaches zero. Starting from
     * 3, the ticks show 2, then 1; the third tick reaches 0, shows the "not received" text and
     * resets to 60. A TimeoutSec of 0 or less ends on the first tick.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            countDownTime--;
            String time = String.format(
                    context.getResources().getString(
                            R.string.log_in_send_auth_code_resend_time),
                    countDownTime);
            authcode_time.setText(time);
            authcode_time.setTextColor(Color.parseColor("#a1a1a1"));
            // Re-asserted on every tick so a resend or back press stays blocked while counting.
            isCodeClick = false;
            if (countDownTime <= 0) {

                authcode_time.setText(context.getResources()
                        .getString(R.string.log_in_send_auth_code_not_receive));
                authcode_time.setTextColor(Color.parseColor("#2686fe"));
                isCodeClick = true;
                countDownTime = 60;
            } else {
                // Posts the same Runnable object, which is what lets
                // removeCallbacks(countDownRunnable) cancel the chain elsewhere.
                authcode_time.postDelayed(this, 1000);
            }
        }
    };


    // 检验验证码
    private void checkAuthCode(CreateCodeServer data) {
        // Status 17000 moves on to registration with the Phone type and leaves the loading dialog
        // open for the register callbacks to dismiss. Every other status, and null, dismisses the
        // dialog, shows a message and calls getCodeFailChangeImage.
        if (data != null) {
            if (data.StatusCode == 17000) {
                loginAndRegisterRequest(userName, pass, telCode, LoginRegisterType.Type.Phone, null);

            } else if (data.StatusCode == -10023) {
                // 验证码错误
                UIUtil.getInstance().dismissDialog();
                new SystemBlackToast(this, getResources().getString(R.string.verification_code_incorrect));
                getCodeFailChangeImage();
            } else if (data.StatusCode == -10024 || data.StatusCode == -10054) {
                UIUtil.getInstance().dismissDialog();
                new SystemBlackToast(this, getResources().getString(R.string.verification_code_incorrect));
                getCodeFailChangeImage();
            } else if (data.StatusCode == -10025) {
                // 验证码已经使用
                UIUtil.getInstance().dismissDialog();
                new SystemBlackToast(this, getResources().getString(R.string.verification_code_has_already_been_used));
                getCodeFailChangeImage();
            } else if (data.StatusCode == -10026) {
                UIUtil.getInstance().dismissDialog();
                new SystemBlackToast(this, getResources().getString(R.string.verification_code_expired));
                getCodeFailChangeImage();
            } else if (data.StatusCode == 404) {
                UIUtil.getInstance().dismissDialog();
                new SystemBlackToast(this, getResources().getString(R.string.Server_fail));
                getCodeFailChangeImage();
            } else if (data.StatusCode == 10) {
                UIUtil.getInstance().dismissDialog();
                new SystemBlackToast(this, getResources().getString(R.string.failed_to_get_verification_code));
                getCodeFailChangeImage();
            } else if (data.StatusCode == 26002) {
                UIUtil.getInstance().dismissDialog();
                new SystemBlackToast(this, getResources().getString(R.string.Server_data_changePassword));
                getCodeFailChangeImage();
            } else {
                UIUtil.getInstance().dismissDialog();
                new SystemBlackToast(this, getResources().getString(R.string.verification_failed));
                getCodeFailChangeImage();
            }
        } else {
            UIUtil.getInstance().dismissDialog();
            new SystemBlackToast(this, getResources().getString(R.string.verification_failed));
            getCodeFailChangeImage();
        }
    }


    /**
     * Handles both the resend text and the submit button, routed by view id after the debounce
     * check.
     */
    class ViewOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Taps arriving while hasClicked is set are ignored. hasClicked is cleared by the
            // delayed runnable in clickState.
            if (hasClicked)
                return;
            hasClicked = true;
            clickState(v);
            switch (v.getId()) {
                case R.id.authcode_time:
                    // A resend is offered only when no countdown is running. It opens a
                    // confirmation dialog rather than requesting directly.
                    if (isCodeClick) {
                        EventManager.instance.logEvent(EventTypes.SetPassWord_Btn_SendCode);
                        getAuthCodeDialog();
                    }
                    break;
                case R.id.authcode_submit:

                    EventManager.instance.logEvent(EventTypes.SetPassWord_Btn_Submit);

                    // The network check happens before any validation. Returning here still leaves
                    // clickState's delayed reset in place.
                    if (!GetPhoneInfo.isNetworkAvailable()) {
                        UIUtil.showNoNetworkToast();
                        return;
                    }
                    // Checks run in a fixed order: code (phone mode only), empty password, length
                    // under 6, length over 20, special characters, unsupported characters. The
                    // first failure shows its message and stops. A password of "abc" stops at the
                    // under-6 check.
                    if (isChinaRegister && authCode.length() <= 0) {
                        login_error.setText(getResources().getString(
                                R.string.log_in_send_auth_code_hint));
                        login_error.setVisibility(View.VISIBLE);
                        break;
                    }
                    if (pass.length() <= 0) {
                        login_error.setText(getResources().getString(
                                R.string.please_keyin_password));
                        login_error.setVisibility(View.VISIBLE);
                        break;
                    }
                    if (pass.length() < 6) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(
                                    R.string.pw_length_not_less_than_six));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        break;
                    } else if (pass.length() > 20) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(
                                    R.string.pw_length_not_less_than_20));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    if (Util.containsSpecialChar(pass)) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(
                                    R.string.specific_text_pass));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    if (Util.hasUnsupportedPasswordChar(pass)) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(
                                    R.string.set_password));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    // The loading dialog stays up until checkAuthCode fails or a RegisterRequest
                    // listener dismisses it.
                    UIUtil.getInstance().showLoading(RegisterInputPassActivity.this,
                            null);
                    if (!isChinaRegister) {
                        // 不是国内注册 ，注册
                        loginAndRegisterRequest(userName, pass, telCode, LoginRegisterType.Type.AccountKit, null);
                    } else {

                        // Phone mode verifies the code first. checkAuthCode, run on the UI thread,
                        // decides whether registration proceeds.
                        AuthCodeRequest authCodeRequest = new AuthCodeRequest(userName, telCode, LanguageManager.getLanguageName(), "");
                        authCodeRequest.requestCheckauthCode(authCode, 1, new AuthCodeRequest.CodeListener() {
                            @Override
                            public void listenerResult(final CreateCodeServer info) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkAuthCode(info);
                                    }
                                });
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Both callers pass a null LoginSendBean. RegisterRequest reports through IRegisterListener:
     * success tears down the earlier flow and moves on, while an error is shown in login_error.
     */
    private void loginAndRegisterRequest(String loginName, String pass, String telCode, LoginRegisterType.Type type, LoginSendBean loginSendBean) {
        new RegisterRequest(RegisterInputPassActivity.this, loginName, pass, type, loginSendBean).setRegisterListener(new RegisterRequest.IRegisterListener() {
            @Override
            public void success(String userName) {
                UIUtil.getInstance().dismissDialog();
                // Finishes any RegisterActivity, LoginActivity or AccountKitLoginActivity still in
                // the application's activity list, so those screens do not remain behind the next
                // step.
                for (Activity activity : CrashApplicationLike.activityList) {
                    if (activity instanceof RegisterActivity) {
                        activity.finish();
                    }
                    if (activity instanceof LoginActivity) {
                        activity.finish();
                    }
                    if (activity instanceof AccountKitLoginActivity) {
                        activity.finish();
                    }


                }
                // Opens the profile-photo step and closes this screen, so Back from there does not
                // return to password entry.
                Intent intent = new Intent(RegisterInputPassActivity.this, RegisterFinishUpdateHeadActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void error(final String errorStr, int errorCode) {
                UIUtil.getInstance().dismissDialog();
                // The server's error text is shown in the inline error label on the UI thread.
                // login_error is null-checked first.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (login_error != null) {
                            login_error.setText(errorStr);
                            login_error.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).request();
    }

    /**
     * Shows a one-button dialog. Confirm stops pending countdown ticks so the runnable does not
     * keep posting after the activity finishes; cancel does nothing.
     */
    public void showFinishDialog(String title, String content,
                                 String sureContent) {

        MaterialDialogUtils.showSingleButtonDialog(context, title, content, sureContent,
                new MaterialDialogClickListener() {

                    @Override
                    public void ConfirmClick(DialogInterface dia, int which) {
                        authcode_time.removeCallbacks(countDownRunnable);
                        finish();
                    }

                    @Override
                    public void CancelClick(DialogInterface dia, int which) {

                    }
                });
    }

    // 获取授权码
    public void getAuthCodeDialog() {
        // Confirmation dialog for resending. Retry removes any pending countdown tick before
        // requesting a new code, so two countdown chains never run at once.
        RetryGetAuthCodeDialog registerDialog = new RetryGetAuthCodeDialog(this,
                R.style.DialogTips);
        registerDialog.setUpdateListener(new RetryGetAuthCodeDialog.GetAuthCodeListener() {

            @Override
            public void retryGetAuthCode() {
                authcode_time.removeCallbacks(countDownRunnable);
                requestGetAuthCode();

            }

            @Override
            public void cancel() {

            }
        });

        registerDialog.show();
        // The dialog is shown before its window attributes are adjusted. It is bottom-anchored
        // with the width from ScreenConstants.getScreenWidth().
        WindowManager.LayoutParams lp = registerDialog.getWindow()
                .getAttributes();
        lp.width = ScreenConstants.getScreenWidth();
        lp.gravity = Gravity.BOTTOM;
        registerDialog.getWindow().setAttributes(lp);
        // Applies the bottom-sheet style animation after the window attributes are set.
        registerDialog.getWindow().setWindowAnimations(R.style.setHeadStyle);
    }
}
