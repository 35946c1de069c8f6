/*
 * Requests and checks verification codes over two channels: channel 0 sends to an email account,
 * and any other channel sends to a phone number with regional and country codes. Each call builds
 * a request with MCRequestClient and passes the parsed CreateCodeServer, or null on failure, to a
 * CodeListener. Account, username, regional, type and country are fixed at construction and read
 * by both request methods. sendAuthCode wraps the email path with a loading dialog, toasts, and
 * records the timeout, send time and account in Util.
 */
package net.telrevan.aimee.set.request;

import android.app.Activity;
import android.content.DialogInterface;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.nio.MCRequestClient;
import net.telrevan.aimee.nio.NIConstants;
import net.telrevan.aimee.set.activity.DetailUserActivity;
import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.set.entity.remote.CreateCodeServer;
import net.telrevan.aimee.set.operators.LogOutManager;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;

public class AuthCodeRequest {
	private static final String TAG = "AuthCodeRequest";
	private String requestAcount = "";
	private String username = "";
	private String regional = "";
	private String type = "";
	public static String typeReg = "reg";//type 注册
	public static String typeUpdate = "update";//type 更新
	public static String typeBind = "bind";//type 帮定
	UserInfoBean info = null;
	private String country = "";

	/**
	 * Leaves every field at its empty default; SetRequestServerManager uses it just to reach
	 * sendAuthCode.
	 */
	public AuthCodeRequest() {

	}

	/**
	 * Email-channel constructor: regional and country stay empty, so pair it with channel 0.
	 */
	public AuthCodeRequest(String requestAcount, String type, String usernaem) {
		this.requestAcount = requestAcount;
		this.username = usernaem;
		this.type = type;
	}

	/**
	 * Phone-channel constructor: reads the current country code from LanguageManager, and username
	 * stays empty, so pair it with a nonzero channel.
	 */
	public AuthCodeRequest(String requestAcount, String regional, String username, String type) {
		this.requestAcount = requestAcount;
		this.regional = regional;
		this.type = type;
		country = LanguageManager.getCountryCode();
	}


	/**
	 * Asks the server for a new code. The email branch sends email, language, username and type;
	 * the phone branch sends regional, country, number and type. A network failure gives the
	 * listener null.
	 */
	public void requestGetauthCode(final int channel, final CodeListener codeListener) {
		// The language name goes only into the email request.
		String local = LanguageManager.getLanguageName();

		if (channel == 0) {
			MCRequestClient.builder().withConstants(NIConstants.GetCodeWebService)
					.addKeyValue("email", requestAcount)
					.addKeyValue("language", local)
					.addKeyValue("username", username)
					.addKeyValue("type", type)
					.listener(new BaseReqListener<CreateCodeServer>() {
						@Override
						public void onFail(ServerErrorTypes types) {
							if (codeListener != null) {
								codeListener.listenerResult(null);
							}

						}

						@Override
						public void onSuccess(CreateCodeServer server) {
							if (server != null && server.StatusCode == -100) {
								//token过期了或者无效了
								LogOutManager.getInstance().userLogOut(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1));
								// Returns without calling codeListener, so the caller receives no
								// result for this status.
								return;
							}
							if (codeListener != null) {
								codeListener.listenerResult(server);
							}
						}
					}).build().startRequest();
		} else {
			// country is filled only by the four-argument constructor; otherwise an empty string
			// is sent.
			MCRequestClient.builder().withConstants(NIConstants.GetPhoneCodeWebService)
					.addKeyValue("regional", regional)
					.addKeyValue("country", country)
					.addKeyValue("telphonenumber", requestAcount)
					.addKeyValue("type", type)
					.listener(new BaseReqListener<CreateCodeServer>() {
						@Override
						public void onFail(ServerErrorTypes types) {
							if (codeListener != null) {
								codeListener.listenerResult(null);
							}
						}

						@Override
						public void onSuccess(CreateCodeServer server) {
							if (server != null && server.StatusCode == -100) {
								//token过期了或者无效了
								LogOutManager.getInstance().userLogOut(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1));
								return;
							}
							if (codeListener != null) {
								codeListener.listenerResult(server);
							}
						}
					}).build().startRequest();
		}
	}

	/**
	 * Verifies a code the user entered. Channel 0 sends email and validcode; others send regional,
	 * country, number and validcode. There is no -100 check here, so every reply reaches the
	 * listener whatever its status, and failure gives null.
	 */
	public void requestCheckauthCode(final String validCode, final int channel, final CodeListener codeListener) {
		if (channel == 0) {
			MCRequestClient.builder().withConstants(NIConstants.CheckCodeWebService)
					.addKeyValue("email", requestAcount)
					.addKeyValue("validcode", validCode)
					.listener(new BaseReqListener<CreateCodeServer>() {
						@Override
						public void onFail(ServerErrorTypes types) {
							if (codeListener != null) {
								codeListener.listenerResult(null);
							}
						}

						@Override
						public void onSuccess(CreateCodeServer server) {
							if (codeListener != null) {
								codeListener.listenerResult(server);
							}
						}
					}).build().startRequest();
		} else {
			MCRequestClient.builder().withConstants(NIConstants.CheckPhoneCodeWebService)
					.addKeyValue("regional", regional)
					.addKeyValue("country", country)
					.addKeyValue("telphonenumber", requestAcount)
					.addKeyValue("validcode", validCode)
					.listener(new BaseReqListener<CreateCodeServer>() {
						@Override
						public void onFail(ServerErrorTypes types) {
							if (codeListener != null) {
								codeListener.listenerResult(null);
							}
						}

						@Override
						public void onSuccess(final CreateCodeServer server) {
							if (codeListener != null) {
								codeListener.listenerResult(server);
							}
						}
					}).build().startRequest();
		}
	}


	/**
	 * Shows a loading dialog, then requests an email code through a new instance built with
	 * userBindAcount, type and username, and turns the reply into UI feedback on the activity.
	 */
	public void sendAuthCode(final Activity activity, final String userBindAcount, final String type, String username) {

		// Cancelling the dialog has no effect on the request already under way.
		UIUtil.getInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, activity.getResources().getString(R.string.loading_get_email_code), new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});


		AuthCodeRequest request = new AuthCodeRequest(userBindAcount, type, username);
		request.requestGetauthCode(0, new CodeListener() {

			@Override
			public void listenerResult(final CreateCodeServer loginInfo) {
				// Closes the loading dialog for every result delivered here, before the result is
				// inspected.
				UIUtil.getInstance().dismissDialog();
				// Toasts, dialogs and finish touch the UI, so handling is posted to the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loginInfo != null) {
							//发送验证码成功
							if (loginInfo.StatusCode == 16001) {
								// The timeout is kept in seconds and the send time in
								// milliseconds, so a reader comparing them must convert units.
								Util.authCodeTimeoutSec = loginInfo.TimeoutSec;
								Util.lastAuthCodeSendTime = System.currentTimeMillis();
								Util.lastAuthCodeAccount = userBindAcount;
								new SystemBlackToast(CrashApplicationLike.getAppContext(), activity.getResources().getString(R.string.send_auth_code_success));
								//在DetailUserActivity中重新发送时不关闭当前页面
								if (!(activity instanceof DetailUserActivity)) {
									activity.finish();
								}
								//发送验证码失败
							} else if (loginInfo.StatusCode == -10067) {
								// Shows the same failure message as other statuses, but with the
								// activity as context instead of the application context.
								UIUtil.getInstance().dismissDialog();
								new SystemBlackToast(activity, activity.getResources().getString(R.string.failed_to_get_verification_code));

							} else {
								new SystemBlackToast(CrashApplicationLike.getAppContext(), activity.getResources().getString(R.string.failed_to_get_verification_code));
							}
						} else {
							// A null result comes from onFail and is shown as a one-line dialog
							// rather than a toast.
							UIUtil.getInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, activity.getResources().getString(R.string.failed_to_get_verification_code), null);
						}
					}
				});
			}
		});
	}
	/**
	 * Receives the server reply, or null when the request failed.
	 */
	public interface CodeListener {
		void listenerResult(CreateCodeServer createCodeServer);
	}
}
