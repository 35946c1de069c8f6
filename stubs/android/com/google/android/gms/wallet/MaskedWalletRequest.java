// Stand-in for the old Google Wallet Instant Buy API (com.google.android.gms:play-services-wallet, not served), which
// Braintree 2.x AndroidPay names in its signatures. Builder setters keep the minified names the app calls.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Keeps the builder's settings in package fields with no getters and, unlike the SDK's request, is
 * not Parcelable.
 */
public final class MaskedWalletRequest {
    PaymentMethodTokenizationParameters tokenizationParameters;
    final ArrayList<Integer> allowedCardNetworks = new ArrayList<>();
    String merchantName;
    String currencyCode;
    String estimatedTotalPrice;
    Cart cart;

    public static Builder newBuilder() {
        return new MaskedWalletRequest().new Builder();
    }

    public final class Builder {
        Builder() {
        }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters parameters) {
            tokenizationParameters = parameters;
            return this;
        }

        public Builder addAllowedCardNetworks(Collection<Integer> networks) {
            allowedCardNetworks.addAll(networks);
            return this;
        }

        /** setEstimatedTotalPrice */
        public Builder a(String estimatedTotalPrice) {
            MaskedWalletRequest.this.estimatedTotalPrice = estimatedTotalPrice;
            return this;
        }

        /** setCurrencyCode */
        public Builder b(String currencyCode) {
            MaskedWalletRequest.this.currencyCode = currencyCode;
            return this;
        }

        /** setMerchantName */
        public Builder c(String merchantName) {
            MaskedWalletRequest.this.merchantName = merchantName;
            return this;
        }

        public Builder setCart(Cart cart) {
            MaskedWalletRequest.this.cart = cart;
            return this;
        }

        public MaskedWalletRequest build() {
            return MaskedWalletRequest.this;
        }
    }
}
