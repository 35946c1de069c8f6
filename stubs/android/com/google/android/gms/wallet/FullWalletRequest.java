// Stand-in for the old Google Wallet Instant Buy API (com.google.android.gms:play-services-wallet, not served), which
// Braintree 2.x AndroidPay names in its signatures. Builder setters keep the minified names the app calls.
package com.google.android.gms.wallet;

public final class FullWalletRequest {
    String googleTransactionId;
    String merchantTransactionId;
    Cart cart;

    public static Builder newBuilder() {
        return new FullWalletRequest().new Builder();
    }

    public final class Builder {
        Builder() {
        }

        /** setGoogleTransactionId */
        public Builder a(String googleTransactionId) {
            FullWalletRequest.this.googleTransactionId = googleTransactionId;
            return this;
        }

        /** setMerchantTransactionId */
        public Builder b(String merchantTransactionId) {
            FullWalletRequest.this.merchantTransactionId = merchantTransactionId;
            return this;
        }

        public Builder setCart(Cart cart) {
            FullWalletRequest.this.cart = cart;
            return this;
        }

        public FullWalletRequest build() {
            return FullWalletRequest.this;
        }
    }
}
