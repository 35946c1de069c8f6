/*
 * Refreshes the stored profile of the current user. It reads the username from UserInfoManager,
 * requests that user's profile, and on status 0 with a non-null Profile converts it, saves it and
 * hands it to the listener. Status -100 logs the user out. No network, a transport failure and any
 * other status all end silently, without calling the listener.
 */
package net.telrevan.aimee.set.request;

import android.app.Activity;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import net.telrevan.aimee.nio.MCRequestClient;
import net.telrevan.aimee.nio.NIConstants;
import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.set.entity.remote.GetProfile;
import net.telrevan.aimee.set.listener.RefreshUserInfoListener;
import net.telrevan.aimee.set.operators.LogOutManager;
import net.telrevan.aimee.set.operators.ServerToLocalManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.utils.GetPhoneInfo;

public class RefreshUserInfoRequest {

    /**
     * Needed only to log the user out on status -100.
     */
    private Activity context;

    public RefreshUserInfoRequest(Activity context) {
        this.context = context;
    }

    /**
     * The listener is called only on a successful refresh, so callers cannot count on any
     * callback.
     */
    public void request(final RefreshUserInfoListener listener) {

        if (!GetPhoneInfo.isNetworkAvailable()) {
            return;
        }
        String userName = UserInfoManager.instance().getUserName();
        MCRequestClient.builder().withConstants(NIConstants.user_info_url_v2)
                .addKeyValue("username", userName)
                .addKeyValue("type", "标准型")
                .listener(new BaseReqListener<GetProfile>() {
                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                    }

                    @Override
                    public void onSuccess(GetProfile getProfile) {
                        // -100 is checked first so the logout ends processing before any save.
                        if (getProfile != null && getProfile.StatusCode == -100) {
                            LogOutManager.getInstance().userLogOut(context);
                            return;
                        }
                        if (getProfile != null && getProfile.StatusCode == 0 && getProfile.Profile != null) {
                            UserInfoBean info = ServerToLocalManager.copyRefreshInfoToUserInfo(getProfile.Profile);
                            //保存用户信息
                            UserInfoManager.instance().saveUserInfo(info);
                            if (listener != null) {
                                listener.success(info);
                            }
                        }
                    }
                }).build().startRequest();
    }


}
