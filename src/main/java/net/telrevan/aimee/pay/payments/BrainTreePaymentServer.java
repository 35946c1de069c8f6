/*
 * Holds the Braintree and Google Wallet state shared by the card, PayPal and masked wallet
 * runnables. createCart must run first. It creates a new BraintreeFragment from the server token,
 * registers nonce, error and cancel listeners that forward to the given OnPaymentCallback, asks
 * for the GoogleApiClient and builds the cart. requestFullWallet and confirmFullWallet then read
 * the static fragment, client and cart, so a later createCart call replaces the state of any
 * earlier payment.
 */
package net.telrevan.aimee.pay.payments;

import android.app.Activity;

import com.braintreepayments.api.AndroidPay;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.LineItem;
import com.google.android.gms.wallet.Wallet;

import net.telrevan.aimee.pay.enties.remote.PrePayAndroidPayServerBean;

public class BrainTreePaymentServer {
    /**
     * Assigned by each createCart call whose newInstance succeeds. Every tokenization in this
     * package goes through it, and its listeners deliver nonces, errors and cancellations.
     */
    public static BraintreeFragment fragment;
    /**
     * Request codes passed to loadMaskedWallet and loadFullWallet, so the host activity can tell
     * the two wallet results apart when they come back.
     */
    public static int MASKED_WALLET_REQUEST_CODE = 101;
    public static int FULL_WALLET_REQUEST_CODE = 102;
    /**
     * Assigned asynchronously from the getGoogleApiClient response, so right after createCart
     * returns it can still be null or belong to an earlier fragment.
     */
    public static GoogleApiClient googleApiClient;
    /**
     * The last cart built by createCart; requestFullWallet reuses it.
     */
    private static Cart cart;

    /**
     * Returns null and leaves the fragment unchanged when BraintreeFragment.newInstance throws
     * InvalidArgumentException. Otherwise it returns the new cart after all listeners are
     * registered.
     */
    static Cart createCart(Activity activity, PrePayAndroidPayServerBean bean, OnPaymentCallback callback) {
        try {
            fragment = BraintreeFragment.newInstance(activity, bean.BrainTreeToken);

            // A nonce created through the fragment by card, PayPal or Android Pay tokenization
            // goes to onInfo together with the server's PayNumber, not to onSuccess.
            fragment.addListener(new PaymentMethodNonceCreatedListener() {
                @Override
                public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                    String nonce = paymentMethodNonce.getNonce();
                    callback.onInfo(nonce, bean.PayNumber);
                }
            });

            // Braintree errors reach the caller as onError with the exception's message.
            fragment.addListener(new BraintreeErrorListener() {
                @Override
                public void onError(Exception e) {
                    callback.onError(e.getMessage());
                }
            });

            fragment.addListener(new BraintreeCancelListener() {
                @Override
                public void onCancel(int requestCode) {
                    callback.onCancel();
                }
            });

            fragment.getGoogleApiClient(new BraintreeResponseListener<GoogleApiClient>() {
                @Override
                public void onResponse(GoogleApiClient googleApiClient) {
                    BrainTreePaymentServer.googleApiClient = googleApiClient;
                }
            });
            fragment.addListener(new PaymentMethodNonceCreatedListener() {
                @Override
                public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                    String nonce = paymentMethodNonce.getNonce();
                    callback.onInfo(nonce, bean.PayNumber);
                }
            });
            // The cart and its single line item use the bean's currency code, amount and
            // description. The amount string fills the cart total and two line item fields.
            cart = Cart.newBuilder()
                    .b(bean.CurrencyIsoCode)
                    .a(bean.PayAmount)
                    .addLineItem(LineItem.newBuilder()
                            .e(bean.CurrencyIsoCode)
                            .a(bean.Description)
                            .b("1")
                            .c(bean.PayAmount)
                            .d(bean.PayAmount)
                            .build())
                    .build();
            return cart;
        } catch (InvalidArgumentException e) {
            return null;
        }
    }

    /**
     * Needs createCart and its asynchronous GoogleApiClient response to have finished. The full
     * wallet comes back to the activity under FULL_WALLET_REQUEST_CODE.
     */
    public static void requestFullWallet(String googleTransactionId, String productId) {
        FullWalletRequest fullWalletRequest = FullWalletRequest.newBuilder()
                .a(googleTransactionId)
                .b(productId)
                .setCart(cart)
                .build();
        Wallet.Payments.loadFullWallet(googleApiClient, fullWalletRequest, FULL_WALLET_REQUEST_CODE);
    }

    /**
     * Tokenizes the full wallet with the current fragment; the resulting nonce or error arrives
     * through the listeners that createCart registered.
     */
    public static void confirmFullWallet(FullWallet fullWallet) {
        AndroidPay.tokenize(fragment, fullWallet);
    }
}
