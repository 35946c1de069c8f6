/*
 * Sends a password change for one user to the update-password web service and reports the outcome
 * through a single callback. The caller builds it with an activity, a user name and the new
 * password, then calls requestChangePass. That call sends both values to the request client as
 * form keys, and the listener gets the server's BaseBean on success or null on failure.
 */
package net.telrevan.aimee.set.request;

import android.app.Activity;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import net.telrevan.aimee.nio.MCRequestClient;
import net.telrevan.aimee.nio.NIConstants;
import net.telrevan.aimee.set.entity.local.UserInfoBean;
import net.telrevan.aimee.set.entity.remote.BaseBean;

public class UpdataPassRequest {

    private static final String TAG = UpdataPassRequest.class.getSimpleName();

    private String userName = "";
    private String pass = "";

    UserInfoBean info = null;

    Activity activity = null;

    public UpdataPassRequest(Activity act,String uN,String cP) {
        userName = uN;
        pass = cP;
        this.activity = act;
    }



    /**
     * A null listener is allowed; the request still runs and its result is dropped. The failure
     * type is not passed on, so callers can tell failure only from the null result.
     */
    public void requestChangePass(final UpdatePassListener signinListener){
        MCRequestClient.builder()
                .withConstants(NIConstants.UpdatePasswordWebService)
                .addKeyValue("username",userName)
                .addKeyValue("newpassword",pass)
                .listener(new BaseReqListener<BaseBean>() {
                    @Override
                    public void onFail(ServerErrorTypes type) {
                        if (signinListener != null){
                            signinListener.result(null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean data) {
                        if (signinListener != null){
                            signinListener.result(data);
                        }
                    }
                })
                .build()
                .startRequest();
    }



    public interface UpdatePassListener{
        public void result(BaseBean result);
    }
}
