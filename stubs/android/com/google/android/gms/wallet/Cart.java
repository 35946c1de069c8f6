// Stand-in for the old Google Wallet Instant Buy API (com.google.android.gms:play-services-wallet, not served), which
// Braintree 2.x AndroidPay names in its signatures. Builder setters keep the minified names the app calls.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

public final class Cart {
    String totalPrice;
    String currencyCode;
    final List<LineItem> lineItems = new ArrayList<>();

    public static Builder newBuilder() {
        return new Cart().new Builder();
    }

    public final class Builder {
        Builder() {
        }

        /** setTotalPrice */
        public Builder a(String totalPrice) {
            Cart.this.totalPrice = totalPrice;
            return this;
        }

        /** setCurrencyCode */
        public Builder b(String currencyCode) {
            Cart.this.currencyCode = currencyCode;
            return this;
        }

        public Builder addLineItem(LineItem lineItem) {
            lineItems.add(lineItem);
            return this;
        }

        public Cart build() {
            return Cart.this;
        }
    }
}
