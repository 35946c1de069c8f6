/*
 * Lets a signed-in user bind a new email address or phone number, with the mode chosen by the
 * entry type passed in the intent; a third-party variant also registers the account before
 * binding. onCreate reads the extras and, in the phone modes, fetches the country dial codes so
 * one can be preselected. A submit click validates the input locally, asks the server whether the
 * account already exists, and then either shows a confirmation dialog that leads to an auth code
 * or starts an Account Kit phone login. The Account Kit result comes back through
 * onActivityResult, which reads the verified account and calls bindPhoneRequest, after
 * registerRequst in the third-party mode. The fields telCode, telNumber, userBindAcount and
 * entryType are shared state that these callbacks write and the submit checks read.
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
import android.widget.EditText;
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
import java.util.HashMap;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.language.control.CountryTelManager;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.pay.operators.RemoteDataManager;
import net.telrevan.aimee.set.entity.local.CountryBean;
import net.telrevan.aimee.set.entity.local.LoginSendBean;
import net.telrevan.aimee.set.entity.remote.GetCountryTelCodeResult;
import net.telrevan.aimee.set.entity.remote.UserInfoServer;
import net.telrevan.aimee.set.listener.OnGetCountryTelCodeCallback;
import net.telrevan.aimee.set.operators.SetRequestServerManager;
import net.telrevan.aimee.set.operators.SetUIManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.set.request.AuthCodeRequest;
import net.telrevan.aimee.set.request.BindPhoneAndEmailRequest;
import net.telrevan.aimee.set.request.CheckUserNameRequest;
import net.telrevan.aimee.set.request.RegisterRequest;
import net.telrevan.aimee.set.util.CommonUti;
import net.telrevan.aimee.set.util.LoginRegisterType;
import net.telrevan.aimee.set.util.RequestUtil;
import net.telrevan.aimee.utils.GetPhoneInfo;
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

/**
 * 绑定手机和邮箱
 */
public class BindPhoneAndEmailActivity extends BaseActivity {

	private TextView set_tel_code;
	private EditText bind_phone;
	private TextView bind_error;// 检测信息
	private FrameLayout set_layout_code;
	private CustomToolbar titleView;
	/**
	 * Mirrors the current text of bind_phone and is updated in afterTextChanged; the submit checks
	 * read this field, not the EditText.
	 */
	private String userBindAcount = "";
	private String title = "";
	/**
	 * Starts as the already bound number from the intent, so the submit check rejects entering it
	 * again; it is overwritten with the number Account Kit reports before the bind request is
	 * sent.
	 */
	private String telNumber = "";
	private String email = "";
	/**
	 * Selects the mode: user-detail email, user-detail phone or third-party phone binding; every
	 * branch in this class compares against it.
	 */
	private String entryType = "";
	/**
	 * Dial prefix used for validation and requests; it is set from the server list, the country
	 * picker or Account Kit, and while it is empty the phone modes cannot submit.
	 */
	private String telCode;
	/**
	 * Only written by the country picker result; it is passed to the Account Kit login call.
	 */
	private String countryCode;
	private TextView bind_submit;
	private TextView change_phone_title1, change_phone_title2;

	/**
	 * The three* fields are filled only in the third-party mode and are forwarded unchanged to
	 * RegisterRequest or to SendAuthCodeActivity.
	 */
	private String threeUser = "";
	private String threePass = "";
	private LoginSendBean threeSendBean;
	/**
	 * Ordinal of LoginRegisterType.Type; it defaults to the Facebook ordinal when the extra is
	 * absent.
	 */
	private int threeLoginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_change_phone_activity);
		// The views are looked up before the extras are read, and initViewTwo runs after them
		// because it needs entryType, email and telNumber.
		initViewOne();
		Intent intent = getIntent();
		entryType = intent.getStringExtra(CommonUti.EntryActivityType);
		title = intent.getStringExtra("title");
		if (entryType != null
				&& entryType.equals(CommonUti.Entry_Type_userDetatil_phone)) {
			telNumber = intent.getStringExtra(CountryTelManager.EXTRA_TEL_NUMBER);
			getCountryTelCodeList();
		} else if (entryType != null
				&& entryType.equals(CommonUti.Entry_Type_three_bind_phone)) {
			telNumber = intent.getStringExtra(CountryTelManager.EXTRA_TEL_NUMBER);
			threeSendBean = (LoginSendBean) intent.getSerializableExtra(CommonUti.THREE_BIND_PHONE_BEAN);
			threeUser = intent.getStringExtra(CommonUti.THREE_BIND_PHONE_USER);
			threePass = intent.getStringExtra(CommonUti.THREE_BIND_PHONE_PASS);
			threeLoginType = intent.getIntExtra(CommonUti.THREE_BIND_PHONE_LOGIN_TYPE, LoginRegisterType.Type.Facebook.ordinal());
			getCountryTelCodeList();
		} else if (entryType != null
				&& entryType.equals(CommonUti.Entry_Type_userDetatil_email)) {
			email = intent.getStringExtra(CountryTelManager.EXTRA_EMAIL);
		}
		// Configures the labels, hint and listeners for the mode chosen above.
		initViewTwo();
		if (entryType != null && (entryType.equals(CommonUti.Entry_Type_userDetatil_phone) || entryType.equals(CommonUti.Entry_Type_three_bind_phone))) {
			getCountryTelCodeList();
		}
	}

	/**
	 * Binds the widget fields; the single input bind_phone is used for both email and phone entry.
	 */
	private void initViewOne() {
		set_layout_code = (FrameLayout) findViewById(R.id.set_layout_code);
		set_tel_code = (TextView) findViewById(R.id.set_tel_code);
		bind_phone = (EditText) findViewById(R.id.bind_user);
		bind_error = (TextView) findViewById(R.id.bind_error);
		bind_submit = (TextView) findViewById(R.id.bind_submit);
		titleView = (CustomToolbar) findViewById(R.id.rl_head_title);
		change_phone_title1 = (TextView) findViewById(R.id.change_phone_title1);
		change_phone_title2 = (TextView) findViewById(R.id.change_phone_title2);
	}

	/**
	 * Adapts the shared layout to the mode: email mode hides the country-code row and uses the
	 * email hint and icon, the phone modes show it. The "current binding" lines appear only when a
	 * current value was passed in.
	 */
	private void initViewTwo() {
		// 判断当前页面是什么类型
		if (entryType.equals(CommonUti.Entry_Type_userDetatil_email)) {
			if (email != null && !email.isEmpty()) {
				// 如果当前传过来的邮箱地址不为空，显示当前绑定邮箱文字。
				change_phone_title1.setText(getResources().getString(
						R.string.current_bind_email) + " " + email);
				change_phone_title2.setText(getResources().getString(
						R.string.change_email));
				change_phone_title1.setVisibility(View.VISIBLE);
				change_phone_title2.setVisibility(View.VISIBLE);
			} else {
				// 如果当前传过来的邮箱地址为空，隐藏textHint文字。
				change_phone_title1.setVisibility(View.GONE);
				change_phone_title2.setVisibility(View.GONE);
			}

			// Email addresses need no dial prefix, so the country picker row is hidden.
			set_layout_code.setVisibility(View.GONE);
			bind_phone.setHint(getResources().getString(R.string.set_email_hint));
			bind_phone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.email_en, 0, 0, 0);// 邮箱
		} else if (entryType.equals(CommonUti.Entry_Type_userDetatil_phone) || entryType.equals(CommonUti.Entry_Type_three_bind_phone)) {
			if (telNumber != null && !telNumber.isEmpty()) {
				// 如果当前传过来的手机号码不为空，显示当前绑定手机号码文字。
				change_phone_title1.setText(getResources().getString(
						R.string.current_bind_phone) + " " + telNumber);
				change_phone_title2.setText(getResources().getString(
						R.string.change_phone));
				change_phone_title1.setVisibility(View.VISIBLE);
				change_phone_title2.setVisibility(View.VISIBLE);
			} else {
				// 如果当前传过来的手机号码为空，隐藏textHint文字。
				change_phone_title1.setVisibility(View.GONE);
				change_phone_title2.setVisibility(View.GONE);
			}

			set_layout_code.setVisibility(View.VISIBLE);
			bind_phone.setHint(getResources().getString(R.string.set_phone_hint));
			bind_phone.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.phone_s, 0, 0, 0);// 手机
		}
		// 给Layout添加标题
		titleView.setTitle(title);
		// The submit text starts dimmed, and the text watcher brightens it once the input is
		// non-empty; this is visual only, since the click handler checks for empty input itself.
		bind_submit.setTextColor(Color.parseColor("#44ffffff"));

		// 设置点击事件
		set_tel_code.setOnClickListener(new RegisterListenerOnClick());
		bind_phone.setOnClickListener(new RegisterListenerOnClick());
		bind_submit.setOnClickListener(new RegisterListenerOnClick());

		bind_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				// Any edit hides a previously shown validation error.
				if (bind_error != null) {
					bind_error.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				userBindAcount = s.toString();
				if (userBindAcount != null && !userBindAcount.isEmpty()) {
					bind_submit.setTextColor(Color.parseColor("#ffffffff"));
				} else {
					bind_submit.setTextColor(Color.parseColor("#44ffffff"));
				}
			}
		});
	}

	/**
	 * Debounce flag shared by all three listener instances because it lives on the activity.
	 */
	private boolean hasClicked = false;

	/**
	 * Clears the flag 1000 ms later through the view's message queue, so a second tap within a
	 * second of the first is ignored; for example, taps at 0 ms and 600 ms run once, and a tap at
	 * 1200 ms runs again.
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
	 * One handler serves the country label, the input field and the submit button and branches on
	 * the view id; a click on the input field passes the debounce but matches no branch.
	 */
	class RegisterListenerOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (hasClicked) {
				return;
			}
			hasClicked = true;
			clickState(v);

			// The network state is read for every click, though only the submit branch uses it.
			boolean networkStatus = GetPhoneInfo.isNetworkAvailable();
			int id = v.getId();
			if (id == R.id.set_tel_code) {
				EventManager.instance.logEvent(EventTypes.Bind_Click_CountryCode);
				Intent intent = new Intent(BindPhoneAndEmailActivity.this,
						CountryTelCodeActivity.class);
				intent.putExtra(CommonUti.EntryActivityType,
						CommonUti.CHANGEPHONE);
				// The chosen country returns through onActivityResult with
				// RESULT_CODE_SELECT_COUNTRY.
				startActivityForResult(intent,
						CountryTelManager.REQUEST_CODE_SELECT_COUNTRY);

			} else if (id == R.id.bind_submit) {
				EventManager.instance.logEvent(EventTypes.Bind_Btn_Submit);
				// Validation is an if/else chain: the first failing check shows its message and
				// stops, and empty input does nothing at all. For example, a well-formed number in
				// phone mode with telCode still empty reaches the area-code prompt.
				if (!networkStatus) {
					UIUtil.showNetworkErrorToast();
				} else if (userBindAcount.length() <= 0) {

				} else if (entryType.equals(CommonUti.Entry_Type_userDetatil_email)
						&& !RequestUtil.emailFormat(userBindAcount)) {
					bind_error.setText(getResources().getString(
							R.string.email_format));
					bind_error.setVisibility(View.VISIBLE);

				} else if ((entryType.equals(CommonUti.Entry_Type_userDetatil_phone) || entryType.equals(CommonUti.Entry_Type_three_bind_phone))
						&& !RequestUtil.phoneFormat(userBindAcount)) {
					bind_error.setText(getResources().getString(
							R.string.phone_format));
					bind_error.setVisibility(View.VISIBLE);

				} else if (set_tel_code
						.getText()
						.toString()
						.contains("\u4e2d\u56fd(+86)")
						&& userBindAcount.length() != 11) {
					bind_error.setText(getResources().getString(
							R.string.phone_format));
					bind_error.setVisibility(View.VISIBLE);
				} else if ((entryType.equals(CommonUti.Entry_Type_userDetatil_phone) || entryType.equals(CommonUti.Entry_Type_three_bind_phone)) &&
						TextUtils.isEmpty(telCode)) {
					bind_error.setText(getString(R.string.profile_address_areacode));
					bind_error.setVisibility(View.VISIBLE);
				} else if (userBindAcount != null
						&& userBindAcount.equals(telNumber)) {
					bind_error.setText(getResources().getString(
							R.string.retry_input_phone));
					bind_error.setVisibility(View.VISIBLE);
				} else if (userBindAcount != null
						&& userBindAcount.equals(email)) {
					if (bind_error != null) {
						bind_error.setText(getResources().getString(
								R.string.retry_input_email));
						bind_error.setVisibility(View.VISIBLE);
					}
				} else {
					if (bind_error != null)
						bind_error.setVisibility(View.GONE);
					// All checks passed: the submit event is logged before the existence check.
					HashMap<String, String> eventValues = new HashMap<String, String>();
					eventValues.put("register_submit", "click");
					Util.logEvent(BindPhoneAndEmailActivity.this, "event_register", "register_submit", eventValues);

					if (entryType.equals(CommonUti.Entry_Type_userDetatil_email)) {

						// Both modes ask the server whether the entered account already exists,
						// and each callback dismisses the loading dialog.
						new CheckUserNameRequest().requestExist(BindPhoneAndEmailActivity.this, userBindAcount, new CheckUserNameRequest.CheckUserNameListener() {
							@Override
							public void fail() {
								UIUtil.getInstance().dismissDialog();

								UIUtil.showRequestFailedToast();
							}

							@Override
							public void exist(final boolean isExist) {
								UIUtil.getInstance().dismissDialog();
								// The result touches views, so it is applied through
								// runOnUiThread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (isExist) {
											bind_error.setText(getResources()
													.getString(R.string.retry_input_email));
											bind_error.setVisibility(View.VISIBLE);
										} else {
												// The address is free, so a dialog asks for
												// confirmation before an auth code is sent to it.
												showSendMessageInfoDialog(getResources().getString(R.string.auth_code_email1), getResources().getString(R.string.auth_code_email2), userBindAcount, getResources().getString(R.string.cancel), getResources().getString(R.string.log_in_register_confirm));

										}
									}
								});
							}
						});
					} else if (entryType.equals(CommonUti.Entry_Type_userDetatil_phone) || entryType.equals(CommonUti.Entry_Type_three_bind_phone)) {
						new CheckUserNameRequest().requestExist(BindPhoneAndEmailActivity.this, userBindAcount, new CheckUserNameRequest.CheckUserNameListener() {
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
										if (isExist) {
											bind_error.setText(getResources().getString(R.string.retry_input_phone));
											bind_error.setVisibility(View.VISIBLE);
										} else {
												// If RequestUtil.isChinaTelCode accepts telCode, the
												// confirmation dialog leads to the app's own
												// auth-code screen; otherwise an Account Kit phone
												// login starts with the number prefilled, and its
												// result is handled in onActivityResult under
												// SetUIManager.APP_REQUEST_CODE.
												if (RequestUtil.isChinaTelCode(telCode)) {
													showSendMessageInfoDialog(getResources().getString(
															R.string.auth_code_title1), getResources().getString(R.string.auth_code_title2), telCode + " " + userBindAcount, getResources().getString(R.string.cancel), getResources().getString(R.string.log_in_register_confirm));
												} else {
													SetUIManager.getinstance().onLogin(BindPhoneAndEmailActivity.this, LoginType.PHONE, telCode, countryCode, userBindAcount);
												}

										}
									}
								});
							}
						});
					}
				}
			}

		}

	}

	/**
	 * Fetches the dial-code list and preselects the entry whose countryCode equals
	 * LanguageManager.getCountryCode(), ignoring case. The label first falls back to the area-code
	 * prompt; if several entries match, the last one wins, and if none match, telCode keeps its
	 * value, which leaves the phone modes blocked at the area-code check when it is still empty.
	 * For example, a matching entry with name N and code C sets telCode to C and the label to
	 * N(C).
	 */
	private void getCountryTelCodeList() {
		RemoteDataManager.getInstance().getCountryTelCodes(BindPhoneAndEmailActivity.this,
				new OnGetCountryTelCodeCallback() {
					@Override
					public void success(final GetCountryTelCodeResult result) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// An empty or missing list is treated as a failed request.
								if (result.telCodeInfos == null
										|| result.telCodeInfos.size() <= 0) {
									UIUtil.showRequestFailedToast();
									set_tel_code
											.setText(getString(R.string.profile_address_areacode));
									return;
								} else {
									ArrayList<CountryBean> list = result.telCodeInfos;
									String languageCode = LanguageManager.getCountryCode();
									set_tel_code
											.setText(getString(R.string.profile_address_areacode));
									for (CountryBean bean : list) {
										if (bean.countryCode != null &&
												bean.countryCode.equalsIgnoreCase(languageCode)) {
											telCode = bean.telCode;
											languageCode = bean.countryCode;
											set_tel_code.setText(bean.countryName
													+ "(" + bean.telCode + ")");
										}
									}
								}
							}
						});

					}

					@Override
					public void failed(ServerErrorTypes serverErrorTypes) {
						// On a server error the label falls back to the area-code prompt, so the
						// user can still pick a country manually.
						UIUtil.showServerError(serverErrorTypes);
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
	 * Handles two results: the Account Kit phone login and the country picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SetUIManager.APP_REQUEST_CODE) { // confirm that this
			// response
			// matches your
			// request
			AccountKitLoginResult loginResult = data
					.getParcelableExtra("account_kit_log_in_result");
			String toastMessage;
			// Only an error-free, non-cancelled login goes on to getCurrentAcountInfo; the success
			// message is written only to the log.
			if (loginResult.getError() != null) {
				toastMessage = loginResult.getError().getErrorType()
						.getMessage();
			} else if (!loginResult.wasCancelled()) {
				if (loginResult.getAccessToken() != null) {
					toastMessage = "Success:"
							+ loginResult.getAccessToken().getAccountId();
				} else {
					toastMessage = String.format("Success:%s...",
							loginResult.getAuthorizationCode().substring(0, 10));
				}
				Print.i(BaseActivity.class.getSimpleName(),
						BaseActivity.class.getSimpleName(), toastMessage);

				getCurrentAcountInfo();
			}
		}

		// The picker result replaces telCode and countryCode and relabels the country row as
		// name(code).
		if (CountryTelManager.REQUEST_CODE_SELECT_COUNTRY == requestCode
				&& resultCode == CountryTelManager.RESULT_CODE_SELECT_COUNTRY) {
			String telCode = data.getStringExtra(CountryTelManager.EXTRA_TEL_CODE);
			String countryName = data
					.getStringExtra(CountryTelManager.EXTRA_COUNTRY_NAME);
			countryCode = data.getStringExtra(CountryTelManager.EXTRA_COUNTRY_CODE);
			this.telCode = telCode;
			this.set_tel_code.setText(countryName + "(" + telCode + ")");
		}

	}

	/**
	 * Replaces telCode and telNumber with the values Account Kit verified, then either binds
	 * directly in the user-detail phone mode or registers first in the third-party mode; other
	 * modes stop here.
	 */
	private void getCurrentAcountInfo() {
		AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
			@Override
			public void onSuccess(final Account account) {
				// Get Account Kit ID
				String accountKitId = account.getId();
				// E-mail address

				String email = account.getEmail();

				PhoneNumber phoneNumber = account.getPhoneNumber();
				String phoneNumberString = phoneNumber.toString();
				telCode = account.getPhoneNumber().getCountryCode();
				telNumber = account.getPhoneNumber().getPhoneNumber();
				Print.i(BaseActivity.class.getSimpleName(),
						BaseActivity.class.getSimpleName(), telCode + "  "
								+ telNumber);

				if (entryType.equals(CommonUti.Entry_Type_userDetatil_phone)) {
					bindPhoneRequest();
				} else if (entryType.equals(CommonUti.Entry_Type_three_bind_phone)) {
					registerRequst();
				}
			}

			;

			@Override
			public void onError(final AccountKitError error) {
				UIUtil.showRequestFailedToast();
			}

			;
		});
	}

	/**
	 * Maps the stored ordinal back to a login type; an ordinal matching none of the three checks
	 * keeps Facebook. For example, the QQ ordinal selects QQ.
	 */
	private void registerRequst() {
		LoginRegisterType.Type type = LoginRegisterType.Type.Facebook;
		if (threeLoginType == LoginRegisterType.Type.Facebook.ordinal()) {
			type = LoginRegisterType.Type.Facebook;
		}
		if (threeLoginType == LoginRegisterType.Type.QQ.ordinal()) {
			type = LoginRegisterType.Type.QQ;
		}
		if (threeLoginType == LoginRegisterType.Type.Weibo.ordinal()) {
			type = LoginRegisterType.Type.Weibo;
		}
		RegisterRequest registerRequest = new RegisterRequest(this, threeUser, threePass, type, threeSendBean).setRegisterListener(new RegisterRequest.IRegisterListener() {
			@Override
			public void success(String userName) {
				UIUtil.getInstance().dismissDialog();
				// Binding runs only after registration succeeds, using the telCode and telNumber
				// set from Account Kit.
				bindPhoneRequest();
			}

			@Override
			public void error(final String errorTypes, final int ret) {
				UIUtil.getInstance().dismissDialog();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						registerFail(errorTypes, ret);
					}
				});
			}
		});
		registerRequest.request();
	}

	/**
	 * Shows the server's error text in a one-line notification dialog.
	 */
	private void registerFail(final String errorTypes, int ret) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIUtil.getInstance().showNotificationDialog(
						BindPhoneAndEmailActivity.this,
						CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, errorTypes,
						null);
			}
		});
	}

	/**
	 * Sends the bind request for the current user name with the Account Kit telCode and telNumber;
	 * the empty string and 1 are passed as they are.
	 */
	private void bindPhoneRequest() {
		String userName = UserInfoManager.instance().getUserName();
		BindPhoneAndEmailRequest request = new BindPhoneAndEmailRequest(
				BindPhoneAndEmailActivity.this, telCode, telNumber, userName,
				"", 1);
		request.bindPhoneRequest(new BindPhoneAndEmailRequest.BindPhoneListener() {
			@Override
			public void succeed(final UserInfoServer infoBean) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UIUtil.getInstance().dismissDialog();
						// On status "22000" this screen closes, and the activity stack is walked
						// from the top down, finishing any RegisterActivity, LoginActivity or
						// AccountKitLoginActivity still open.
						if (infoBean != null && infoBean.StatusCode.equalsIgnoreCase("22000")) {
							finish();
							ArrayList<Activity> stack = CrashApplicationLike.activityList;
							for (int i = stack.size() - 1; i >= 0; i--) {
								Activity activity = stack.get(i);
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
						} else if (infoBean != null && infoBean.StatusCode.equalsIgnoreCase("-10060")) {
							if (entryType
									.equals(CommonUti.Entry_Type_three_bind_phone)) {
								finish();
							} else {
								bind_error.setText(getString(R.string.retry_input_phone));
								bind_error.setVisibility(View.VISIBLE);
							}
						}
					}
				});

			}

			@Override
			public void fail() {
				UIUtil.getInstance().dismissDialog();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new SystemBlackToast(BindPhoneAndEmailActivity.this,
								getResources().getString(
										R.string.log_in_to_bind_phone_fail));
					}
				});

			}
		});
	}

	/**
	 * Shows mText1 and mText2 as two lines joined by CRLF; the confirm action depends on
	 * entryType, and cancel does nothing.
	 */
	public  void showSendMessageInfoDialog(String title,String mText1,String mText2,String cancle,String confirm){
		MaterialDialogUtils.showDialog(context, title, mText1 +"\r\n" +mText2, cancle, confirm, new MaterialDialogClickListener() {
			@Override
			public void ConfirmClick(DialogInterface dialog, int which) {
				if (entryType.equals(CommonUti.Entry_Type_userDetatil_email)) {
					HashMap<String, String> eventValues = new HashMap<String, String>();
					eventValues.put("moman_user_detail_bind_newemail", "click");
					Util.logEvent(BindPhoneAndEmailActivity.this,
							"event_user_detail", "moman_user_detail_bind_newemail", eventValues);

					// A missing user name is sent as an empty string.
					String uname = UserInfoManager.instance().getUserName();
					if (uname == null || uname.isEmpty()) {
						uname = "";
					}
					// A new email request is skipped when the same address was sent to within
					// Util.authCodeTimeoutSec. For example, with an interval of 60, a retry after
					// 45 s (45 < 60) only shows the success toast.
					if((System.currentTimeMillis() - Util.lastAuthCodeSendTime) / 1000 < Util.authCodeTimeoutSec  && userBindAcount.equals(Util.lastAuthCodeAccount)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								new SystemBlackToast(CrashApplicationLike.getAppContext(), getResources().getString(R.string.send_auth_code_success));
							}
						});

					}else{
						SetRequestServerManager.instance().emailGetauthCode(BindPhoneAndEmailActivity.this, userBindAcount, AuthCodeRequest.typeBind,uname);
					}
				} else if (entryType.equals(CommonUti.Entry_Type_userDetatil_phone)) {
					HashMap<String, String> eventValues = new HashMap<String, String>();
					eventValues.put("moman_user_detail_bind_newphone", "click");
					Util.logEvent(BindPhoneAndEmailActivity.this,
							"event_user_detail", "moman_user_detail_bind_newphone", eventValues);
					// The user-detail phone mode hands the prefix, locale country code and number
					// to the auth-code screen and closes this one.
					SetUIManager.getinstance().entrySendAuthCodeActivity(
							BindPhoneAndEmailActivity.this,
							CommonUti.Entry_Type_userDetatil_phone, telCode,
							LanguageManager.getCountryCode(), userBindAcount,"");
					finish();
				} else if (entryType.equals(CommonUti.Entry_Type_three_bind_phone)) {
					HashMap<String, String> eventValues = new HashMap<String, String>();
					eventValues.put("moman_user_detail_bind_newphone", "click");
					Util.logEvent(BindPhoneAndEmailActivity.this,
							"event_user_detail", "moman_user_detail_bind_newphone", eventValues);
					// The third-party mode forwards all three* values so the auth-code screen can
					// carry on with registration; the password is sent empty.
					Intent intent = new Intent(BindPhoneAndEmailActivity.this,
							SendAuthCodeActivity.class);
					intent.putExtra(CommonUti.EntryActivityType,
							CommonUti.Entry_Type_three_bind_phone);
					intent.putExtra(CommonUti.CountryDialPrefix, telCode);
					intent.putExtra(CommonUti.CountryISO,
							LanguageManager.getCountryCode());// 标准化的国别编码
					intent.putExtra(CommonUti.UserName, userBindAcount);
					intent.putExtra(CommonUti.THREE_BIND_PHONE_BEAN,
							threeSendBean);
					intent.putExtra(CommonUti.THREE_BIND_PHONE_USER, threeUser);
					intent.putExtra(CommonUti.THREE_BIND_PHONE_PASS, threePass);
					intent.putExtra(CommonUti.THREE_BIND_PHONE_LOGIN_TYPE,
							threeLoginType);
					intent.putExtra(CommonUti.Password, "");
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void CancelClick(DialogInterface dialog, int which) {

			}
		});
	}
	@Override
	public boolean isNeedLogin() {
		return true;
	}
}
