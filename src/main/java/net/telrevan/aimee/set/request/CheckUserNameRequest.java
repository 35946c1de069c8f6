/*
 * Asks the server whether a user name already exists and reports the answer through a callback.
 * Status 0 is passed on as exist(false) and 113011 as exist(true). Any other status, a null reply
 * or a transport failure becomes fail().
 */
package net.telrevan.aimee.set.request;

import android.content.Context;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import net.telrevan.aimee.nio.MCRequestClient;
import net.telrevan.aimee.nio.NIConstants;
import net.telrevan.aimee.set.entity.remote.BaseBean;

public class CheckUserNameRequest {

    /**
     * Returns as soon as the request is started, and the answer arrives later through the
     * listener. The listener may be null.
     */
    public void requestExist(Context context, String userName, final CheckUserNameListener checkUserNameListener) {
        MCRequestClient.builder().withConstants(NIConstants.check_username)
                .addKeyValue("username", userName)
                .listener(new BaseReqListener<BaseBean>() {
                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        if (checkUserNameListener != null) {
                            checkUserNameListener.fail();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean responseBean) {
                        // StatusCode is a number in this reply and is compared with ==.
                        if (responseBean != null && responseBean.StatusCode == 0) {
                            if (checkUserNameListener != null) {
                                checkUserNameListener.exist(false);
                            }
                        } else if (responseBean != null && responseBean.StatusCode == 113011) {
                            if (checkUserNameListener != null) {
                                checkUserNameListener.exist(true);
                            }
                        } else {
                            if (checkUserNameListener != null) {
                                checkUserNameListener.fail();
                            }
                        }
                    }
                }).build().startRequest();

    }


    /**
     * exist(true) fires only for status 113011 and exist(false) only for status 0.
     */
    public interface CheckUserNameListener {
        void exist(boolean isExist);

        void fail();
    }


}
