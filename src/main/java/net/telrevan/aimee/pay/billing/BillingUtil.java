/*
 * Static entry points for store billing around one shared IabHelper: querying SkuDetails, checking
 * ownership and buying, and reporting a finished purchase to the server. A purchase goes through
 * checkOwnedAndPurchase, which queries the inventory, then launchPurchase, which starts the store
 * flow. It ends in recordPurchase, which saves the order id locally and posts the purchase to the
 * GooglePlayPayback endpoint. The listener classes in this package carry state between these
 * asynchronous steps. iabHelper must be set up before any query or purchase method runs.
 */
package net.telrevan.aimee.pay.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.telrevan.aimee.pay.billing.util.SkuDetails;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telrevan.aimee.aanewrequest.SSConstants;
import net.telrevan.aimee.aanewrequest.SSRequestClient;
import net.telrevan.aimee.anewrequests.serverbeans.NoResultBean;
import net.telrevan.aimee.pay.billing.util.IabException;
import net.telrevan.aimee.pay.billing.util.IabHelper;
import net.telrevan.aimee.pay.billing.util.IabResult;
import net.telrevan.aimee.pay.billing.util.Inventory;
import net.telrevan.aimee.pay.billing.util.Purchase;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.config.SharedPreferencesManager;

public class BillingUtil {
    final static String logTag= "BillingUtil";
    /**
     * Shared by these methods and the listener classes; only dispose and handleActivityResult
     * check it for null.
     */
    static IabHelper iabHelper;

    /**
     * Releases the helper and clears the field, so a second call does nothing.
     */
    public static void dispose() {
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }

    /**
     * Forwards a purchase flow's activity result to the helper; does nothing when no helper
     * exists, for example after dispose.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (iabHelper == null) return;
        iabHelper.handleActivityResult(requestCode, resultCode, data);
    }
    /**
     * 查询商品信息
     * @param context context
     * @param isSubscription 商品类型,true:订阅商品,false:一次性商品,如表情包,贴纸等
     * @param skus marketSkuId集合
     * @param callback 回调
     */
    public static void loadSkuDetails(final Context context, final boolean isSubscription,final List<String> skus, final OnCallback callback){
        // The class lock serialises callers only while the query is started; in the subscription
        // branch the listener runs later, outside the lock.
        synchronized (BillingUtil.class) {
            //一次性商品
            if (!isSubscription) {
                // One-time products use the blocking queryInventory, so the callback runs on the
                // calling thread before this method returns.
                Inventory inventory = null;
                try {
                    inventory = iabHelper.queryInventory(true, skus);
                } catch (IabException e) {
                    e.printStackTrace();
                    // A thrown IabException is only logged; inventory stays null and the caller
                    // gets onFailure(null) below.
                    IabResult result = e.getResult();
                    Print.i(logTag, logTag, "IabResult:" + result.getResponse() + result.getMessage());
                }

                Print.i(logTag, logTag, "initNew 7");

                if (inventory != null) {
                    // Builds a list parallel to skus with null where no details exist; for
                    // example, skus [x, y] with details for x only yields [detailsX, null].
                    List<SkuDetails> skuDetailsList = new ArrayList<>();
                    for (String marketSkuId : skus) {
                        SkuDetails skuDetails = null;
                        if(inventory.hasDetails(marketSkuId))
                            skuDetails = inventory.getSkuDetails(marketSkuId);
                        skuDetailsList.add(skuDetails);
                    }
                    callback.onSkuDetails(skuDetailsList);
                } else callback.onFailure(null);

            }
            //订阅商品
            else {
                // Subscriptions use the asynchronous query instead; the listener builds the same
                // parallel list, and an unsuccessful result gives onFailure(null).
                iabHelper.queryInventoryAsync(true, skus, new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        Print.i(logTag, logTag, "IabResult:" + result.getResponse() + result.getMessage());
                        List<SkuDetails> skuDetailsList = new ArrayList<>();
                        if (result.isSuccess()) {
                            for (String skuId : skus) {
                                SkuDetails skuDetails = null;
                                if(inventory.hasDetails(skuId)) skuDetails = inventory.getSkuDetails(skuId);
                                skuDetailsList.add(skuDetails);
                            }
                            callback.onSkuDetails(skuDetailsList);
                        } else callback.onFailure(null);
                    }
                });
            }
        }
    }

    /**
     * Wraps the single sku in a list for the query; BillingUtil$4 then fails, consumes an owned
     * purchase first, or launches the purchase.
     */
    public static void checkOwnedAndPurchase(final Activity activity,final String productId,final String marketSkuId,final OnCallback callback){
        final List<String> skus = new ArrayList<>();
        skus.add(marketSkuId);
        iabHelper.queryInventoryAsync(true, skus, new BillingUtil$4(skus, callback, activity, productId));
    }

    static void launchPurchase(final Activity activity, final String productId,
                               final String marketSkuId, final SkuDetails skuDetails,final OnCallback callback){
        // BillingUtil$3 handles this flow's result: on success the purchase is consumed and then
        // recorded as "Caricature".
        iabHelper.launchPurchaseFlow(activity, marketSkuId, 10012, new BillingUtil$3(activity, callback, productId, skuDetails));
    }

    static void recordPurchase(final Activity activity,final String productId,final String productType,final Purchase purchase,final SkuDetails skuDetails,final OnCallback callback){
        // The order id is saved locally before the report is sent, for every product type, so it
        // is kept even if the server report fails.
        SharedPreferencesManager.getInstance().putString("subscription_order_id", purchase.getOrderId());
        // The wrapper only adds null checks, so callers may pass a null callback; the report calls
        // only onSuccess2 or onFailure.
        reportGooglePlayPayback(activity, productId, productType, purchase.getOrderId(), skuDetails, purchase.getPurchaseTime(), purchase.getPurchaseData(), purchase.getSignature(), new OnCallback() {
            @Override
            public void onSkuDetails(List<SkuDetails> skuDetailsList) {
                if(callback!=null) callback.onSkuDetails(skuDetailsList);
            }

            @Override
            public void onFailure(SkuDetails skuDetails) {
                if(callback!=null) callback.onFailure(skuDetails);
            }

            @Override
            public void onSuccess2() {
                if(callback!=null) callback.onSuccess2();
            }
        });
    }

    /**
     * 上报支付
     * @param paySn 交易订单号
     * @param skuDetails 商品详情
     */
    private static void reportGooglePlayPayback(final Context activity,
                                                final String downloadspkgId,
                                                String productType,
                                                String paySn,
                                                SkuDetails skuDetails,
                                                long orderTime,
                                                String orderDescription,
                                                String signData,
                                                final OnCallback onCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("token", UserInfoManager.instance().getUserToken());
        map.put("productId",downloadspkgId);
        map.put("productType", productType);
        map.put("googlePlayOrderId", paySn);
        // skuDetails must be non-null, because its sku, price in micros and currency go into the
        // request.
        map.put("googlePlaySku", skuDetails.getSku());
        map.put("paidAmountMicros", skuDetails.getPriceMicros());
        map.put("currencyUnit", skuDetails.getCurrency());
        map.put("purchaseData", orderDescription);
        map.put("dataSignature", signData);

        SSRequestClient.newBuilder().configure(SSConstants.GooglePlayPayback).addParasMap(map)
                .listener(new BaseReqListener<NoResultBean>() {
                    @Override
                    public void onSuccess(NoResultBean beaseBean) {
                        // A completed request can still be a rejection: only statusCode 0 counts
                        // as success, and any other code reports onFailure(null).
                        if (beaseBean.getStatusCode() == 0) {
                            if (onCallback != null) {
                                onCallback.onSuccess2();
                            }
                        } else {
                            if (onCallback != null) {
                                onCallback.onFailure(null);
                            }
                        }
                    }

                    @Override
                    public void onFail(ServerErrorTypes type) {
                        // A network or server error also reports onFailure(null), so callers see
                        // the same outcome as a rejected purchase.
                        if (onCallback != null) {
                            onCallback.onFailure(null);
                        }
                    }
                }).build().startRequest();

    }


    /**
     * 查询已购买商品
     */
    public interface OnCallback1{
        void onInventory(Inventory inventory);
        void onError(String message);
    }

    public interface OnCallback{
        void onSkuDetails(List<SkuDetails> skuDetailsList);
        /**
         * In every call shown here the argument is null, so implementations should not rely on
         * receiving SkuDetails.
         */
        void onFailure(SkuDetails skuDetails);
        void onSuccess2();
    }

    interface QueryPurchasedListener{
        /**
         * Outcome of an ownership check: onPurchase receives the owned Purchase, and fail is
         * called when none is found or the query fails, as BillingUtil$11 does.
         */
        void onPurchase(Purchase purchase);
        void fail();
    }


}
