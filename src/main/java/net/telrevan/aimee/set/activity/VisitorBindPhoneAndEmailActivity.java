/*
 * Lets a signed-in visitor bind a phone number or an email address to their account. onCreate
 * chooses the visitor entry type from the language and builds the views. It applies an email
 * preselection passed in the intent and loads the country dialing codes. On submit, the input is
 * validated and CheckUserNameRequest is asked whether the account already exists. A free email, or
 * a free China phone number, gets a confirmation dialog that leads to an auth code. Other phone
 * numbers go to an Account Kit login, whose result returns through onActivityResult and ends in
 * bindPhoneRequest. The fields userBindAcount, telCode, countryCode and selectType carry state
 * between these steps, and hasClicked drops repeated taps.
 */
package net.telrevan.aimee.set.activity;

import android.app.Activity;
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

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.LoginType;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.ArrayList;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.language.control.CountryTelManager;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.pay.operators.RemoteDataManager;
import net.telrevan.aimee.set.entity.local.CountryBean;
import net.telrevan.aimee.set.entity.remote.GetCountryTelCodeResult;
import net.telrevan.aimee.set.entity.remote.UserInfoServer;
import net.telrevan.aimee.set.listener.OnGetCountryTelCodeCallback;
import net.telrevan.aimee.set.operators.SetRequestServerManager;
import net.telrevan.aimee.set.operators.SetUIManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.set.request.AuthCodeRequest;
import net.telrevan.aimee.set.request.BindPhoneAndEmailRequest;
import net.telrevan.aimee.set.request.CheckUserNameRequest;
import net.telrevan.aimee.set.util.CommonUti;
import net.telrevan.aimee.set.util.LoginEditText;
import net.telrevan.aimee.set.util.RequestUtil;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.dialog.MaterialDialogClickListener;
import net.telrevan.common.dialog.MaterialDialogUtils;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;


public class VisitorBindPhoneAndEmailActivity extends BaseActivity {
    /**
     * Set by every click in BindOnclickListener and cleared one second later by clickState; while
     * it is true, every click on every button is ignored.
     */
    private boolean hasClicked;
    /**
     * Mirrors the input box through afterTextChanged, and getCurrentAcountInfo overwrites it with
     * the phone number from Account Kit. It starts as an empty string so the length check on
     * submit never meets null.
     */
    private String userBindAcount = "";
    /**
     * Must be set before initView runs, because initView reads it to decide whether the phone and
     * email tabs are shown.
     */
    private String entryType = "";
    private TextView  bind_error, set_tel_code, change_phone_title2,phone_select,email_select;
    private LoginEditText bind_phone;
    private TextView bind_submit,set_goback;
    private FrameLayout set_layout_code;
    /**
     * Dialing code used for phone binding. It is filled from the matching country in the fetched
     * list, from the country picker, or from the Account Kit account. A null or empty value blocks
     * phone submission.
     */
    private String telCode;
    /**
     * Set only by the country picker result in onActivityResult; it is passed to
     * SetUIManager.onLogin for non-China phone numbers.
     */
    private String countryCode;
    /**
     * Replaced by the server list in getCountryTelCodeList; setSelectState fetches again when this
     * is null or empty.
     */
    ArrayList<CountryBean> countryList = new ArrayList<>();
    enum SelectType{
        phone, email;
    }
    /**
     * Phone is the default; onCreate switches to email when the BINDING_TYPE extra equals
     * BINDING_EMAIL.
     */
    private SelectType selectType=SelectType.phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitor_set_change_phone_activity);
        // Foreign visitors get both phone and email tabs; China visitors are limited to phone,
        // because initView hides the tabs for them.
        if (!LanguageManager.isChinaLanguage()) {
            entryType = CommonUti.ENTRY_TYPE_VISITOR_FOREIGN;
        } else {
            entryType = CommonUti.ENTRY_TYPE_VISITOR_CHINA;
        }
        // initView has to run before setSelectState below, since setSelectState writes to the
        // views it looks up.
        initView();

        String bindingType = getIntent().getStringExtra(CommonUti.BINDING_TYPE);
        if(CommonUti.BINDING_EMAIL.equals(bindingType)){
            selectType=SelectType.email;
            setSelectState();
        }
        // Fetched in both modes, so the dialing codes are ready if the user later switches from
        // email to phone.
        getCountryTelCodeList();
    }

    private void initView() {
        set_layout_code = (FrameLayout) findViewById(R.id.set_layout_code);
        set_tel_code = (TextView) findViewById(R.id.set_tel_code);
        bind_phone = (LoginEditText) findViewById(R.id.bind_user);
        bind_error = (TextView) findViewById(R.id.bind_error);
        bind_submit = (TextView) findViewById(R.id.bind_submit);
        set_goback = (TextView) findViewById(R.id.set_goback);
        change_phone_title2 = (TextView) findViewById(R.id.change_phone_title2);
        phone_select=(TextView) findViewById(R.id.phone_select);
        email_select=(TextView) findViewById(R.id.email_select);
        phone_select.setOnClickListener(new BindOnclickListener());
        email_select.setOnClickListener(new BindOnclickListener());

        // The layout always starts in phone mode; an email preselection in onCreate restyles it
        // afterwards through setSelectState.
        bind_phone.setDrawable(getResources().getDrawable(R.drawable.phone_s));
        bind_phone.setHint(getResources().getString(R.string.set_phone_hint));
        set_layout_code.setVisibility(View.VISIBLE);
        change_phone_title2.setText(getResources().getString(R.string.guest_register_phonenumber_notice));
        if (entryType.equals(CommonUti.ENTRY_TYPE_VISITOR_FOREIGN)) {

            phone_select.setVisibility(View.VISIBLE);
            email_select.setVisibility(View.VISIBLE);
        } else {
            phone_select.setVisibility(View.GONE);
            email_select.setVisibility(View.GONE);

        }
        // The field starts empty, so the submit text starts in the #44ffffff color that
        // afterTextChanged also uses for empty input.
        bind_submit.setTextColor(Color.parseColor("#44ffffff"));


        set_tel_code.setOnClickListener(new BindOnclickListener());
        bind_phone.setOnClickListener(new BindOnclickListener());
        bind_submit.setOnClickListener(new BindOnclickListener());
        set_goback.setOnClickListener(new BindOnclickListener());

        bind_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit hides a previous validation or server error.
                if (bind_error != null) {
                    bind_error.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The submit color follows the input: #ffffffff once at least one character is
                // typed, and back to #44ffffff when the box is cleared.
                userBindAcount = editable.toString();
                if (userBindAcount != null && !userBindAcount.isEmpty()) {
                    bind_submit.setTextColor(Color.parseColor("#ffffffff"));
                } else {
                    bind_submit.setTextColor(Color.parseColor("#44ffffff"));
                }
            }
        });

    }



    // Re-enables clicks after a short delay to ignore repeated taps
    private  void clickState(View view){
        // Posts the reset on the clicked view's handler after 1000 ms, so a double tap within that
        // second runs only once.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked=false;
            }
        },1000);
    }


    private void getCountryTelCodeList() {
        RemoteDataManager.getInstance().getCountryTelCodes(this, new OnGetCountryTelCodeCallback() {
            @Override
            public void success(final GetCountryTelCodeResult result) {
                // The label and list are updated inside runOnUiThread so that views are only
                // touched on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.telCodeInfos != null && result.telCodeInfos.size() > 0) {
                            countryList = result.telCodeInfos;
                            String selectCountryCode=LanguageManager.getCountryCode();
                            // Starts from the generic area-code label and replaces it only when a
                            // list entry's countryCode matches the device country, ignoring case.
                            // For example, "us" matches "US", and the label becomes
                            // countryName(telCode).
                            set_tel_code.setText(getString(R.string.profile_address_areacode));
                            // The loop does not stop at the first match, so if several entries
                            // match, the last one sets telCode and the label.
                            for (CountryBean countryBean : countryList) {
                                if(countryBean.countryCode!=null&&countryBean.countryCode.equalsIgnoreCase(selectCountryCode))
                                {
                                    telCode=countryBean.telCode;
                                    selectCountryCode=countryBean.countryCode;
                                    set_tel_code.setText(countryBean.countryName+"("+countryBean.telCode+")");
                                }
                            }
                        } else {
                            // An empty or missing list is treated like a failed request: a failure
                            // toast is shown and the plain label is kept.
                            UIUtil.showRequestFailedToast();
                            set_tel_code.setText(getString(R.string.profile_address_areacode));
                        }
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes result) {
                UIUtil.showServerError(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After a server error the label goes back to the generic area-code text,
                        // and telCode stays as it was.
                        set_tel_code.setText(getString(R.string.profile_address_areacode));
                    }
                });
            }
        });
    }

    /**
     * Handles two kinds of returned results: Account Kit login under
     * SetUIManager.APP_REQUEST_CODE, and the country picker under
     * CountryTelManager.REQUEST_CODE_SELECT_COUNTRY.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SetUIManager.APP_REQUEST_CODE) {
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            // A login error is shown as a toast with the error type's message. A cancelled login
            // does nothing. Any other result goes on to fetch the account and bind it.
            if (loginResult.getError() != null) {
                new SystemBlackToast(VisitorBindPhoneAndEmailActivity.this,
                        loginResult.getError().getErrorType().getMessage());
            } else if (!loginResult.wasCancelled()) {
                // This message only goes to the log; the user sees nothing until the bind request
                // answers.
                String toastMessage;
                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                } else {
                    toastMessage = String.format(
                            "Success:%s...",
                            loginResult.getAuthorizationCode().substring(0, 10));
                }
                Print.i("BaseActivity", "BaseActivity", toastMessage);
                getCurrentAcountInfo();
            }

        }
        // Both the request code and the result code must match, so backing out of the picker
        // leaves the current country untouched.
        if (CountryTelManager.REQUEST_CODE_SELECT_COUNTRY == requestCode && resultCode == CountryTelManager.RESULT_CODE_SELECT_COUNTRY) {
            String telCodeStr = data.getStringExtra(CountryTelManager.EXTRA_TEL_CODE);
            String countryNameStr=data.getStringExtra(CountryTelManager.EXTRA_COUNTRY_NAME);
            String countryCodeStr=data.getStringExtra(CountryTelManager.EXTRA_COUNTRY_CODE);
            this.telCode=telCodeStr;
            this.countryCode=countryCodeStr;
            set_tel_code.setText(countryNameStr+"("+telCodeStr+")");
        }
    }

    /**
     * Asks Account Kit for the current account. Its phone country code and number replace telCode
     * and userBindAcount, and the pair is passed to bindPhoneRequest. Because of this, the bound
     * number is the verified one and not the text in the input box.
     */
    private void getCurrentAcountInfo() {
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                account.getId();
                account.getEmail();
                PhoneNumber phoneNumber = account.getPhoneNumber();
                phoneNumber.toString();
                telCode  =phoneNumber.getCountryCode();
                userBindAcount = phoneNumber.getPhoneNumber();
                Print.i("BaseActivity", "BaseActivity",telCode+"  "+userBindAcount);
                bindPhoneRequest(telCode, userBindAcount);
            }

            @Override
            public void onError(AccountKitError accountKitError) {
                // If the account cannot be fetched, a bind-failure toast is shown and no bind
                // request is sent.
                new SystemBlackToast(VisitorBindPhoneAndEmailActivity.this,
                        getResources().getString(R.string.log_in_to_bind_phone_fail));
            }
        });
    }


    /**
     * Every clickable view gets its own instance, but hasClicked belongs to the activity, so the
     * one-second lock covers all buttons together.
     */
    class BindOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if(hasClicked){
                return;
            }
            hasClicked=true;
            clickState(v);
            // Network availability is read for every click, but only the submit branch acts on it.
            boolean net = GetPhoneInfo.isNetworkAvailable();
            switch (v.getId()) {
                case R.id.email_select:
                    selectType=SelectType.email;
                    setSelectState();
                    break;
                case R.id.phone_select:
                    selectType=SelectType.phone;
                    setSelectState();
                    break;
                case R.id.set_tel_code:
                    // Opens the country picker; its choice comes back through onActivityResult and
                    // sets telCode, countryCode and the label.
                    Intent intent = new Intent(VisitorBindPhoneAndEmailActivity.this, CountryTelCodeActivity.class);
                    intent.putExtra(CommonUti.EntryActivityType, CommonUti.CHANGEPHONE);
                    startActivityForResult(intent, CountryTelManager.REQUEST_CODE_SELECT_COUNTRY);
                    break;

                case R.id.bind_submit:
                    if (!net) {
                        UIUtil.showNoNetworkToast();
                        break;
                    }
                    // Empty input is ignored with no message; the dimmed submit color is the only
                    // cue.
                    if (userBindAcount.length() <= 0) {
                        return;
                    }
                    // Checks run in order: email format in email mode, then phone format and a
                    // non-empty telCode in phone mode. The first failure shows its message and
                    // stops the submit.
                    if(selectType==SelectType.email){
                        if(!RequestUtil.emailFormat(userBindAcount)){
                            bind_error.setText(getResources().getString(R.string.email_format));
                            bind_error.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    if(selectType==SelectType.phone){
                        if(!RequestUtil.phoneFormat(userBindAcount)){
                            bind_error.setText(getResources().getString(R.string.phone_format));
                            bind_error.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    if(selectType==SelectType.phone){
                        if(TextUtils.isEmpty(telCode)){
                            bind_error.setText(getString(R.string.profile_address_areacode));
                            bind_error.setVisibility(View.VISIBLE);
                            return;
                        }
                    }


                    // The error is cleared once local checks pass, so a stale message does not
                    // stay up while the server is asked.
                    bind_error.setVisibility(View.GONE);

                    // Asks the server whether userBindAcount already belongs to an account; only a
                    // free account moves on to verification.
                    CheckUserNameRequest checkUserNameRequest = new CheckUserNameRequest();

                    checkUserNameRequest.requestExist(VisitorBindPhoneAndEmailActivity.this, userBindAcount, new CheckUserNameRequest.CheckUserNameListener() {
                        @Override
                        public void fail() {
                            // On failure the UIUtil dialog is dismissed and a generic failure
                            // toast is shown; the user can tap submit again.
                            UIUtil.getInstance().dismissDialog();
                            UIUtil.showRequestFailedToast();
                        }

                        @Override
                        public void exist(final boolean isExist) {
                            UIUtil.getInstance().dismissDialog();
                            // The existence answer is handled on the main thread because every
                            // branch below updates views or opens dialogs.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An email already in use shows the retry message. A free
                                    // email opens the confirmation dialog showing the address, and
                                    // its confirm button sends the code.
                                    if(selectType==SelectType.email){
                                        if (isExist) {
                                            bind_error.setText(getResources().getString(R.string.retry_input_email));
                                            bind_error.setVisibility(View.VISIBLE);
                                        } else {
                                            showSendMessageInfoDialog(
                                                    getResources().getString(R.string.auth_code_email1),
                                                    getResources().getString(R.string.auth_code_email2),
                                                    userBindAcount,
                                                    getResources().getString(R.string.cancel),
                                                    getResources().getString(R.string.log_in_register_confirm));
                                        }
                                    }else{

                                        if (isExist) {
                                            bind_error.setText(getResources().getString(R.string.retry_input_phone));
                                            bind_error.setVisibility(View.VISIBLE);
                                        } else {
                                            // A China dialing code gets the confirmation dialog
                                            // showing "telCode number" and the auth-code screen.
                                            // Any other code starts the Account Kit phone login,
                                            // and onActivityResult treats results under
                                            // SetUIManager.APP_REQUEST_CODE as that login.
                                            if (RequestUtil.isChinaTelCode(telCode)) {
                                                showSendMessageInfoDialog(
                                                        getResources().getString(R.string.auth_code_title1),
                                                        getResources().getString(R.string.auth_code_title2),
                                                        telCode + " " + userBindAcount,
                                                        getResources().getString(R.string.cancel),
                                                        getResources().getString(R.string.log_in_register_confirm));
                                            } else {
                                                SetUIManager.getinstance().onLogin(VisitorBindPhoneAndEmailActivity.this, LoginType.PHONE,telCode,countryCode,userBindAcount);
                                            }
                                        }
                                    }

                                }
                            });
                        }
                    });

                    break;
                case R.id.set_goback:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the bind request for the verified phone number together with the current user name
     * from UserInfoManager.
     */
    private void bindPhoneRequest(String telCode, String account) {
        final String registerName = UserInfoManager.instance().getUserName();
        BindPhoneAndEmailRequest addEmailRequest = new BindPhoneAndEmailRequest(this,
                telCode, account, registerName,"",1
        );
        addEmailRequest.bindPhoneRequest(new BindPhoneAndEmailRequest.BindPhoneListener() {
            @Override
            public void succeed( final UserInfoServer infoBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.getInstance().dismissDialog();
                        // Status 22000 finishes every RegisterActivity, LoginActivity and
                        // AccountKitLoginActivity found in CrashApplicationLike.activityList, and
                        // then this screen. Status -10060 shows the phone retry message. Any other
                        // status, or a null body, only dismisses the dialog.
                        if (infoBean != null && infoBean.StatusCode.equalsIgnoreCase("22000")) {
                            for (Activity sigleactivity : CrashApplicationLike.activityList) {
                                if (sigleactivity instanceof RegisterActivity){
                                    sigleactivity.finish();
                                }
                                if (sigleactivity instanceof LoginActivity){
                                    sigleactivity.finish();
                                }
                                if (sigleactivity instanceof AccountKitLoginActivity) {
                                    sigleactivity.finish();
                                }
                            }
                            VisitorBindPhoneAndEmailActivity.this.finish();
                        }
                        else if (infoBean != null && infoBean.StatusCode.equalsIgnoreCase("-10060")) {
                            bind_error.setText(getString(R.string.retry_input_phone));
                            bind_error.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }

            @Override
            public void fail() {
                // On request failure the dialog is dismissed and a bind-failure toast is shown on
                // the main thread; the screen stays open.
                UIUtil.getInstance().dismissDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new SystemBlackToast(VisitorBindPhoneAndEmailActivity.this,
                                getResources().getString(R.string.log_in_to_bind_phone_fail));
                    }
                });

            }
        });

    }

    private void setSelectState() {
        if (bind_error != null) {
            bind_error.setVisibility(View.GONE);
        }
        if(selectType==SelectType.phone){
            if (RequestUtil.emailFormat(userBindAcount)) {
                bind_phone.setText("");
                userBindAcount = "";
            }

            // Coming back to phone mode fetches the country list again if the first fetch failed
            // or came back empty.
            if(countryList==null||countryList.size()<=0){
                getCountryTelCodeList();
            }
            // The dialing-code row is visible only in phone mode; email mode hides it.
            set_layout_code.setVisibility(View.VISIBLE);
            email_select.setTextColor(Color.parseColor("#a3a4a8"));
            phone_select.setBackgroundResource(R.drawable.changepw_tab_bg_phone_l);
            email_select.setBackgroundResource(R.drawable.changepw_tab_bg_phone_r);
            phone_select.setTextColor(Color.parseColor("#ffffff"));
            bind_phone.setHint(getString(R.string.set_phone_hint));
            bind_phone.setDrawable(getResources().getDrawable(R.drawable.login_icon_phone));
            change_phone_title2.setText(getResources().getString(R.string.guest_register_phonenumber_notice));

        }else{

            if (RequestUtil.phoneFormat(userBindAcount)) {
                bind_phone.setText("");
                userBindAcount = "";
            }
            set_layout_code.setVisibility(View.GONE);

            phone_select.setTextColor(Color.parseColor("#a3a4a8"));
            email_select.setTextColor(Color.parseColor("#ffffff"));
            phone_select.setBackgroundResource(R.drawable.changepw_tab_bg_email_l);
            email_select.setBackgroundResource(R.drawable.changepw_tab_bg_email_r);


            bind_phone.setDrawable(getResources().getDrawable(R.drawable.login_icon_email));
            bind_phone.setHint(getString(R.string.set_email_hint));
            change_phone_title2.setText(getResources().getString(R.string.guest_register_email_notice));
        }
    }

    @Override
    protected void onPause() {
        // The soft keyboard is hidden before pausing so it does not stay up over the next screen.
        Util.hideSoftInput(bind_phone);
        super.onPause();
    }

    /**
     * Shows a two-button dialog whose body is str2 and the account on a second line. Only the
     * confirm button acts, and what it does depends on the selectType at the time it is pressed.
     */
    public void showSendMessageInfoDialog(String str1, String str2, String phone, String cancelstr,
                                          String Confirmstr) {
        MaterialDialogUtils.showDialog(context, str1,
                str2 + "\r\n" + phone, cancelstr,
                Confirmstr, new MaterialDialogClickListener() {
                    @Override
                    public void ConfirmClick(DialogInterface dialogInterface, int i) {

                        if(selectType==SelectType.email){
                            final String registerName = UserInfoManager.instance().getUserName();

                            // Whole seconds since the last auth code, truncated by integer
                            // division: 59.9 s counts as 59.
                            long tempTime = System.currentTimeMillis() - Util.lastAuthCodeSendTime;
                            tempTime /= 1000;

                            // If an auth code went to this same address within
                            // Util.authCodeTimeoutSec, no new request is sent and the success
                            // toast is shown again. For example, with a 60 s timeout, a resend
                            // after 20 s only shows the toast.
                            if (tempTime < Util.authCodeTimeoutSec && userBindAcount.equals(Util.lastAuthCodeAccount)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new SystemBlackToast(CrashApplicationLike.getAppContext(), getResources()
                                                .getString(R.string.send_auth_code_success));
                                    }
                                });

                            } else {
                                // Otherwise an email auth code of type AuthCodeRequest.typeBind is
                                // requested for the current user name, and this screen stays open.
                                SetRequestServerManager.instance().emailGetauthCode(
                                        VisitorBindPhoneAndEmailActivity.this, userBindAcount, AuthCodeRequest.typeBind, registerName);
                            }
                        }else{

                            // Phone mode opens the auth-code screen with telCode, the device
                            // country code and the number, then closes this screen.
                            SetUIManager.getinstance().entrySendAuthCodeActivity
                                    (VisitorBindPhoneAndEmailActivity.this, CommonUti.Entry_Type_userDetatil_phone,
                                            telCode, LanguageManager.getCountryCode(), userBindAcount, "");
                            finish();
                        }

                    }

                    @Override
                    public void CancelClick(DialogInterface dialogInterface, int i) {
                    }
                });
    }

    @Override
    public boolean isNeedLogin() {
        // Tells BaseActivity that this screen is only for signed-in users.
        return true;
    }
}
