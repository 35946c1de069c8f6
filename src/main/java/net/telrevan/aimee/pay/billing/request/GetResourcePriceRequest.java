/*
 * Fetches a resource price from the server. The constructor stores a context and a request bean.
 * fetchPrice serializes the bean to JSON, sends it through MCRequestClient with the language,
 * platform and cached app version, and reports the outcome through OnCallback. A reply reaches
 * onPriceLoaded only when its status code matches the expected value; transport failures and any
 * other status end in onError. A null callback silently drops the outcome.
 */
package net.telrevan.aimee.pay.billing.request;

import android.content.Context;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.nio.MCRequestClient;
import net.telrevan.aimee.nio.NIConstants;
import net.telrevan.aimee.pay.billing.beans.ResourcePriceRequestBean;
import net.telrevan.aimee.pay.billing.beans.ResourcePriceResponseBean;
import net.telrevan.aimee.utils.Util;

public class GetResourcePriceRequest {
    private Context context;
    private ResourcePriceRequestBean requestBean;

    public GetResourcePriceRequest(Context context, ResourcePriceRequestBean requestBean) {
        this.context = context;
        this.requestBean = requestBean;
    }

    /**
     * Each call builds and starts a new request, and the bean is serialized at call time, so
     * changes made to it between calls are sent.
     */
    public void fetchPrice(final OnCallback callback) {
        MCRequestClient.builder()
                .withConstants(NIConstants.get_resource_clear_watermark_price)
                .addKeyValue("extend", GetResourcePriceRequest.toJson(requestBean))
                .addKeyValue("language", LanguageManager.getLanguageName())
                .addKeyValue("fromtype", "android")
                .addKeyValue("appversion", Util.getCachedVersionCode() + "")
                .listener(new BaseReqListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // The cast assumes the client delivers a ResourcePriceResponseBean for
                        // this constant; any other type would throw ClassCastException here.
                        handleResponse((ResourcePriceResponseBean) o);
                    }

                    @Override
                    public void onFail(ServerErrorTypes types) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                    public void handleResponse(ResourcePriceResponseBean bean) {
                        // Only status code 80008 counts as success; a bean with StatusCode 0, for
                        // example, still goes to onError even though the transport succeeded.
                        if (bean.StatusCode == 80008) {
                            if (callback != null) {
                                callback.onPriceLoaded(bean);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * The library's Util is written out in full because the imported net.telrevan Util shares the
     * simple name.
     */
    private static String toJson(ResourcePriceRequestBean bean) {
        return com.raltanor.utils.Util.toJSONString(bean);
    }

    public interface OnCallback {
        void onPriceLoaded(ResourcePriceResponseBean bean);

        void onError();
    }
}
