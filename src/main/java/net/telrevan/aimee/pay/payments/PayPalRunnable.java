/*
 * Runnable that sets up the shared fragment and its listeners through createCart, then starts
 * PayPal account authorization. The resulting nonce reaches callback.onInfo.
 */
package net.telrevan.aimee.pay.payments;

import android.app.Activity;

import com.braintreepayments.api.PayPal;

import net.telrevan.aimee.pay.enties.remote.PrePayAndroidPayServerBean;

final class PayPalRunnable implements Runnable {
    Activity activity;
    PrePayAndroidPayServerBean bean;
    OnPaymentCallback callback;

    @Override
    public void run() {
        BrainTreePaymentServer.createCart(activity, bean, callback);
        PayPal.authorizeAccount(BrainTreePaymentServer.fragment);
    }
}
