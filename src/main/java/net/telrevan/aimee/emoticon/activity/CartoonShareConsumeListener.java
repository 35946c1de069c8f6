/*
 * Google Play Billing consume callback bound to one CartoonShareActivity; the BillingResult and
 * purchase token reported by the billing client go, with that activity, to the static
 * CartoonShareActivity.onConsumeResponse.
 */
package net.telrevan.aimee.emoticon.activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public final class CartoonShareConsumeListener implements ConsumeResponseListener {
    public final CartoonShareActivity activity;

    public CartoonShareConsumeListener(CartoonShareActivity cartoonShareActivity) {
        this.activity = cartoonShareActivity;
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        CartoonShareActivity.onConsumeResponse(this.activity, billingResult, purchaseToken);
    }
}
