/*
 * Completes a sticker-pack purchase for one sku once an ownership check is done. An already owned
 * Purchase is reported to the server directly; otherwise fail() starts the store purchase flow and
 * reports the Purchase it returns. Both paths call BillingUtil.recordPurchase with productType
 * "StickerPack". Once the server accepts, they reload the user's paid emoticons through
 * SSDataProvider and then call callback.onSuccess2. The fields are assigned after the empty
 * constructor and read later from nested listeners, so they must be set before the query result
 * arrives.
 */
package net.telrevan.aimee.pay.billing;

import android.app.Activity;

import net.telrevan.aimee.pay.billing.util.SkuDetails;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon;
import net.telrevan.aimee.pay.billing.util.IabHelper;
import net.telrevan.aimee.pay.billing.util.IabResult;
import net.telrevan.aimee.pay.billing.util.Purchase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class BillingUtil$12 implements BillingUtil.QueryPurchasedListener {
    Activity activity;
    BillingUtil.OnCallback callback;
    String productId;
    SkuDetails skuDetails;
    String sku;

    BillingUtil$12() {}

    @Override
    public void onPurchase(final Purchase purchase) {
        Print.i(BillingUtil.logTag, BillingUtil.logTag, "Purchase:" + purchase.toString());
        // reportGooglePlayPayback only ever calls onSuccess2 or onFailure on this callback, so the
        // empty onSkuDetails is never reached on this path.
        BillingUtil.recordPurchase(this.activity, this.productId, "StickerPack", purchase, this.skuDetails, new BillingUtil.OnCallback() {
            @Override
            public void onSkuDetails(List<SkuDetails> skuDetailsList) {
            }

            @Override
            public void onFailure(SkuDetails skuDetails) {
                BillingUtil$12.this.callback.onFailure(skuDetails);
            }

            @Override
            public void onSuccess2() {
                SSDataProvider instance = SSDataProvider.INSTANCE;
                Activity activity = BillingUtil$12.this.activity;
                // The reload outcome is not inspected: onFail and onSuccess both report
                // onSuccess2, so a failed emoticon reload still counts as a completed purchase.
                instance.getEmoticons4UserPayed(activity, true, new SSDataProvider.UIEmoticons4NorCateListener() {
                    @Override
                    public void onFail(@Nullable ServerErrorTypes type) {
                        BillingUtil$12.this.callback.onSuccess2();
                    }

                    @Override
                    public void onSuccess(@NotNull ArrayList<UIEmoticonPackageWithEmoticon> emoticonlst) {
                        BillingUtil$12.this.callback.onSuccess2();
                    }
                });
            }
        });
    }

    @Override
    public void fail() {
        // Reached when the sku is not already owned or the ownership query failed; starts the
        // purchase flow for sku with request code 10011.
        BillingUtil.iabHelper.launchPurchaseFlow(this.activity, this.sku, 10011, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
                Print.i(BillingUtil.logTag, BillingUtil.logTag, "onIabPurchaseFinished " + result.toString());
                // Only a successful flow is reported to the server; any other result goes straight
                // to onFailure(null) without a server call.
                if(result.isSuccess()) {
                    BillingUtil.recordPurchase(BillingUtil$12.this.activity, BillingUtil$12.this.productId, "StickerPack", purchase, BillingUtil$12.this.skuDetails, new BillingUtil.OnCallback() {
                        @Override
                        public void onSkuDetails(List<SkuDetails> skuDetailsList) {
                        }

                        @Override
                        public void onFailure(SkuDetails skuDetails) {
                            if(BillingUtil$12.this.callback != null) {
                                BillingUtil$12.this.callback.onFailure(skuDetails);
                            }

                        }

                        @Override
                        public void onSuccess2() {
                            SSDataProvider instance = SSDataProvider.INSTANCE;
                            Activity activity = BillingUtil$12.this.activity;
                            instance.getEmoticons4UserPayed(activity, true, new SSDataProvider.UIEmoticons4NorCateListener() {
                                @Override
                                public void onFail(@Nullable ServerErrorTypes type) {
                                    BillingUtil$12.this.callback.onSuccess2();
                                }

                                @Override
                                public void onSuccess(@NotNull ArrayList<UIEmoticonPackageWithEmoticon> emoticonlst) {
                                    BillingUtil$12.this.callback.onSuccess2();
                                }
                            });
                        }
                    });
                } else {
                    // The caller receives no SkuDetails here, only the null that marks failure.
                    BillingUtil$12.this.callback.onFailure(null);
                }

            }
        });
    }
}
