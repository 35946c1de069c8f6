/*
 * Lets a user set a new password for the account named by the phone code and user name passed in
 * the starting Intent. For phone codes that RequestUtil treats as Chinese, an SMS code is
 * requested on open and a per-second countdown runs on the resend link. Submitting then first
 * verifies the code with AuthCodeRequest before UpdataPassRequest changes the password; other
 * users never see the code field and submit only the password. The countdown, the code request and
 * the failure handlers all set isCodeClick, which decides whether the resend link works and
 * whether Back asks for confirmation. Network callbacks switch to the UI thread before they touch
 * views.
 */
package net.telrevan.aimee.set.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import net.telrevan.aimee.R;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.dialog.RetryGetAuthCodeDialog;
import net.telrevan.aimee.set.entity.remote.BaseBean;
import net.telrevan.aimee.set.entity.remote.CreateCodeServer;
import net.telrevan.aimee.set.request.AuthCodeRequest;
import net.telrevan.aimee.set.request.UpdataPassRequest;
import net.telrevan.aimee.set.util.RequestUtil;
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

//修改密码页
public class UpdatePassActivity extends BaseActivity {

    /**
     * Hold the account identity from the Intent and the trimmed SMS code as typed; telCode and
     * userName are overwritten in onCreate and authCode by the code field's watcher.
     */
    private String telCode = "", userName = "", authCode = "";

    /**
     * Extra keys a caller must use when starting this screen; onCreate reads both with
     * getStringExtra.
     */
    public static String INTENT_TELCODE = "telCode";
    public static String INTENT_USERNAME = "userName";


    private CustomToolbar titleView;

    //电话号码
    private TextView phonenumber_show;
    //验证码输入框
    private EditText input_authcode;
    //提交
    private TextView authcode_submit;

    //验证码倒计时 / 重新获取验证码
    private TextView authcode_time;


    /**
     * Heading above the inputs; initView fills it with either the send-code message or the
     * choose-password text, depending on isChinaRegister.
     */
    private TextView auth_title;

    //密码
    EditText et_pass = null;

    RelativeLayout iv_submit = null;

    /**
     * Trimmed password kept in step with et_pass by its watcher; the submit handler validates this
     * copy rather than reading the field.
     */
    private String pass = "";


    //获取验证码
    private Future<?> requestRunnable;

    //显示错误的UI
    TextView login_error;

    //判断是不是中国注册
    private boolean isChinaRegister = true;

    /**
     * Order matters here: isChinaRegister must be decided before initView, because initView uses
     * it to show or hide the code field and pick the heading text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_pass_activity);

        //获取传递的参数
        Intent intent = getIntent();
        // getStringExtra returns null when an extra is absent, which replaces the empty-string
        // defaults.
        telCode = intent.getStringExtra(INTENT_TELCODE);
        userName = intent.getStringExtra(INTENT_USERNAME);

        if (RequestUtil.isChinaTelCode(telCode)) {
            isChinaRegister = true;
            // The code request starts before the views are bound; its countdown and error handling
            // touch authcode_time and login_error only from the later callback.
            requestGetAuthCode();
        } else {
            isChinaRegister = false;
        }
        initView();
    }

    private void initView() {
        phonenumber_show = (TextView) findViewById(R.id.phonenumber_show);
        input_authcode = (EditText) findViewById(R.id.input_authcode);
        et_pass = (EditText) findViewById(R.id.login_password);
        et_pass.setTypeface(Typeface.DEFAULT);
        authcode_time = (TextView) findViewById(R.id.authcode_time);
        authcode_submit = (TextView) findViewById(R.id.authcode_submit);
        titleView = (CustomToolbar) findViewById(R.id.rl_head_title);

        login_error = (TextView) findViewById(R.id.login_error);
        auth_title = (TextView) findViewById(R.id.auth_title);

        // The translucent white marks submit as inactive until the code field has text;
        // afterTextChanged switches it to opaque white.
        authcode_submit.setTextColor(Color.parseColor("#44ffffff"));
        // This text is overwritten at the end of initView: the Chinese branch drops the leading
        // plus sign, the other branch keeps it.
        phonenumber_show.setText("+" + telCode + " " + userName);

        authcode_time.setOnClickListener(new ViewOnClickListener());
        authcode_submit.setOnClickListener(new ViewOnClickListener());

        titleView.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setRightViewShareListener() {
            }

            @Override
            public void setRightViewListener() {

            }

            @Override
            public void setLeftViewListener() {
                // isCodeClick is true when no code request or countdown is in progress, so Back
                // closes at once; otherwise a confirmation dialog is shown, and only its confirm
                // button leaves.
                if (isCodeClick) {
                    finish();
                } else {
                    showFinishDialog(getResources().getString(R.string.log_in_to_auth_code_delay),
                            getResources().getString(R.string.log_in_to_auth_code_delay_wait),
                            getResources().getString(R.string.set_go_back));
                }
            }
        });

        // Any edit in the code field hides the previous error; the stored authCode is trimmed, so
        // a code of only spaces counts as empty both for the button color and for validation.
        input_authcode.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                //隐藏UI错误
                login_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                authCode = s.toString().trim();
                if (authCode == null || authCode.isEmpty()) {
                    authcode_submit.setTextColor(Color.parseColor("#44ffffff"));
                } else {
                    authcode_submit.setTextColor(Color.parseColor("#ffffffff"));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        // Same pattern for the password: hide the error on edit and keep a trimmed copy, so
        // leading or trailing spaces never count toward the length limits.
        et_pass.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                //隐藏UI错误
                login_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                pass = s.toString().trim();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        if (isChinaRegister) {
            input_authcode.setVisibility(View.VISIBLE);
            authcode_time.setVisibility(View.VISIBLE);
            auth_title.setText(getResources().getString(R.string.log_in_send_auth_code_msg));
            phonenumber_show.setText(telCode + " " + userName);
        } else {
            //title 修改为 Choose a password
            auth_title.setText(getResources().getString(R.string.register_email_choosepassword));
            phonenumber_show.setText("+" + telCode + " " + userName);
            input_authcode.setVisibility(View.GONE);
            authcode_time.setVisibility(View.GONE);
        }
    }

    /**
     * Seconds left in the resend countdown; a server response replaces it with TimeoutSec, and
     * countDownRunnable sets it back to 60 when it reaches zero.
     */
    private int countDownTime = 60;

    /**
     * Shared by the resend link and the submit button; hasClicked blocks any second tap within one
     * second of the first, on either view.
     */
    class ViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (hasClicked) {
                return;
            }
            hasClicked = true;
            // The reset is scheduled before the switch, so even the early no-network return below
            // frees the buttons after one second.
            clickState(v);
            switch (v.getId()) {
                case R.id.authcode_time:
                    // While a countdown runs isCodeClick is false, so taps on the countdown text
                    // are swallowed; only the resend text that appears at zero opens the retry
                    // dialog.
                    if (isCodeClick) {
                        HashMap<String, String> visitflickerMap = new HashMap<>();
                        visitflickerMap.put("set_changePassword_send", "click");
                        Util.logEvent(UpdatePassActivity.this, "event_set", "set_changePassword_send", visitflickerMap);
                        getAuthCodeDialog();
                    }
                    break;
                case R.id.authcode_submit:
                    // Without a network only a toast is shown, and no validation or loading dialog
                    // follows.
                    if (!GetPhoneInfo.isNetworkAvailable()) {
                        UIUtil.showNoNetworkToast();
                        return;
                    }

                    //检测验证码这些
                    if (isChinaRegister && authCode.length() <= 0) {
                        //发送验证码不能为空
                        login_error.setText(getResources().getString(R.string.log_in_send_auth_code_hint));
                        login_error.setVisibility(View.VISIBLE);
                    } else if (pass.length() <= 0) {
                        //请输入密码
                        login_error.setText(getResources().getString(R.string.please_keyin_password));
                        login_error.setVisibility(View.VISIBLE);
                    } else if (pass.length() < 6) {
                        //密码长度不能小于六位
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.pw_length_not_less_than_six));
                            login_error.setVisibility(View.VISIBLE);
                        }

                    } else if (pass.length() > 20) {
                        //密码长度不能大于20位
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.pw_length_not_less_than_20));
                            login_error.setVisibility(View.VISIBLE);
                        }

                    } else if (Util.containsSpecialChar(pass)) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.specific_text_pass));
                            login_error.setVisibility(View.VISIBLE);
                        }

                    } else if (Util.hasUnsupportedPasswordChar(pass)) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.set_password));
                            login_error.setVisibility(View.VISIBLE);
                        }

                    } else {
                        //隐藏注册错误UI
                        if (login_error != null) {
                            login_error.setVisibility(View.GONE);
                        }

                        // The loading dialog shown here is dismissed in checkAuthCode on failure,
                        // or in requestUpdatePass's callback once the change finishes.
                        UIUtil.getInstance().showLoading(UpdatePassActivity.this, null);
                        if (!isChinaRegister) {
                            requestUpdatePass();
                        } else {
                            //检测短信
                            new AuthCodeRequest(userName, telCode, LanguageManager.getLanguageName(), "")
                                    .requestCheckauthCode(authCode, 1, new AuthCodeRequest.CodeListener() {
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
                    }
                    break;
            }
        }
    }


    /**
     * Each run first decrements and then displays, so a TimeoutSec of 60 shows 59 at once and one
     * less every second after that. It reposts itself on authcode_time, which lets removeCallbacks
     * on that same view stop it. A TimeoutSec of zero or less reaches the end branch on the first
     * run and shows the resend text immediately.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            countDownTime--;
            String countDownTimeShow = String.format(context.getResources().getString(R.string.log_in_send_auth_code_resend_time), countDownTime);
            authcode_time.setText(countDownTimeShow);
            authcode_time.setTextColor(Color.parseColor("#a1a1a1"));
            isCodeClick = false;
            if (countDownTime <= 0) {
                authcode_time.setText(context.getResources().getString(R.string.log_in_send_auth_code_not_receive));
                authcode_time.setTextColor(Color.parseColor("#2686fe"));
                isCodeClick = true;
                // Resetting here means the next countdown starts from 60 unless a server response
                // sets TimeoutSec first.
                countDownTime = 60;
            } else {
                authcode_time.postDelayed(this, 1000);
            }
        }
    };

    private boolean hasClicked = false;

    /**
     * Posting on the clicked view ties the one-second unlock to that view's message queue rather
     * than to a separate timer.
     */
    private void clickState(View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        }, 1000);
    }


    private void requestUpdatePass() {
        // Sends only the user name and new password; for Chinese accounts this runs only after
        // checkAuthCode has seen the verification pass.
        UpdataPassRequest request = new UpdataPassRequest(this, userName, pass);
        request.requestChangePass(new UpdataPassRequest.UpdatePassListener() {
            @Override
            public void result(final BaseBean baseBean) {
                // The loading dialog is dismissed from the callback's own thread before the UI
                // work is posted.
                UIUtil.getInstance().dismissDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (baseBean != null) {
                            // 15000 and 26002 both show a toast and close the screen; 404 shows
                            // the server-failure toast but keeps the screen open, and any other
                            // status or a null response shows the generic data-error toast.
                            if (baseBean.StatusCode == 15000) {
                                //修改成功
                                new SystemBlackToast(UpdatePassActivity.this, getResources().getString(R.string.change_successfully));
                                finish();
                            } else if (baseBean.StatusCode == 26002) {
                                new SystemBlackToast(UpdatePassActivity.this, getResources().getString(R.string.Server_data_changePassword));
                                finish();
                            } else if (baseBean.StatusCode == 404) {
                                new SystemBlackToast(UpdatePassActivity.this, getResources().getString(R.string.Server_fail));
                            } else {
                                //服务器开小差，请稍后重试/.
                                UIUtil.showDataErrorToast();
                            }
                        } else {
                            //服务器开小差，请稍后重试/.
                            UIUtil.showDataErrorToast();
                        }
                    }
                });

            }
        });
    }


    //获取验证吗
    private void requestGetAuthCode() {
        // Clearing isCodeClick first disables resend and makes Back ask for confirmation while the
        // request is pending; the no-network branch sets it back straight away.
        isCodeClick = false;
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.showNoNetworkToast();
            isCodeClick = true;
            return;
        }

        // Set when the user cancels the loading dialog; the listener checks it so a late response
        // cannot start a countdown or show errors after the user gave up.
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        UIUtil.getInstance().showNotificationDialog(UpdatePassActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT,
                getResources().getString(R.string.loading_get), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelled.set(true);
                        // Only a future stored in requestRunnable can be cancelled here; the
                        // cancel path then restores the resend link through
                        // getCodeFailChangeImage.
                        if (requestRunnable != null) {
                            requestRunnable.cancel(true);
                        }
                        getCodeFailChangeImage();
                    }
                });
        AuthCodeRequest request = new AuthCodeRequest(userName, telCode, LanguageManager.getLanguageName(), "");
        request.requestGetauthCode(1, new AuthCodeRequest.CodeListener() {
            @Override
            public void listenerResult(final CreateCodeServer info) {
                if (cancelled.get()) {
                    return;
                }
                // The loading dialog is closed before the result is posted to the UI thread, where
                // getAuthCode starts the countdown or shows the error.
                UIUtil.getInstance().dismissDialog();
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
     * Shared gate for the resend link and the Back button; the countdown, the request start and
     * every failure path set it.
     */
    private boolean isCodeClick = true;

    /**
     * Stops any running countdown and turns the link back into the clickable resend text.
     * runOnUiThread runs the block at once on the main thread and posts it otherwise, so dialog
     * callbacks can also call this. countDownTime is not reset here.
     */
    public void getCodeFailChangeImage() {
        authcode_time.removeCallbacks(countDownRunnable);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                authcode_time.setText(context.getResources().getString(R.string.log_in_send_auth_code_not_receive));
                authcode_time.setTextColor(Color.parseColor("#2686fe"));
                isCodeClick = true;
            }
        });
    }

    /**
     * Two statuses, 16000 and 16002, start the countdown from the server's TimeoutSec. Every other
     * status shows a message in login_error and restores the resend link, and a null response
     * shows a one-line notification dialog instead.
     */
    private void getAuthCode(CreateCodeServer info) {
        if (info != null) {
            if (info.StatusCode == 16000) {
                countDownTime = info.TimeoutSec;
                runOnUiThread(countDownRunnable);
            } else if (info.StatusCode == 16002) {
                countDownTime = info.TimeoutSec;
                runOnUiThread(countDownRunnable);
            } else if (info.StatusCode == 113003) {
                //用户不存在
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.acount_does_not_exist));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == 404) {
                //服务器开小差
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.Server_fail));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == 10) {
                //验证码获取失败
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.failed_to_get_verification_code));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == 26002) {
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.Server_data_changePassword));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == 14001) {
                //用户已存在
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.register_userexist));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else {
                //验证码获取失败，请稍后尝试
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.failed_to_get_verification_code));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            }
        } else {
            //短信验证码请求失败
            UIUtil.getInstance().showNotificationDialog(UpdatePassActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                    getResources().getString(R.string.failed_to_get_verification_code), null);
            getCodeFailChangeImage();
        }


    }

    /**
     * 检查验证码是否正确
     */
    private void checkAuthCode(CreateCodeServer info) {
        // On a passing check the loading dialog stays up while requestUpdatePass runs, and that
        // request's callback closes it; every other outcome closes it here.
        if (info == null || info.StatusCode != 17000) {
            UIUtil.getInstance().dismissDialog();
        }
        if (info != null) {
            if (info.StatusCode == 17000) {
                //校验验证码通过
                requestUpdatePass();
            } else if (info.StatusCode == -10023) {
                //验证码校验格式错误；
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.verification_code_incorrect));
                    login_error.setVisibility(View.VISIBLE);
                }
                // Every failure branch re-enables the resend link at once, even when the countdown
                // was still running, so the user can request a new code after a rejection.
                getCodeFailChangeImage();
            } else if (info.StatusCode == -10024 || info.StatusCode == -10054) {
                //验证码校验错误；
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.verification_code_incorrect));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == -10025) {
                //验证码冲校验码池已被使用,请重新获取验证码
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.verification_code_has_already_been_used));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == -10026) {
                //验证码已经过期,请重新获取
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.verification_code_expired));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == 404) {
                //服务器开小差
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.Server_fail));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == 10) {
                //验证失败
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.failed_to_get_verification_code));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == 26002) {
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.Server_data_changePassword));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else {
                //验证失败，请稍后重试
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.verification_failed));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            }
        } else {
            //验证失败，请稍后重试
            if (login_error != null) {
                login_error.setText(getResources().getString(R.string.verification_failed));
                login_error.setVisibility(View.VISIBLE);
            }
            getCodeFailChangeImage();
        }

    }


    /**
     * Single-button dialog used by Back during a countdown; confirming stops the countdown before
     * finishing so the runnable is not left reposting itself, and cancelling does nothing.
     */
    public void showFinishDialog(String msg, String reMsg, String left) {
        MaterialDialogUtils.showSingleButtonDialog(context, msg, reMsg, left, new MaterialDialogClickListener() {
            @Override
            public void ConfirmClick(DialogInterface dialog, int which) {
                authcode_time.removeCallbacks(countDownRunnable);
                finish();
            }

            @Override
            public void CancelClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Bottom-sheet dialog offered when the resend text is tapped; choosing retry stops any
     * countdown before requesting a new code, so two runnables never decrement the same counter.
     */
    public void getAuthCodeDialog() {
        RetryGetAuthCodeDialog authDialog = new RetryGetAuthCodeDialog(UpdatePassActivity.this, R.style.DialogTips).setUpdateListener(new RetryGetAuthCodeDialog.GetAuthCodeListener() {
            @Override
            public void retryGetAuthCode() {
                EventManager.instance.logEvent(EventTypes.UpdatePass_Btn_GetCode);
                authcode_time.removeCallbacks(countDownRunnable);
                requestGetAuthCode();

            }

            @Override
            public void cancel() {
                EventManager.instance.logEvent(EventTypes.UpdatePass_Btn_Cancel);
            }
        });
        // The width and gravity are changed on the dialog's window only after show() has displayed
        // it.
        authDialog.show();
        // The window is set to the width from ScreenConstants.getScreenWidth() and attached to the bottom of
        // the screen.
        WindowManager.LayoutParams attributes = authDialog.getWindow().getAttributes();
        attributes.width = ScreenConstants.getScreenWidth();
        attributes.gravity = Gravity.BOTTOM;
        authDialog.getWindow().setAttributes(attributes);
        // The window animation style is applied last, after the layout attributes have been set.
        authDialog.getWindow().setWindowAnimations(R.style.setHeadStyle);
    }

}
