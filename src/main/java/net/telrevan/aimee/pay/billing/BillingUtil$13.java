/*
 * Completes a membership subscription purchase once an ownership check is done. An already owned
 * Purchase is recorded with productType "Membership"; otherwise fail() starts a store flow. When
 * skus holds entries, that flow replaces those skus with membershipId. When skus is null or empty,
 * it is a fresh subscription purchase. On a successful flow the Purchase is both consumed on the
 * UI thread and recorded, and callback gets the server outcome straight from recordPurchase.
 */
package net.telrevan.aimee.pay.billing;

import android.app.Activity;

import net.telrevan.aimee.pay.billing.util.SkuDetails;
import com.raltanor.utils.Print;

import java.util.List;

import net.telrevan.aimee.pay.billing.util.IabHelper;
import net.telrevan.aimee.pay.billing.util.IabResult;
import net.telrevan.aimee.pay.billing.util.Purchase;

class BillingUtil$13 implements BillingUtil.QueryPurchasedListener {
    Activity activity;
    BillingUtil.OnCallback callback;
    String membershipId;
    String productId;
    SkuDetails skuDetails;
    List skus;

    BillingUtil$13() {}

    @Override
    public void onPurchase(final Purchase purchase) {
        Print.i(BillingUtil.logTag, BillingUtil.logTag, "Purchase:" + purchase.toString());
        // Unlike the sticker-pack path, the owned purchase goes to the caller's callback with no
        // further data refresh.
        BillingUtil.recordPurchase(this.activity, this.productId, "Membership", purchase, this.skuDetails, this.callback);
    }

    @Override
    public void fail() {
        // A null list and an empty list are treated alike and both take the fresh purchase branch
        // below.
        if(this.skus != null && this.skus.size() != 0) {
            BillingUtil.iabHelper.launchSubscriptionReplaceFlow(this.activity, this.membershipId, this.skus, 10011, new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
                    Print.i(BillingUtil.logTag, BillingUtil.logTag, "onIabPurchaseFinished " + result.toString());
                    if(result.isSuccess()) {
                        // The consume is posted to the UI thread and its result is ignored.
                        // recordPurchase runs right after posting, so the server report does not
                        // wait for the consume.
                        BillingUtil$13.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BillingUtil.iabHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                    @Override
                                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                                    }
                                });
                            }
                        });
                        BillingUtil.recordPurchase(BillingUtil$13.this.activity, BillingUtil$13.this.productId, "Membership", purchase, BillingUtil$13.this.skuDetails, BillingUtil$13.this.callback);
                    } else {
                        // A failed flow reports onFailure(null), so the caller gets no SkuDetails
                        // back.
                        BillingUtil$13.this.callback.onFailure(null);
                    }

                }
            });
        } else {
            BillingUtil.iabHelper.launchSubscriptionPurchaseFlow(this.activity, this.membershipId, 10011, new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
                    Print.i(BillingUtil.logTag, BillingUtil.logTag, "onIabPurchaseFinished " + result.toString());
                    if(result.isSuccess()) {
                        BillingUtil.recordPurchase(BillingUtil$13.this.activity, BillingUtil$13.this.productId, "Membership", purchase, BillingUtil$13.this.skuDetails, BillingUtil$13.this.callback);
                        // Here the report is started before the consume is posted; the consume
                        // result is ignored either way, so the report never depends on it.
                        BillingUtil$13.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BillingUtil.iabHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                    @Override
                                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                                    }
                                });
                            }
                        });
                    } else {
                        BillingUtil$13.this.callback.onFailure(null);
                    }

                }
            });
        }

    }
}
