/*
 * Checks the stored login token with the server through GetUserByToken. Both methods dismiss the
 * loading dialog. A reply counts as valid only with StatusCode 0 and a non-empty UserUID; it is
 * then copied into a UserInfoBean, saved through UserInfoManager and passed to succeed. Any other
 * reply logs out through LogOutManager with the activity given to the constructor. The methods
 * differ only on request failure: requestCheckLogin calls fail, while request tells the listener
 * nothing.
 */
package net.telrevan.aimee.set.request;

import android.app.Activity;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import net.telrevan.aimee.nio.MCRequestClient;
import net.telrevan.aimee.nio.NIConstants;
import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.set.entity.remote.LoginAutoServer;
import net.telrevan.aimee.set.operators.LogOutManager;
import net.telrevan.aimee.set.operators.ServerToLocalManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.common.loading.UIUtil;


public class AutoLoginRequest {
    /**
     * Used only as the context for logging out after an invalid reply.
     */
    private Activity activity;

    public AutoLoginRequest(Activity activity) {
        this.activity = activity;
    }

    /**
     * inListener is called without a null check, so it must be non-null.
     */
    public void requestCheckLogin(final AutoLoginRequest.AutoLoginInListener inListener) {
                MCRequestClient.builder().withConstants(NIConstants.GetUserByToken).listener(new BaseReqListener<LoginAutoServer>() {
                @Override
                public void onFail(ServerErrorTypes types) {
                    UIUtil.getInstance().dismissDialog();
                    inListener.fail();
                }

                @Override
                public void onSuccess(LoginAutoServer server) {
                    UIUtil.getInstance().dismissDialog();
                    // For example, a reply with StatusCode 0 but an empty UserUID still falls
                    // through to logout, as does a null reply.
                    if (server != null && server.StatusCode == 0 && server.UserUID != null && server.UserUID.length() > 0) {
                        UserInfoBean bean = ServerToLocalManager.copyCheckTokenToUserInfo(server);
                        UserInfoManager.instance().saveUserInfo(bean);
                        inListener.succeed(server);
                    } else {
                        LogOutManager.getInstance().logOutNormal(activity,true);
                    }
                }
            }).build().startRequest();
    }

    /**
     * Same as requestCheckLogin, except that a network failure only closes the dialog and
     * inListener is never told.
     */
    public void request(final AutoLoginRequest.AutoLoginInListener inListener) {
                MCRequestClient.builder().withConstants(NIConstants.GetUserByToken).listener(new BaseReqListener<LoginAutoServer>() {
            @Override
            public void onFail(ServerErrorTypes types) {
                UIUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(final LoginAutoServer server) {
                UIUtil.getInstance().dismissDialog();
                // Same validity rule as requestCheckLogin.
                if (server != null && server.StatusCode == 0 && server.UserUID != null && server.UserUID.length() > 0) {
                    UserInfoBean bean = ServerToLocalManager.copyCheckTokenToUserInfo(server);
                    UserInfoManager.instance().saveUserInfo(bean);
                    inListener.succeed(server);
                } else {
                    LogOutManager.getInstance().logOutNormal(activity,true);
                }
            }
        }).build().startRequest();
    }

    public interface AutoLoginInListener {
        void succeed(LoginAutoServer server);

        /**
         * Called only by requestCheckLogin, on network failure; an invalid reply logs out instead.
         */
        void fail();
    }
}
