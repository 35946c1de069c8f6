/*
 * Runnable that prepares the shared Braintree state and starts loading a Google masked wallet for
 * the bean's amount. Its activity, bean and callback must be set before run.
 */
package net.telrevan.aimee.pay.payments;

import android.app.Activity;

import com.braintreepayments.api.AndroidPay;
import com.braintreepayments.api.interfaces.TokenizationParametersListener;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.Wallet;

import java.util.Collection;

import net.telrevan.aimee.pay.enties.remote.PrePayAndroidPayServerBean;

final class MaskedWalletRunnable implements Runnable {
    Activity activity;
    PrePayAndroidPayServerBean bean;
    OnPaymentCallback callback;

    @Override
    public void run() {
        final Cart cart = BrainTreePaymentServer.createCart(activity, bean, callback);
        // Tokenization parameters arrive asynchronously, so the masked wallet request is built and
        // sent inside this listener. It uses the cart from createCart and the bean's description,
        // currency and amount.
        AndroidPay.getTokenizationParameters(BrainTreePaymentServer.fragment, new TokenizationParametersListener() {
            @Override
            public void onResult(PaymentMethodTokenizationParameters parameters, Collection<Integer> allowedCardNetworks) {
                MaskedWalletRequest maskedWalletRequest = MaskedWalletRequest.newBuilder()
                        .setPaymentMethodTokenizationParameters(parameters)
                        .addAllowedCardNetworks(allowedCardNetworks)
                        .c(bean.Description)
                        .b(bean.CurrencyIsoCode)
                        .a(bean.PayAmount)
                        .setCart(cart)
                        .build();
                // Reads the static GoogleApiClient, which createCart fills asynchronously; the
                // masked wallet comes back to the activity under MASKED_WALLET_REQUEST_CODE.
                Wallet.Payments.loadMaskedWallet(BrainTreePaymentServer.googleApiClient, maskedWalletRequest, BrainTreePaymentServer.MASKED_WALLET_REQUEST_CODE);
            }
        });
    }
}
