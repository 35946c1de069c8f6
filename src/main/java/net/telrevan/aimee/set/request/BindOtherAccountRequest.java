/*
 * Binds the current token to a new user name of a given bind type through the
 * visitors_bind_other_account service. Token, name and type are fixed at construction.
 * bindOtherAccountRequest checks connectivity, sends the three values, dismisses the loading
 * dialog and reports to a BindOtherAccountListener. Status -100 logs the user out with the stored
 * activity and skips the listener.
 */
package net.telrevan.aimee.set.request;

import android.app.Activity;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import net.telrevan.aimee.nio.MCRequestClient;
import net.telrevan.aimee.nio.NIConstants;
import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.set.entity.remote.BindOtherAccountResponse;
import net.telrevan.aimee.set.operators.LogOutManager;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.common.loading.UIUtil;

public class BindOtherAccountRequest {
	private static final String TAG = "BindOtherAccountRequest";
	private String Token = "";
	private String NewUserName = "";
	private String BindType = "";
	UserInfoBean info = null;
	/**
	 * Used only as the context for logout on status -100.
	 */
	Activity activity = null;

	public BindOtherAccountRequest(Activity activity, String token, String newUserName,
								   String bindType) {
		Token = token;
		NewUserName = newUserName;
		BindType = bindType;
		this.activity = activity;
	}


	/**
	 * With no network it only shows a toast, and nothing is sent, so the listener is not called.
	 */
	public void bindOtherAccountRequest(final BindOtherAccountListener signinListener) {
		if (GetPhoneInfo.isNetworkAvailable()) {
			MCRequestClient.builder().withConstants(NIConstants.visitors_bind_other_account)
					.addKeyValue("Token", Token)
					.addKeyValue("NewUserName", NewUserName)
					.addKeyValue("BindType", BindType)
					.listener(new BaseReqListener<BindOtherAccountResponse>() {
						@Override
						public void onFail(ServerErrorTypes types) {
							UIUtil.getInstance().dismissDialog();
							if (signinListener != null) {
								signinListener.fail();
							}
						}

						@Override
						public void onSuccess(BindOtherAccountResponse response) {
							UIUtil.getInstance().dismissDialog();
							if (response != null && response.StatusCode == -100) {
								//token过期了或者无效了
								LogOutManager.getInstance().userLogOut(activity);
								return;
							}
							// Status 0 and 113011 both reach succeed with the same response, so
							// the listener must read StatusCode to tell them apart.
							if (response != null && response.StatusCode == 0) {
								if (signinListener != null) {
									signinListener.succeed(response);
								}
							} else {
								if (response != null && response.StatusCode == 113011) {
									if (signinListener != null) {
										signinListener.succeed(response);
									}
								} else {
									// Any other status, or a null response, ends in fail.
									if (signinListener != null) {
										signinListener.fail();
									}
								}

							}
						}
					}).build().startRequest();
		} else {
			UIUtil.showNetworkErrorToast();
		}

	}

	public interface BindOtherAccountListener {
		void succeed(BindOtherAccountResponse response);

		void fail();
	}

}
