/*
 * A verification screen that sends a one-time code to the phone number or email address passed in
 * the launching Intent. The user types the code in, and the server checks it. If the check passes,
 * the screen binds that phone to the logged-in account. For the third-party bind entry, it first
 * registers with the third-party credentials and then binds. The shared flag isCodeClick is false
 * while a send is pending or a countdown runs; it gates the resend link and whether leaving needs
 * a confirmation dialog. countDownRunnable reposts itself on authcode_time once a second, and
 * every exit path removes it before finishing.
 */
package net.telrevan.aimee.set.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.dialog.RetryGetAuthCodeDialog;
import net.telrevan.aimee.set.entity.local.LoginSendBean;
import net.telrevan.aimee.set.entity.remote.CreateCodeServer;
import net.telrevan.aimee.set.entity.remote.UserInfoServer;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.set.request.AuthCodeRequest;
import net.telrevan.aimee.set.request.BindPhoneAndEmailRequest;
import net.telrevan.aimee.set.request.RegisterRequest;
import net.telrevan.aimee.set.util.CommonUti;
import net.telrevan.aimee.set.util.LoginRegisterType;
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

/**
 * 注册框发送验证码
 */

public class SendAuthCodeActivity extends BaseActivity {

	private CustomToolbar titleView;
	private TextView phonenumber_show, authcode_time, authcode_submit,
			testCode, auth_title;
	private EditText input_authcode;
	/**
	 * telCode and authUserName come from the Intent in initData. authCode mirrors the trimmed
	 * input field and starts as "" so the length check on submit works before any typing.
	 */
	private String telCode = "", authUserName = "", authCode = "";
	/**
	 * Selects what happens after a successful code check: bind only (user-detail entry) or
	 * register then bind (third-party bind entry). It stays null if the extra is missing.
	 */
	private String entryType = "";

	/**
	 * The three* fields are filled only for the third-party bind entry, and only registerRequst
	 * reads them.
	 */
	private String threeUser = "";
	private String threePass = "";
	private LoginSendBean threeSendBean;
	private int threeLoginType;
	/**
	 * Debounce flag for the two clickable views; set on click and cleared one second later by
	 * clickState.
	 */
	private boolean hasClicked = false;
	/**
	 * Cleared in requestGetAuthCode and on every countdown tick. It is set back to true when the
	 * countdown reaches zero, when there is no network, or through getCodeFailChangeImage.
	 */
	private boolean isCodeClick = true;// 重新获取验证码是否可点击

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before initView, because initView reads authUserName and telCode to
		// pick the title and the displayed address. A code is then requested at once on opening.
		setContentView(R.layout.set_write_authcode);
		initData();
		initView();
		requestGetAuthCode();
	}

	@Override
	public boolean isNeedLogin() {
		return true;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		// Any other entry value, or none, leaves telCode and authUserName as "", so the screen
		// shows an empty address.
		entryType = intent.getStringExtra(CommonUti.EntryActivityType);
		if (entryType != null
				&& entryType.equals(CommonUti.Entry_Type_userDetatil_phone)) {

			telCode = intent.getStringExtra(CommonUti.CountryDialPrefix);
			authUserName = intent.getStringExtra(CommonUti.UserName);

			//三方绑定手机号
		} else if (entryType != null
				&& entryType.equals(CommonUti.Entry_Type_three_bind_phone)) {

			telCode = intent.getStringExtra(CommonUti.CountryDialPrefix);
			authUserName = intent.getStringExtra(CommonUti.UserName);
			threeSendBean = (LoginSendBean) (intent
					.getSerializableExtra(CommonUti.THREE_BIND_PHONE_BEAN));
			threeUser = intent.getStringExtra(CommonUti.THREE_BIND_PHONE_USER);
			threePass = intent.getStringExtra(CommonUti.THREE_BIND_PHONE_PASS);
			// If the extra is absent, the Facebook ordinal is used; registerRequst maps the
			// ordinal back to an enum value.
			threeLoginType = intent.getIntExtra(
					CommonUti.THREE_BIND_PHONE_LOGIN_TYPE,
					LoginRegisterType.Type.Facebook.ordinal());
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		titleView = (CustomToolbar) findViewById(R.id.rl_head_title);
		phonenumber_show = (TextView) findViewById(R.id.phonenumber_show);
		input_authcode = (EditText) findViewById(R.id.input_authcode);
		authcode_time = (TextView) findViewById(R.id.authcode_time);
		authcode_submit = (TextView) findViewById(R.id.authcode_submit);
		testCode = (TextView) findViewById(R.id.testCode);
		auth_title = (TextView) findViewById(R.id.auth_title);

		// An email-shaped user name shows the address alone. Otherwise the dial prefix is joined
		// with a space, e.g. telCode "+1" and name "5550100" display "+1 5550100".
		if (RequestUtil.emailFormat(authUserName)) {
			auth_title.setText(getResources().getString(
					R.string.auth_code_send_emil));
			phonenumber_show.setText(authUserName);
		} else {
			auth_title.setText(getResources().getString(
					R.string.log_in_send_auth_code_msg));
			phonenumber_show.setText(telCode + " " + authUserName);
		}
		// The submit label starts dimmed (alpha 0x44) because no code has been typed yet.
		authcode_submit.setTextColor(Color.parseColor("#44ffffff"));

		authcode_time.setOnClickListener(new ViewOnClickListener());
		authcode_submit.setOnClickListener(new ViewOnClickListener());
		input_authcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit overwrites authCode with the trimmed text, so "  1234 " is stored as
				// "1234". The label colour then follows it.
				authCode = s.toString().trim();
				setSubmitColor();
			}
		});
		titleView.setTitleListener(new CustomToolbar.TitleOnClickListener() {
			@Override
			public void setRightViewShareListener() {
			}

			@Override
			public void setLeftViewListener() {
				// Same rule as onBackPressed: leave at once when the resend link is available,
				// otherwise ask for confirmation while a send or countdown is in progress.
				if (isCodeClick) {
					finish();
				} else {
					showFinishDialog(getResources().getString(
							R.string.log_in_to_auth_code_delay), getResources()
							.getString(R.string.log_in_to_auth_code_delay_wait),
							getResources().getString(R.string.set_go_back));
				}
			}

			@Override
			public void setRightViewListener() {
			}
		});
	}

	/**
	 * 设置提交按钮的颜色
	 */
	private void setSubmitColor() {
		// Only the colour changes here; the submit click itself returns early when authCode is
		// empty.
		if (authCode == null || authCode.isEmpty()) {
			authcode_submit.setTextColor(Color.parseColor("#44ffffff"));
		} else {
			authcode_submit.setTextColor(Color.parseColor("#ffffffff"));
		}
	}

	class ViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 防止重复点击
			if (hasClicked) {
				return;
			}
			hasClicked = true;
			// The reset is scheduled before the switch, so the early returns below still re-enable
			// clicks after one second.
			clickState(v);
			switch (v.getId()) {
				case R.id.authcode_time://重新获取验证码
					// A resend is only offered once the countdown has ended or a failure has
					// re-enabled the link.
					if (isCodeClick) {
						EventManager.instance.logEvent(EventTypes.AuthCode_Btn_SendCode);
						getAuthCodeDialog();
					}
					break;
				case R.id.authcode_submit://提交验证码
					EventManager.instance.logEvent(EventTypes.AuthCode_Btn_Submit);
					HashMap<String, String> map = new HashMap<>();
					map.put("set_authcode_submit", "click");
					Util.logEvent(SendAuthCodeActivity.this, "event_register",
							"set_authcode_submit", map);

					// Network is checked first, then the code length; with no network a toast is
					// shown and nothing is sent.
					boolean hasNetwork = GetPhoneInfo.isNetworkAvailable();
					if (!hasNetwork) {
						UIUtil.showNoNetworkToast();
						return;
					}
					if (authCode.length() <= 0) {
						return;
					}
					//判断是否有网络连接
					if (!hasNetwork) {
						UIUtil.showNoNetworkToast();
						return;
					}
					// This loading dialog stays open through the check. checkAuthCode dismisses it
					// on every failure path, and the bind or register callbacks dismiss it on
					// success.
					UIUtil.getInstance().showNotificationDialog(SendAuthCodeActivity.this,
							CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT,
							getResources().getString(R.string.loading_load),
							new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
								}
							});
					// 手机号为1，邮箱为0
					int requestType = 1;
					if (RequestUtil.emailFormat(authUserName)){
						requestType = 0;
					}
					// Unlike the send request, the check request passes the current language name.
					AuthCodeRequest authCodeRequest = new AuthCodeRequest(authUserName, telCode, LanguageManager.getLanguageName(), "");
					//验证验证码接口
					authCodeRequest
							.requestCheckauthCode(authCode, requestType, new AuthCodeRequest.CodeListener() {
								@Override
								public void listenerResult(CreateCodeServer info) {
									final CreateCodeServer temp = info;
									// The result is handed to the UI thread before checkAuthCode
									// touches any views.
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											checkAuthCode(temp);
										}
									});
								}
							});

					break;

				default:
					break;
			}

		}
	}

	/**
	 * 点击状态
	 */
	private void clickState(View view) {
		// After 1000 ms the debounce flag is cleared, so two taps within one second count once.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				hasClicked = false;
			}
		}, 1000);
	}

	/**
	 * 按返回键响应的事件
	 */
	@Override
	public void onBackPressed() {
		if (isCodeClick) {
			finish();
		} else {
			showFinishDialog(getResources().getString(
					R.string.log_in_to_auth_code_delay), getResources()
					.getString(R.string.log_in_to_auth_code_delay_wait),
					getResources().getString(R.string.set_go_back));
		}

	}

	/**
	 * 请求获取验证码
	 */
	private void requestGetAuthCode() {
		// The link is disabled before the network check, so a second press cannot start another
		// send. It is re-enabled only if there is no network.
		isCodeClick = false;
		if (!GetPhoneInfo.isNetworkAvailable()) {
			UIUtil.showNoNetworkToast();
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

		// 手机号为1，邮箱为0
		int requestType = 1;
		if (RequestUtil.emailFormat(authUserName)){
			requestType = 0;
		}
		AuthCodeRequest authCodeRequest = new AuthCodeRequest(authUserName,
				telCode, "", "");
		//发送验证码接口
		authCodeRequest.requestGetauthCode(requestType, new AuthCodeRequest.CodeListener() {

			@Override
			public void listenerResult(CreateCodeServer info) {
				final CreateCodeServer temp = info;
				// The loading dialog is dismissed before the result is inspected, so every outcome
				// of getAuthCode starts with no loading dialog.
				UIUtil.getInstance().dismissDialog();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						getAuthCode(temp);
					}
				});
			}
		});

	}

	/**
	 * Seconds left before a resend is allowed. A successful send overwrites it with the server's
	 * TimeoutSec, and a finished countdown resets it to 60.
	 */
	private int countDownTime = 60;
	/**
	 * The runnable decrements before drawing. With TimeoutSec 60, the first label shows 59 and the
	 * 60th tick reaches 0, which restores the "not received" text and re-enables the link. A
	 * TimeoutSec of 0 or less ends on the first tick. Otherwise it reposts itself on authcode_time
	 * every 1000 ms.
	 */
	private Runnable countDownRunnable = new Runnable() {
		@Override
		public void run() {
			countDownTime -= 1;
			String temp = String.format(
					context.getResources().getString(
							R.string.log_in_send_auth_code_resend_time),
					countDownTime);
			authcode_time.setText(temp);
			authcode_time.setTextColor(Color.parseColor("#a1a1a1"));
			isCodeClick = false;
			if (countDownTime <= 0) {
				authcode_time
						.setText(context
								.getResources()
								.getString(
										R.string.log_in_send_auth_code_not_receive));
				authcode_time.setTextColor(Color.parseColor("#2686fe"));
				isCodeClick = true;
				countDownTime = 60;
			} else {
				authcode_time.postDelayed(countDownRunnable, 1000);
			}
		}
	};

	/**
	 * Stops any running countdown, then restores the resend link on the UI thread, so it may be
	 * called from any thread. countDownTime is left as is; the next successful send overwrites it.
	 */
	public void getCodeFailChangeImage() {
		// 发送验证码失败界面显示
		authcode_time.removeCallbacks(countDownRunnable);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				authcode_time
						.setText(context
								.getResources()
								.getString(
										R.string.log_in_send_auth_code_not_receive));
				authcode_time.setTextColor(Color.parseColor("#2686fe"));
				isCodeClick = true;
			}
		});
	}

	/**
	 * 发送验证码请求的回调
	 */
	private void getAuthCode(CreateCodeServer info) {
		// Status codes 16000, 16001 and 16002 all start the countdown from the server's
		// TimeoutSec. Every other code shows a message and re-enables the resend link at once, and
		// so does a null result.
		if (info != null) {
			if (info.StatusCode == 16000) {
				countDownTime = info.TimeoutSec;
				runOnUiThread(countDownRunnable);
			} else if (info.StatusCode == 16001) {
				countDownTime = info.TimeoutSec;
				runOnUiThread(countDownRunnable);
			} else if (info.StatusCode == 16002) {
				countDownTime = info.TimeoutSec;
				runOnUiThread(countDownRunnable);
			} else if (info.StatusCode == 113003) {
				UIUtil.getInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.acount_does_not_exist), null);
				getCodeFailChangeImage();
			} else if (info.StatusCode == 404) {
				new SystemBlackToast(SendAuthCodeActivity.this, getResources().getString(R.string.Server_fail));
				getCodeFailChangeImage();
			} else if (info.StatusCode == 10) {
				new SystemBlackToast(SendAuthCodeActivity.this, getResources().getString(R.string.failed_to_get_verification_code));
				getCodeFailChangeImage();
			} else if (info.StatusCode == 26002) {
				new SystemBlackToast(SendAuthCodeActivity.this, getResources().getString(R.string.Server_data_changePassword));
				getCodeFailChangeImage();
			} else if (info.StatusCode == 14001) {
				new SystemBlackToast(SendAuthCodeActivity.this, getResources().getString(R.string.register_userexist));
				getCodeFailChangeImage();
			} else if (info.StatusCode == -10067) {
				UIUtil.getInstance().dismissDialog();
				new SystemBlackToast(SendAuthCodeActivity.this, getResources().getString(R.string.failed_to_get_verification_code));
				getCodeFailChangeImage();
			} else {
				new SystemBlackToast(SendAuthCodeActivity.this, getResources().getString(R.string.failed_to_get_verification_code));
				getCodeFailChangeImage();
			}
		} else {
			UIUtil.getInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.failed_to_get_verification_code), null);
			getCodeFailChangeImage();
		}
	}

	/**
	 * 验证验证码请求的回调
	 */
	private void checkAuthCode(CreateCodeServer info) {
		if (info != null) {
			// On 17000, the loading dialog is left open and the flow continues with registration
			// or binding, chosen by entryType.
			if (info.StatusCode == 17000) {
				if (entryType.equals(CommonUti.Entry_Type_three_bind_phone)) {
					//注册接口
					registerRequst();
				} else if (entryType
						.equals(CommonUti.Entry_Type_userDetatil_phone)) {
					//绑定手机号接口
					bindPhoneRequest();
				}
			} else if (info.StatusCode == -10023) {
				new SystemBlackToast(SendAuthCodeActivity.this, getResources()
						.getString(R.string.verification_code_incorrect));
				UIUtil.getInstance().dismissDialog();
				// A failed check also stops the countdown, so the user can ask for a new code
				// right away.
				getCodeFailChangeImage();
			} else if (info.StatusCode == -10024 || info.StatusCode == -10054) {
				UIUtil.getInstance().dismissDialog();
				new SystemBlackToast(SendAuthCodeActivity.this, getResources()
						.getString(R.string.verification_code_incorrect));
				getCodeFailChangeImage();
			} else if (info.StatusCode == -10025) {
				UIUtil.getInstance().dismissDialog();
				new SystemBlackToast(SendAuthCodeActivity.this, getResources()
						.getString(R.string.verification_code_has_already_been_used));
				getCodeFailChangeImage();
			} else if (info.StatusCode == -10026) {
				UIUtil.getInstance().dismissDialog();
				new SystemBlackToast(SendAuthCodeActivity.this, getResources()
						.getString(R.string.verification_code_expired));
				getCodeFailChangeImage();
			} else if (info.StatusCode == 404) {
				UIUtil.getInstance().dismissDialog();
				new SystemBlackToast(SendAuthCodeActivity.this, getResources()
						.getString(R.string.Server_fail));
				getCodeFailChangeImage();
			} else if (info.StatusCode == 10) {
				UIUtil.getInstance().dismissDialog();
				new SystemBlackToast(SendAuthCodeActivity.this, getResources().getString(R.string.failed_to_get_verification_code));
				getCodeFailChangeImage();
			} else if (info.StatusCode == 26002) {
				UIUtil.getInstance().dismissDialog();
				new SystemBlackToast(SendAuthCodeActivity.this, getResources().getString(R.string.Server_data_changePassword));
				getCodeFailChangeImage();
			} else {
				UIUtil.getInstance().dismissDialog();
				new SystemBlackToast(SendAuthCodeActivity.this, getResources()
						.getString(R.string.verification_failed));
				getCodeFailChangeImage();
			}
		} else {
			UIUtil.getInstance().dismissDialog();
			UIUtil.getInstance().showNotificationDialog(this,
					CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
					getResources().getString(
							R.string.verification_failed), null);
			getCodeFailChangeImage();
		}
	}

	/**
	 * 绑定手机号
	 */
	private void bindPhoneRequest() {
		// Binds telCode and authUserName to the account currently held by UserInfoManager.
		String uName = UserInfoManager.instance().getUserName();
		BindPhoneAndEmailRequest bindPhoneAndEmailRequest = new BindPhoneAndEmailRequest(this,
				telCode, authUserName, uName, "",
				1);
		bindPhoneAndEmailRequest.bindPhoneRequest(new BindPhoneAndEmailRequest.BindPhoneListener() {
			@Override
			public void succeed(final UserInfoServer info) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UIUtil.getInstance().dismissDialog();
						// Here StatusCode is a string, compared ignoring case, unlike the integer
						// codes of CreateCodeServer.
						if (info != null
								&& info.StatusCode.equalsIgnoreCase("22000")) {
							// On success, every still-running register, login, account-kit or
							// head-update screen in the app-wide activity list is finished; null
							// or already finishing entries are skipped. Then the countdown is
							// stopped and this screen closes.
							for (Activity temp : CrashApplicationLike.activityList) {
								if (temp == null || temp.isFinishing()) {
									continue;
								}
								if (temp instanceof RegisterActivity) {
									temp.finish();
								}
								if (temp instanceof LoginActivity) {
									temp.finish();
								}
								if (temp instanceof AccountKitLoginActivity) {
									temp.finish();
								}

								if (temp instanceof RegisterFinishUpdateHeadActivity) {
									temp.finish();
								}
							}
							authcode_time.removeCallbacks(countDownRunnable);
							finish();
							return;
						} else if (info != null
								&& info.StatusCode.equalsIgnoreCase("-10060")) {
							new SystemBlackToast(SendAuthCodeActivity.this,
									getResources().getString(
											R.string.retry_input_phone));
							return;
						}
					}
				});
			}

			@Override
			public void fail() {
				// The loading dialog is dismissed here before the UI-thread hop; the toast itself
				// is posted to the UI thread.
				UIUtil.getInstance().dismissDialog();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new SystemBlackToast(SendAuthCodeActivity.this,
								getResources().getString(
										R.string.log_in_to_bind_phone_fail));
					}
				});
			}

		});

	}

	/**
	 * 注册接口
	 */
	private void registerRequst() {
		// Maps the stored ordinal back to an enum value. An ordinal matching none of the three
		// checks keeps Facebook.
		LoginRegisterType.Type type = LoginRegisterType.Type.Facebook;
		if (threeLoginType == LoginRegisterType.Type.Facebook.ordinal())
			type = LoginRegisterType.Type.Facebook;

		if (threeLoginType == LoginRegisterType.Type.QQ.ordinal())
			type = LoginRegisterType.Type.QQ;

		if (threeLoginType == LoginRegisterType.Type.Weibo.ordinal())
			type = LoginRegisterType.Type.Weibo;

		RegisterRequest mRegisterRequest;

		mRegisterRequest = new RegisterRequest(this, threeUser, threePass, type, threeSendBean)
				.setRegisterListener(new RegisterRequest.IRegisterListener() {
					@Override
					public void success(String msg) {
						UIUtil.getInstance().dismissDialog();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Registration alone does not finish the flow; the phone is bound
								// next through the same bind request used by the user-detail
								// entry.
								bindPhoneRequest();
							}
						});
					}

					@Override
					public void error(final String error, int errorCode) {
						// The server's error text is shown as-is in a one-line dialog, and the
						// screen stays open so the user can retry.
						UIUtil.getInstance().dismissDialog();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UIUtil.getInstance().showNotificationDialog(
										SendAuthCodeActivity.this,
										CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
										error, null);
							}
						});
					}
				});
		mRegisterRequest.request();
	}

	/**
	 * 弹出确认框
	 */
	public void showFinishDialog(String titile, String message, String confirm) {
		// Confirming removes the pending countdown before finishing, so the runnable does not keep
		// reposting on the view of a closed screen.
		MaterialDialogUtils.showSingleButtonDialog(context, titile, message, confirm, new MaterialDialogClickListener() {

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
	 * 获取新的验证码 提示框
	 */
	public void getAuthCodeDialog() {
		RetryGetAuthCodeDialog secDialog = new RetryGetAuthCodeDialog(
				SendAuthCodeActivity.this, R.style.DialogTips);
		secDialog
				.setUpdateListener(new RetryGetAuthCodeDialog.GetAuthCodeListener() {

					@Override
					public void retryGetAuthCode() {
						// The current countdown is removed before a new send. Otherwise two chains
						// of countDownRunnable would each decrement countDownTime every second.
						authcode_time.removeCallbacks(countDownRunnable);
						requestGetAuthCode();
					}

					@Override
					public void cancel() {

					}
				});
		secDialog.show();
		// After showing, the dialog window is stretched to the full screen width, anchored to the
		// bottom edge, and given the setHeadStyle animation.
		WindowManager.LayoutParams params = secDialog.getWindow()
				.getAttributes();
		params.width = ScreenConstants.getScreenWidth();
		params.gravity = Gravity.BOTTOM;
		secDialog.getWindow().setAttributes(params);
		secDialog.getWindow().setWindowAnimations(
				R.style.setHeadStyle);
	}

	@Override
	protected void onPause() {
		// Hides the soft keyboard from the code field whenever the screen leaves the foreground.
		Util.hideSoftInput(input_authcode);
		super.onPause();
	}
}
