/*
 * Runs the account registration screen, offering phone or email sign-up. onCreate builds the views
 * and fetches the country dialing-code list, which presets telCode and countryCode from the
 * device's country. Text watchers copy each input into a field, and submit validates those fields,
 * asks CheckUserNameRequest whether the name is taken, then routes. A China dialing code goes
 * straight to RegisterInputPassActivity, and any other phone number goes to SetUIManager.onLogin,
 * whose Account Kit result is taken up in onActivityResult. Email goes to RegisterRequest, whose
 * success closes the registration and login screens and opens RegisterFinishUpdateHeadActivity.
 */
package net.telrevan.aimee.set.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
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
import net.telrevan.aimee.set.entity.local.LoginSendBean;
import net.telrevan.aimee.set.entity.remote.GetCountryTelCodeResult;
import net.telrevan.aimee.set.listener.OnGetCountryTelCodeCallback;
import net.telrevan.aimee.set.operators.SetUIManager;
import net.telrevan.aimee.set.request.CheckUserNameRequest;
import net.telrevan.aimee.set.request.RegisterRequest;
import net.telrevan.aimee.set.util.CommonUti;
import net.telrevan.aimee.set.util.LoginEditText;
import net.telrevan.aimee.set.util.LoginRegisterType;
import net.telrevan.aimee.set.util.RequestUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.EventTypes;
import net.telrevan.event.operators.EventManager;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout register_select;
    private LinearLayout phone_register_layout;
    private LinearLayout email_register_layout;
    private TextView phone_select;
    private TextView email_select;
    private TextView set_tel_code;
    private LoginEditText set_register_number;
    /**
     * Single error label shared by both forms; setSelectState hides it on every tab switch, and
     * each failed check on submit rewrites its text and shows it.
     */
    private TextView register_error;
    private TextView set_submit;
    private TextView set_register_email_number;
    private TextView set_register_email_pass;
    private LinearLayout set_login_register_foreign_layout;
    private LinearLayout set_login_register_china_layout;
    private TextView set_register_rule;
    private TextView set_login_register_foreign_rule;
    private TextView set_register_police;

    /**
     * Decides which form setSelectState shows and which validation branch submit runs.
     */
    enum SelectType {
        phone,
        email
    }



    /**
     * Starts as phone, so the phone form is what initView shows first; in Chinese-language mode
     * the tabs are hidden and this never changes.
     */
    private SelectType selectType = SelectType.phone;

    /**
     * Dialing code, filled either by the country-list match in getCountryTelCodeList or by the
     * picker result in onActivityResult; phone submit stops with an error while it is null or
     * empty.
     */
    private String telCode;
    /**
     * Trimmed copy of the phone field, kept current by its text watcher so submit reads this
     * rather than the view.
     */
    private String telNumber;

    /**
     * Country code paired with telCode; it is passed to SetUIManager.onLogin for non-China phone
     * numbers.
     */
    private String countryCode;

    /**
     * Trimmed email and password copies kept by the text watchers; both stay null until the user
     * types in the matching field.
     */
    private String emailName;
    private String emailPass;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        // initView must run first because the country-list callback writes into set_tel_code.
        initView();
        getCountryTelCodeList();
    }

    private void initView() {
        register_select = (LinearLayout) findViewById(R.id.register_select);
        phone_register_layout = (LinearLayout) findViewById(R.id.phone_register_layout);
        email_register_layout = (LinearLayout) findViewById(R.id.email_register_layout);
        phone_select = (TextView) findViewById(R.id.phone_select);
        email_select = (TextView) findViewById(R.id.email_select);
        set_tel_code = (TextView) findViewById(R.id.set_tel_code);
        set_register_number = (LoginEditText) findViewById(R.id.set_register_number);
        register_error = (TextView) findViewById(R.id.register_error);
        set_submit = (TextView) findViewById(R.id.set_submit);
        set_register_email_number = (LoginEditText) findViewById(R.id.set_register_email_number);
        set_register_email_pass = (LoginEditText) findViewById(R.id.set_register_email_pass);
        set_login_register_foreign_layout = (LinearLayout) findViewById(R.id.set_login_register_foreign_layout);
        set_login_register_china_layout = (LinearLayout) findViewById(R.id.set_login_register_china_layout);
        set_register_rule = (TextView) findViewById(R.id.set_register_rule);
        set_login_register_foreign_rule = (TextView) findViewById(R.id.set_login_register_foreign_rule);
        set_register_police = (TextView) findViewById(R.id.set_register_police);

        // Every clickable control routes to the single onClick below, which dispatches on the view
        // id.
        set_register_police.setOnClickListener(this);
        set_register_rule.setOnClickListener(this);
        set_login_register_foreign_rule.setOnClickListener(this);
        phone_select.setOnClickListener(this);
        email_select.setOnClickListener(this);
        set_submit.setOnClickListener(this);
        set_tel_code.setOnClickListener(this);
        set_register_number.setDrawable(getResources().getDrawable(R.drawable.login_icon_phone));
        // Only afterTextChanged does work; trimming means an input of " 123456 " is stored as 6
        // characters and passes the minimum-length check.
        set_register_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                telNumber = editable.toString().trim();
            }
        });
        set_register_email_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                emailName = editable.toString().trim();
            }
        });
        set_register_email_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                emailPass = editable.toString().trim();
            }
        });

        // Chinese-language mode hides the phone/email tabs and the email form, leaving phone
        // registration as the only path, and swaps in the China-specific rule links.
        if (LanguageManager.isChinaLanguage()) {
            register_select.setVisibility(View.GONE);
            email_register_layout.setVisibility(View.GONE);
            set_login_register_foreign_layout.setVisibility(View.GONE);
            set_login_register_china_layout.setVisibility(View.VISIBLE);

        } else {
            register_select.setVisibility(View.VISIBLE);
            email_register_layout.setVisibility(View.GONE);
            set_login_register_foreign_layout.setVisibility(View.VISIBLE);
            set_login_register_china_layout.setVisibility(View.GONE);
        }

        // Applies the current selectType so the form visibility and tab styling agree with the
        // field, overriding the layout visibility set just above.
        setSelectState();
    }

    /**
     * Restyles the two tabs and shows only the matching form; the selected tab gets white text
     * while the other gets grey, and each mode has its own pair of background drawables.
     */
    private void setSelectState() {
        if (register_error != null) {
            register_error.setVisibility(View.GONE);
        }
        if (selectType == SelectType.phone) {
            email_select.setTextColor(Color.parseColor("#a3a4a8"));
            phone_select.setBackgroundResource(R.drawable.changepw_tab_bg_phone_l);
            email_select.setBackgroundResource(R.drawable.changepw_tab_bg_phone_r);
            phone_select.setTextColor(Color.parseColor("#ffffff"));
            email_register_layout.setVisibility(View.GONE);
            phone_register_layout.setVisibility(View.VISIBLE);

        } else {
            phone_select.setTextColor(Color.parseColor("#a3a4a8"));
            email_select.setTextColor(Color.parseColor("#ffffff"));
            phone_select.setBackgroundResource(R.drawable.changepw_tab_bg_email_l);
            email_select.setBackgroundResource(R.drawable.changepw_tab_bg_email_r);
            email_register_layout.setVisibility(View.VISIBLE);
            phone_register_layout.setVisibility(View.GONE);
        }
    }


    /**
     * 获取国家列表
     */
    private void getCountryTelCodeList() {


        // The callbacks update views through runOnUiThread, so results arriving off the main
        // thread still touch the UI safely.
        RemoteDataManager.getInstance().getCountryTelCodes(this, new OnGetCountryTelCodeCallback() {
            @Override
            public void success(final GetCountryTelCodeResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A null or empty list is treated like a failed request: a failure toast
                        // is shown and the label falls back to the area-code prompt.
                        if (result.telCodeInfos != null && result.telCodeInfos.size() > 0) {
                            ArrayList<CountryBean> countryList = result.telCodeInfos;
                            String countryCode = LanguageManager.getCountryCode();
                            // The prompt text is set before matching, so if no entry matches the
                            // device country the label keeps the prompt and telCode stays as it
                            // was, which makes phone submit ask for an area code.
                            set_tel_code.setText(getString(R.string.profile_address_areacode));
                            // Matching ignores case, so a device code of "us" matches an entry
                            // "US"; the loop does not break, so if several entries match, the last
                            // one wins.
                            for (CountryBean countryBean : countryList) {
                                if (countryBean.countryCode != null && countryBean.countryCode.equalsIgnoreCase(countryCode)) {
                                    telCode = countryBean.telCode;
                                    // The local countryCode above shadows the field, so the field
                                    // is reached through RegisterActivity.this.
                                    RegisterActivity.this.countryCode = countryBean.countryCode;
                                    set_tel_code.setText(countryBean.countryName + "(" + countryBean.telCode + ")");
                                }
                            }
                        } else {
                            UIUtil.showRequestFailedToast();
                            set_tel_code.setText(getString(R.string.profile_address_areacode));
                        }


                    }
                });

            }

            @Override
            public void failed(ServerErrorTypes errors) {
                UIUtil.showServerError(errors);
                // On failure only the label is reset; any telCode already chosen through the
                // picker is left in place.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        set_tel_code.setText(getString(R.string.profile_address_areacode));
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        // One Intent variable is reused by the branches that start another screen.
        Intent intent = null;
        switch (v.getId()) {

            // Tab switches only change the mode and restyle; text already typed in either form
            // stays in its field.
            case R.id.phone_select:  //电话
                selectType = SelectType.phone;
                setSelectState();
                break;
            case R.id.email_select:   //邮箱
                selectType = SelectType.email;
                setSelectState();
                break;
            case R.id.set_tel_code:
                //注册,输入国家代码
                EventManager.instance.logEvent(EventTypes.Register_Click_CountryCode);
                intent = new Intent(this, CountryTelCodeActivity.class);
                intent.putExtra(CommonUti.EntryActivityType, CommonUti.REGISTER);
                // The chosen country comes back through onActivityResult under
                // CountryTelManager.REQUEST_CODE_SELECT_COUNTRY.
                startActivityForResult(intent, CountryTelManager.REQUEST_CODE_SELECT_COUNTRY);
                break;
            case R.id.set_submit:

                // Ends up holding either the phone number (without the dialing code) or the email,
                // whichever the checks below accepted.
                String userName = null;
                if (selectType == SelectType.phone) {
                    // Checks run in a fixed order and stop at the first failure, so the label
                    // always shows a single message: area code, then empty, then length, then
                    // format.
                    if (telCode == null || telCode.length() <= 0) {
                        register_error.setText(getString(R.string.profile_address_areacode));
                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (telNumber == null || telNumber.length() <= 0) {
                        register_error.setText(getResources().getString(R.string.please_keyin_user_name));
                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Accepted length is 6 to 40 characters inclusive after trimming; for example,
                    // a 5-character number is rejected here, and a 41-character one by the next
                    // check.
                    if (telNumber.length() < 6) {
                        register_error.setText(getResources().getString(R.string.useaname_length_not_less_than_six));

                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (telNumber.length() > 40) {
                        register_error.setText(getResources().getString(R.string.useaname_length_not_less_than_40));

                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Format rule lives in RequestUtil.phoneFormat; it is only reached once the
                    // length is already within bounds.
                    if (!RequestUtil.phoneFormat(telNumber)) {
                        register_error.setText(getResources().getString(R.string.phone_format));

                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    userName = telNumber;
                } else {
                    // Email runs the same empty and 6-to-40 length checks as phone before the
                    // format check.
                    if (emailName == null || emailName.length() <= 0) {
                        register_error.setText(getResources().getString(R.string.please_keyin_user_name));
                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }

                    if (emailName.length() < 6) {
                        register_error.setText(getResources().getString(R.string.useaname_length_not_less_than_six));

                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }

                    if (emailName.length() > 40) {
                        register_error.setText(getResources().getString(R.string.useaname_length_not_less_than_40));

                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }

                    if (!RequestUtil.emailFormat(emailName)) {
                        register_error.setText(getResources().getString(R.string.email_format));

                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }

                    // The password is checked only in email mode; phone users set theirs later on
                    // RegisterInputPassActivity. A null value means the field was never edited and
                    // fails as too short.
                    if (emailPass == null || emailPass.length() < 6) {
                        register_error.setText(getResources().getString(R.string.pw_length_not_less_than_six));
                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Accepted password length is 6 to 20 after trimming; a 21-character password
                    // stops here.
                    if (emailPass.length() > 20) {
                        register_error.setText(getResources().getString(R.string.pw_length_not_less_than_20));
                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    userName = emailName;
                }

                // Only the bare name is checked for existence; in phone mode the dialing code is
                // not part of it.
                CheckUserNameRequest checkUserNameRequest = new CheckUserNameRequest();
                checkUserNameRequest.requestExist(this, userName, new CheckUserNameRequest.CheckUserNameListener() {
                    @Override
                    public void fail() {
                        // Both listener outcomes dismiss the loading dialog before reporting.
                        UIUtil.getInstance().dismissDialog();
                        UIUtil.showRequestFailedToast();
                    }

                    @Override
                    public void exist(final boolean isExist) {
                        UIUtil.getInstance().dismissDialog();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An existing name only shows the error; nothing is sent and the
                                // user stays on this screen.
                                if (isExist) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            register_error.setText(getResources().getString(R.string.register_userexist));
                                            register_error.setVisibility(View.VISIBLE);
                                        }
                                    });
                                } else {
                                    if (selectType == SelectType.phone) {
                                        // A China dialing code skips verification and opens the
                                        // password screen with the China flag set.
                                        if (RequestUtil.isChinaTelCode(telCode)) {
                                            Intent intent = new Intent(RegisterActivity.this, RegisterInputPassActivity.class);
                                            intent.putExtra(RegisterInputPassActivity.INTENT_TELCODE, telCode);
                                            intent.putExtra(RegisterInputPassActivity.INTENT_USERNAME, telNumber);
                                            intent.putExtra(RegisterInputPassActivity.INTENT_TYPE_CHINA, true);
                                            startActivity(intent);
                                        } else {
                                            // Other dialing codes go through SetUIManager.onLogin
                                            // with LoginType.PHONE; the continuation to the
                                            // password screen lives in onActivityResult's
                                            // APP_REQUEST_CODE branch, which passes the China flag
                                            // as false.
                                            SetUIManager.getinstance().onLogin(RegisterActivity.this, LoginType.PHONE, telCode, countryCode, telNumber);
                                        }
                                    } else {
                                        // Email has no separate password step, so registration is
                                        // sent at once with the typed password and no
                                        // LoginSendBean.
                                        loginAndRegisterRequest(emailName, emailPass, LoginRegisterType.Type.Email, null);

                                    }
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.set_register_rule:
            case R.id.set_login_register_foreign_rule:
                // Both rule links, the China one and the foreign one, log the same click events
                // and open the same protocol page.
                HashMap<String, String> maprule = new HashMap<String, String>();
                maprule.put("set_register_rule", "click");
                Util.logEvent(this,
                        "event_register",
                        "set_register_rule", maprule);
                EventManager.instance.logEvent(EventTypes.Login_Click_Service);
                // The query string is appended directly, so the stored URL must already end in "?"
                // or "&" for it to form valid parameters; if nothing is stored, the web view
                // receives a null url.
                String url = SharedPreferencesManager.getInstance().getData("https_registerProtocol");
                if (url != null)
                    url += "ver=" + Util.getVersionCodeWithContext(this)
                            + "&" + "lang="
                            + LanguageManager.getLanguageName()
                            + "&versionName="
                            + Util.getVersionNameFromContext(context);
                intent = new Intent();
                intent.putExtra("url", url);
                intent.putExtra("title",
                        getResources().getString(R.string.register_rule));
                intent.setClass(this, AppBaoWebViewActivity.class);
                startActivity(intent);
                break;
            // Works the same way as the rule links, but reads the policy URL key and uses the
            // policy title.
            case R.id.set_register_police:
                HashMap<String, String> mappolice = new HashMap<String, String>();
                mappolice.put("set_register_rule", "click");
                Util.logEvent(this,
                        "event_register",
                        "set_register_rule", mappolice);
                EventManager.instance.logEvent(EventTypes.Login_Click_Police);
                String purl = SharedPreferencesManager.getInstance().getData("https_registerPolice");
                if (purl != null)
                    purl += "ver=" + Util.getVersionCodeWithContext(this)
                            + "&" + "lang="
                            + LanguageManager.getLanguageName()
                            + "&versionName="
                            + Util.getVersionNameFromContext(context);
                intent = new Intent();
                intent.putExtra("url", purl);
                intent.putExtra("title",
                        getResources().getString(R.string.register_police));
                intent.setClass(this, AppBaoWebViewActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the Account Kit verification result for non-China phone registration.
        if (requestCode == SetUIManager.APP_REQUEST_CODE) {
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            String userName = "";
            String result;
            // An error shows its message as a toast and a cancel does nothing; in either case the
            // user stays here.
            if (loginResult.getError() != null) {
                result = loginResult.getError().getErrorType().getMessage();
                new SystemBlackToast(this, result);

            } else if (loginResult.wasCancelled()) {

            } else {
                // With an access token, its token string is forwarded as the user name; on the
                // authorization-code path the user name stays the empty string it started with.
                if (loginResult.getAccessToken() != null) {
                    String userID = loginResult.getAccessToken().getAccountId();
                    userName = loginResult.getAccessToken().getToken();
                    result = "Success:" + userID;

                } else {
                    String authorizationCode = loginResult.getAuthorizationCode().substring(0, 10);
                    result = String.format("Success:%s...", loginResult.getAuthorizationCode().substring(0, 10));

                }
                // The success text built above is only logged and is not shown to the user.
                Print.i(BaseActivity.class.getSimpleName(), BaseActivity.class.getSimpleName(), result);
                // Forwards the current telCode field with the China flag set to false, so the
                // password screen treats this as a verified non-China phone.
                Intent intent = new Intent(this, RegisterInputPassActivity.class);
                intent.putExtra(RegisterInputPassActivity.INTENT_TELCODE, telCode);
                intent.putExtra(RegisterInputPassActivity.INTENT_USERNAME, userName);
                intent.putExtra(RegisterInputPassActivity.INTENT_TYPE_CHINA, false);
                startActivity(intent);

            }


        }
        // Only a result carrying CountryTelManager.RESULT_CODE_SELECT_COUNTRY replaces the selection. Leaving the
        // picker any other way keeps the previous telCode, countryCode and label.
        if (CountryTelManager.REQUEST_CODE_SELECT_COUNTRY == requestCode && resultCode == CountryTelManager.RESULT_CODE_SELECT_COUNTRY) {
            // The picker answers through CountryTelManager's extras; the label is rebuilt in the
            // same "name(code)" form as the country-list match.
            String telCode = data.getStringExtra(CountryTelManager.EXTRA_TEL_CODE);
            String countryCode = data.getStringExtra(CountryTelManager.EXTRA_COUNTRY_CODE);
            String countryName = data.getStringExtra(CountryTelManager.EXTRA_COUNTRY_NAME);
            this.telCode = telCode;
            this.countryCode = countryCode;
            set_tel_code.setText(countryName + "(" + telCode + ")");
        }
    }


    /**
     * Sends the registration and, on success, moves to the avatar screen. Only the email path
     * calls it, with a null LoginSendBean.
     */
    private void loginAndRegisterRequest(String userName, String userPass, final LoginRegisterType.Type loginResultSender, final LoginSendBean loginSendBean) {
        // The loading dialog is shown here and dismissed in both listener callbacks.
        UIUtil.getInstance().showLoading(this, null);
        RegisterRequest request = new RegisterRequest(this, userName, userPass, loginResultSender, loginSendBean);
        request.setRegisterListener(new RegisterRequest.IRegisterListener() {
            @Override
            public void success(String username) {
                UIUtil.getInstance().dismissDialog();
                Intent intent = null;
                // Finishes every open register, login and Account Kit login screen in the
                // application's activity list, so Back from the next screen cannot return into the
                // sign-up flow. This includes this activity itself.
                for (Activity activity: CrashApplicationLike.activityList){
                    if(activity instanceof RegisterActivity){
                        activity.finish();
                    }
                    if(activity instanceof  LoginActivity){
                        activity.finish();
                    }
                    if(activity instanceof AccountKitLoginActivity){
                        activity.finish();
                    }

                }
                // The avatar screen is started before this activity finishes, so there is always a
                // screen on top.
                intent = new Intent(RegisterActivity.this, RegisterFinishUpdateHeadActivity.class);
                startActivity(intent);
                RegisterActivity.this.finish();
            }

            @Override
            public void error(final String showMsg, int errorType) {
                // The server message is shown as-is in the shared error label; errorType is not
                // used to choose the text.
                UIUtil.getInstance().dismissDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (register_error != null) {
                            register_error.setText(showMsg);
                            register_error.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
        });
        // The request is sent only after the listener is set, so no callback can arrive without a
        // handler.
        request.request();
    }


}
