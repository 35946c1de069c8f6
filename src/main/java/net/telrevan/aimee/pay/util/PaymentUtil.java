/*
 * Submits a purchase of one unit of a product and passes the outcome to an optional OnCallback.
 * The request parameters carry the product id and a count of 1, plus a fixed anonymous token when
 * the scene type is 102 and no user is logged in. A network failure goes to onError with its own
 * error type, and a response with status -100 logs the user out and calls nothing back. A missing
 * response or any other non-zero status becomes onError(ERROR_DATA), and status 0 goes to
 * onSuccess2.
 */
package net.telrevan.aimee.pay.util;

import android.app.Activity;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.HashMap;
import java.util.Map;

import net.telrevan.aimee.nio.MCRequestClient;
import net.telrevan.aimee.nio.NIConstants;
import net.telrevan.aimee.pay.enties.remote.SubmitVirtualOrderResponse;
import net.telrevan.aimee.set.operators.LogOutManager;
import net.telrevan.aimee.set.operators.UserInfoManager;

public class PaymentUtil {

    public static void payProduct(Activity activity,String productId, int currentSceneType, final OnCallback callback) {
        Map<String, String> paras = new HashMap<>();
        paras.put("ProductId", productId + "");
        paras.put("ProductCount", "1");
        if (currentSceneType == 102
                && !UserInfoManager.isLogin()
                ) {
            paras.put("Token", "anonymous_token");
        }

        MCRequestClient.builder().withConstants(NIConstants.e_product_payment).addParasMap(paras).listener(new BaseReqListener<SubmitVirtualOrderResponse>() {

            @Override
            public void onSuccess(SubmitVirtualOrderResponse response) {
                handleResponse(response);
            }

            @Override
            public void onFail(ServerErrorTypes errorTypes) {
                if (callback != null)
                    callback.onError(errorTypes);
            }

            public void handleResponse(SubmitVirtualOrderResponse response) {
                // The -100 check comes first so the logout path returns before the error branch
                // below, which would otherwise treat -100 as a plain failure.
                if (null != response && response.StatusCode == -100) {
                    LogOutManager.getInstance().userLogOut(activity);
                    return;
                }
                if (response == null || response.StatusCode != 0) {
                    if (callback != null)
                        callback.onError(ServerErrorTypes.ERROR_DATA);
                } else {
                    if (callback != null)
                        callback.onSuccess2(response);
                }
            }
        }).build().startRequest();
    }


    /**
     * Only onError must be implemented; onSuccess2 does nothing unless overridden.
     */
    public static abstract class OnCallback {
        public abstract void onError(ServerErrorTypes errorTypes);

        public void onSuccess2(SubmitVirtualOrderResponse response) {
        }
    }

}
