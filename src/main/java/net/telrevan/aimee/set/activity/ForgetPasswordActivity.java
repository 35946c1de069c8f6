/*
 * Runs the forgot-password screen: the user enters a phone number or an email address, the app
 * checks that the account exists, and then it moves on to the password reset. onCreate reads the
 * prefilled user name and picks phone or email mode from its format. initView wires the views, and
 * a country tel-code list is fetched so the local country's code can be preselected. Submit checks
 * the format and the tel code, then calls CheckUserNameRequest. If the account exists, either a
 * confirmation dialog or SetUIManager.onLogin follows, and results come back through
 * onActivityResult, which opens UpdatePassActivity. mUserName, telCode, countryCode, selectType
 * and the hasClicked debounce flag are shared by all of these paths.
 */
package net.telrevan.aimee.set.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.LoginType;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.HashMap;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.language.control.CountryTelManager;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.pay.operators.RemoteDataManager;
import net.telrevan.aimee.set.entity.local.CountryBean;
import net.telrevan.aimee.set.entity.remote.GetCountryTelCodeResult;
import net.telrevan.aimee.set.listener.OnGetCountryTelCodeCallback;
import net.telrevan.aimee.set.operators.SetRequestServerManager;
import net.telrevan.aimee.set.operators.SetUIManager;
import net.telrevan.aimee.set.request.AuthCodeRequest;
import net.telrevan.aimee.set.request.CheckUserNameRequest;
import net.telrevan.aimee.set.util.CommonUti;
import net.telrevan.aimee.set.util.LoginEditText;
import net.telrevan.aimee.set.util.RequestUtil;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.dialog.MaterialDialogClickListener;
import net.telrevan.common.dialog.MaterialDialogUtils;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.event.EventTypes;
import net.telrevan.event.operators.EventManager;

/**
 * The screen keeps the typed account in mUserName and the chosen dialling code in telCode, and
 * sends both to UpdatePassActivity once the account is confirmed.
 */
public class ForgetPasswordActivity extends BaseActivity {
    /**
     * Intent extra key for the prefilled account. initView calls length() on the value, so callers
     * must supply a non-null string.
     */
    public static final String PARAM_LOGIN_USERNAME = "PARAM_LOGIN_USERNAME";
    /**
     * Mirrors the input field's text. The TextWatcher in initView updates it on every edit, and
     * setSelectState resets it to "" when it clears the field.
     */
    String mUserName;
    private FrameLayout set_layout_code;
    private TextView set_tel_code;
    private TextView phone_select;
    private TextView email_select;
    private LoginEditText forget_pass_user;
    private TextView forget_pass_error;
    private TextView forget_pass_submit;
    /**
     * Assigned only from the country picker's result in onActivityResult, so it stays null if the
     * user never opens the picker; it is passed to SetUIManager.onLogin as it stands.
     */
    private String countryCode;
    /**
     * Set either by matching the device country after the tel-code fetch or by the country picker.
     * Phone-mode submission is refused while it is empty.
     */
    private String telCode;
    private SelectType selectType = SelectType.phone;
    /**
     * Stays empty until a fetch returns a non-empty list; setSelectState refetches in phone mode
     * while it is still empty.
     */
    ArrayList<CountryBean> countryList = new ArrayList<>();
    /**
     * Debounce flag shared by every RegisterListenerOnClick instance, so one tap on any of the
     * five views blocks taps on all of them for one second.
     */
    private boolean hasClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_forget_pass_activity);
        mUserName = getIntent().getStringExtra(PARAM_LOGIN_USERNAME);
        // The initial tab follows the prefilled value: an email-formatted name opens the email
        // tab, and anything else, including an empty string, opens the phone tab.
        if (RequestUtil.emailFormat(mUserName))
            selectType = SelectType.email;
        else
            selectType = SelectType.phone;
        // initView must run first, because the fetch callback writes to set_tel_code, which only
        // exists after findViewById.
        initView();
        getCountryTelCodeList();
    }

    private void initView() {
        set_layout_code = (FrameLayout) findViewById(R.id.set_layout_code);
        set_tel_code = (TextView) findViewById(R.id.set_tel_code);
        phone_select = (TextView) findViewById(R.id.phone_select);
        email_select = (TextView) findViewById(R.id.email_select);
        forget_pass_user = (LoginEditText) findViewById(R.id.forget_pass_user);
        forget_pass_error = (TextView) findViewById(R.id.forget_pass_error);
        forget_pass_submit = (TextView) findViewById(R.id.forget_pass_submit);
        forget_pass_user.setText(mUserName);
        // Puts the cursor after the prefilled text. This throws if the PARAM_LOGIN_USERNAME extra
        // was missing.
        forget_pass_user.setSelection(mUserName.length());
        phone_select.setOnClickListener(new RegisterListenerOnClick());
        email_select.setOnClickListener(new RegisterListenerOnClick());
        set_tel_code.setOnClickListener(new RegisterListenerOnClick());
        forget_pass_user.setOnClickListener(new RegisterListenerOnClick());
        forget_pass_submit.setOnClickListener(new RegisterListenerOnClick());
        // Sets the submit colour once for the prefilled text, because the watcher added below only
        // fires on later edits.
        setSubmitColor();
        forget_pass_user.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mUserName = s.toString();
                // Re-evaluated on each edit so the submit text dims as soon as the field becomes
                // empty.
                setSubmitColor();
            }
        });
        setSelectState();
    }

    private void setSelectState() {
        if (forget_pass_error != null)
            forget_pass_error.setVisibility(View.GONE);
        if (selectType == SelectType.phone) {//phone
            if (RequestUtil.emailFormat(mUserName)) {
                forget_pass_user.setText("");
                mUserName = "";
            }
            // Retries the tel-code fetch when entering phone mode, in case the earlier request
            // failed or returned nothing.
            if (countryList == null || countryList.size() <= 0)
                getCountryTelCodeList();
            set_layout_code.setVisibility(View.VISIBLE);
            email_select.setTextColor(Color.parseColor("#a3a4a8"));
            phone_select.setBackgroundResource(R.drawable.changepw_tab_bg_phone_l);
            email_select.setBackgroundResource(R.drawable.changepw_tab_bg_phone_r);
            phone_select.setTextColor(Color.parseColor("#ffffff"));
            forget_pass_user.setDrawable(getResources().getDrawable(R.drawable.login_icon_phone));
            forget_pass_user.setHint(getString(R.string.settings_account_changepw_phone));
        } else {
            if (RequestUtil.phoneFormat(mUserName)) {
                forget_pass_user.setText("");
                mUserName = "";
            }
            set_layout_code.setVisibility(View.GONE);
            phone_select.setTextColor(Color.parseColor("#a3a4a8"));
            email_select.setTextColor(Color.parseColor("#ffffff"));
            phone_select.setBackgroundResource(R.drawable.changepw_tab_bg_email_l);
            email_select.setBackgroundResource(R.drawable.changepw_tab_bg_email_r);
            forget_pass_user.setDrawable(getResources().getDrawable(R.drawable.login_icon_email));
            forget_pass_user.setHint(getString(R.string.settings_account_changepw_email));
        }
    }

    /**
     * Asks RemoteDataManager for the country tel-code list. Both callbacks switch to the UI thread
     * before touching views, since they may arrive on another thread.
     */
    private void getCountryTelCodeList() {
        RemoteDataManager.getInstance().getCountryTelCodes(ForgetPasswordActivity.this, new OnGetCountryTelCodeCallback() {
            @Override
            public void success(final GetCountryTelCodeResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.telCodeInfos != null && result.telCodeInfos.size() > 0) {
                            countryList = result.telCodeInfos;
                            String country = LanguageManager.getCountryCode();
                            // Shows the generic area-code label first, so it stays visible when no
                            // entry matches the device country; telCode is then left unset.
                            set_tel_code.setText(getString(R.string.profile_address_areacode));
                            // The loop has no break, so if several entries match the device
                            // country code case-insensitively, the last match sets telCode and the
                            // label. The label reads countryName followed by the tel code in
                            // parentheses.
                            for (CountryBean c : countryList) {
                                if (c.countryCode != null) {
                                    if (c.countryCode.equalsIgnoreCase(country)) {
                                        telCode = c.telCode;
                                        country = c.countryCode;
                                        set_tel_code.setText(c.countryName + "(" + c.telCode + ")");
                                    }
                                }
                            }
                        } else {
                            // A successful response with an empty or null list is treated like a
                            // failure: a toast appears and the default label is shown.
                            UIUtil.showRequestFailedToast();
                            set_tel_code.setText(getString(R.string.profile_address_areacode));
                        }
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes type) {
                UIUtil.showServerError(type);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        set_tel_code.setText(getString(R.string.profile_address_areacode));
                    }
                });
            }
        });
    }

    /**
     * Which account kind the screen is collecting. It drives the tab styling, and it decides
     * whether a tel code is required on submit.
     */
    enum SelectType {
        phone,
        email
    }

    /**
     * Full-opacity white signals a submittable name; 0x44 alpha dims the text when mUserName is
     * null or empty. Only the colour changes, since the submit handler does its own empty check.
     */
    private void setSubmitColor() {
        if (mUserName != null && !mUserName.isEmpty())
            forget_pass_submit.setTextColor(Color.parseColor("#ffffffff"));
        else
            forget_pass_submit.setTextColor(Color.parseColor("#44ffffff"));
    }

    /**
     * One handler for the two tab buttons, the country-code label, the input field and the submit
     * button, dispatched on the view id.
     */
    class RegisterListenerOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A tap arriving within one second of the previous accepted tap is ignored; clickState
            // schedules the reset before any branch runs, so the flag clears even when submit
            // returns early.
            if (hasClicked)
                return;
            hasClicked = true;
            clickState(v);
            // Read on every click, but only the submit branch uses it, and only after the format
            // and tel-code checks pass.
            boolean isAvailableNetwork = GetPhoneInfo.isNetworkAvailable();
            switch (v.getId()) {
                case R.id.email_select:
                    EventManager.instance.logEvent(EventTypes.ForgetPass_Btn_Email);
                    selectType = SelectType.email;
                    setSelectState();
                    break;
                case R.id.phone_select:
                    EventManager.instance.logEvent(EventTypes.ForgetPass_Btn_Phone);
                    selectType = SelectType.phone;
                    setSelectState();
                    break;
                case R.id.set_tel_code:
                    EventManager.instance.logEvent(EventTypes.ForgetPass_Btn_CountryCode);
                    Intent countryIntent = new Intent(ForgetPasswordActivity.this, CountryTelCodeActivity.class);
                    countryIntent.putExtra(CommonUti.EntryActivityType, CommonUti.FORGETPASS);
                    // The picker's answer arrives in onActivityResult under
                    // REQUEST_CODE_SELECT_COUNTRY, where telCode, countryCode and the label are
                    // updated.
                    startActivityForResult(countryIntent, CountryTelManager.REQUEST_CODE_SELECT_COUNTRY);
                    break;
                case R.id.forget_pass_submit:
                    EventManager.instance.logEvent(EventTypes.ForgetPass_Btn_Next);
                    // An empty field returns silently with no message, matching the dimmed submit
                    // colour.
                    if (mUserName.length() <= 0)
                        return;
                    // Input that is neither email- nor phone-formatted gets the same "account does
                    // not exist" message as an unknown account, without any server call.
                    if (RequestUtil.emailFormat(mUserName) || RequestUtil.phoneFormat(mUserName)) {
                        // Only phone mode needs a tel code. An email typed while the phone tab is
                        // active still passes here, and later steps route it by its format.
                        if (selectType == SelectType.phone && TextUtils.isEmpty(telCode)) {
                            forget_pass_error.setText(getString(R.string.profile_address_areacode));
                            forget_pass_error.setVisibility(View.VISIBLE);
                        } else {
                            if (forget_pass_error != null)
                                forget_pass_error.setVisibility(View.GONE);
                            if (!isAvailableNetwork) {
                                UIUtil.showNoNetworkToast();
                                return;
                            }
                            HashMap<String, String> map = new HashMap<>();
                            map.put("changePasswordInput", "click");
                            Util.logEvent(ForgetPasswordActivity.this, "event_set", "changePasswordInput", map);
                            // Non-cancellable loading dialog. Both the fail and exist callbacks
                            // dismiss it, so every outcome of the request clears it.
                            UIUtil.getInstance().showNotificationDialog(ForgetPasswordActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT_NOT_CANCEL, getResources().getString(R.string.loading_load), new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            });
                            new CheckUserNameRequest().requestExist(ForgetPasswordActivity.this, mUserName, new CheckUserNameRequest.CheckUserNameListener() {
                                @Override
                                public void fail() {
                                    UIUtil.getInstance().dismissDialog();
                                    UIUtil.showRequestFailedToast();
                                }

                                @Override
                                public void exist(final boolean isExist) {
                                    UIUtil.getInstance().dismissDialog();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // An unknown account shows the message inline and
                                            // stays on this screen.
                                            if (!isExist) {
                                                forget_pass_error.setText(getResources().getString(R.string.acount_does_not_exist));
                                                forget_pass_error.setVisibility(View.VISIBLE);
                                            } else {
                                                // Routing goes by the format of mUserName, not by
                                                // selectType. Phone numbers with a tel code that
                                                // RequestUtil.isChinaTelCode accepts, and all email
                                                // addresses, go through showSendMessageInfoDialog;
                                                // other phone numbers go straight to
                                                // SetUIManager.onLogin.
                                                if (!RequestUtil.emailFormat(mUserName))//手机号码
                                                {
                                                    if (RequestUtil.isChinaTelCode(telCode)) {
                                                        showSendMessageInfoDialog(getResources().getString(R.string.auth_code_title1), getResources().getString(R.string.auth_code_title2),
                                                                telCode + " " + mUserName, getResources().getString(R.string.cancel), getResources().getString(R.string.log_in_register_confirm));
                                                    } else {
                                                        // countryCode here is null unless the user picked a
                                                        // country, because the automatic match on fetch sets
                                                        // only telCode.
                                                        SetUIManager.getinstance().onLogin(ForgetPasswordActivity.this, LoginType.PHONE, telCode, countryCode, mUserName);
                                                    }
                                                } else {
                                                    showSendMessageInfoDialog(getResources().getString(R.string.auth_code_email1), getResources().getString(R.string.auth_code_email2),
                                                            mUserName, getResources().getString(R.string.cancel), getResources().getString(R.string.log_in_register_confirm));
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        forget_pass_error.setText(getResources().getString(R.string.acount_does_not_exist));
                        forget_pass_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    break;
            }
        }
    }

    /**
     * Clears hasClicked 1000 ms after the tap by posting to the tapped view, which re-enables all
     * five click targets.
     */
    private void clickState(View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        }, 1000);
    }

    /**
     * Shows a confirm/cancel dialog. The arguments are the title, a message line, the account line
     * appended after CRLF, the cancel label and the confirm label. Cancel does nothing, and
     * confirm acts on mUserName as it is at that moment.
     */
    public void showSendMessageInfoDialog(String string, String string2, String string3, String string4, String string5) {
        MaterialDialogUtils.showDialog(context, string, string2 + "\r\n" + string3, string4, string5, new MaterialDialogClickListener() {
            @Override
            public void ConfirmClick(DialogInterface dialog, int which) {
                if (RequestUtil.emailFormat(mUserName)) {//Email
                    long time = System.currentTimeMillis();
                    long seconds = (time - Util.lastAuthCodeSendTime) / 1000;
                    // This throttles resends only for the same address. For example, if the last
                    // code went 30 s ago to this same address and Util.authCodeTimeoutSec is larger,
                    // only the success toast appears and no request is sent. A different address
                    // always sends.
                    if (seconds < Util.authCodeTimeoutSec && mUserName.equals(Util.lastAuthCodeAccount))//不再重复发送验证码
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new SystemBlackToast(CrashApplicationLike.getAppContext(), getResources().getString(R.string.send_auth_code_success));
                            }
                        });
                    } else
                        SetRequestServerManager.instance().emailGetauthCode(ForgetPasswordActivity.this, mUserName, AuthCodeRequest.typeUpdate, ForgetPasswordActivity.this.mUserName);
                } else {
                    // A phone number confirmed in the dialog skips SetUIManager.onLogin and opens
                    // UpdatePassActivity directly with the tel code and number. Finishing here
                    // takes this screen out of the back stack.
                    Intent intent = new Intent(ForgetPasswordActivity.this, UpdatePassActivity.class);
                    intent.putExtra(UpdatePassActivity.INTENT_TELCODE, telCode);
                    intent.putExtra(UpdatePassActivity.INTENT_USERNAME, mUserName);
                    startActivity(intent);
                    ForgetPasswordActivity.this.finish();
                }
            }

            @Override
            public void CancelClick(DialogInterface dialog, int which) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three outcomes: an error shows its message, cancelling does nothing and stays here,
        // and success (token or authorization code) logs and moves on to UpdatePassActivity.
        if (requestCode == SetUIManager.APP_REQUEST_CODE) { // confirm that this response matches your request
            // Assumes a non-null result Intent for this request code; a null one would throw here.
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            String toastMessage;
            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();
                new SystemBlackToast(this, toastMessage);
            } else if (!loginResult.wasCancelled()) {
                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                    loginResult.getAccessToken().getToken();
                } else {
                    // With no access token, the log message shows only the first 10 characters of
                    // the authorization code.
                    toastMessage = String.format("Success:%s...", loginResult.getAuthorizationCode().substring(0, 10));
                }
                // The tag and message prefix use BaseActivity's simple name, not this class's
                // name.
                Print.i(BaseActivity.class.getSimpleName(), BaseActivity.class.getSimpleName(), toastMessage);
                Intent intent = new Intent(ForgetPasswordActivity.this, UpdatePassActivity.class);
                intent.putExtra(UpdatePassActivity.INTENT_TELCODE, telCode);
                intent.putExtra(UpdatePassActivity.INTENT_USERNAME, mUserName);
                startActivity(intent);
                ForgetPasswordActivity.this.finish();
            }
        }

        // Checked separately from the branch above, so each request code is handled on its own.
        if (CountryTelManager.REQUEST_CODE_SELECT_COUNTRY == requestCode) {
            if (resultCode == CountryTelManager.RESULT_CODE_SELECT_COUNTRY) {
                // This local telCode shadows the field, which is why the next assignment qualifies
                // the field with ForgetPasswordActivity.this.
                String telCode = data.getStringExtra(CountryTelManager.EXTRA_TEL_CODE);
                String countryName = data.getStringExtra(CountryTelManager.EXTRA_COUNTRY_NAME);
                countryCode = data.getStringExtra(CountryTelManager.EXTRA_COUNTRY_CODE);
                ForgetPasswordActivity.this.telCode = telCode;
                // Same "name(code)" label format as the automatic match after the tel-code fetch,
                // so both selection paths look the same.
                set_tel_code.setText(countryName + "(" + telCode + ")");
            }
        }
    }
}
