// Stand-in for the old Google Wallet Instant Buy API (com.google.android.gms:play-services-wallet, not served), which
// Braintree 2.x AndroidPay names in its signatures. Builder setters keep the minified names the app calls.
package com.google.android.gms.wallet;

public final class LineItem {
    String description;
    String quantity;
    String unitPrice;
    String totalPrice;
    String currencyCode;

    public static Builder newBuilder() {
        return new LineItem().new Builder();
    }

    public final class Builder {
        Builder() {
        }

        /** setDescription */
        public Builder a(String description) {
            LineItem.this.description = description;
            return this;
        }

        /** setQuantity */
        public Builder b(String quantity) {
            LineItem.this.quantity = quantity;
            return this;
        }

        /** setUnitPrice */
        public Builder c(String unitPrice) {
            LineItem.this.unitPrice = unitPrice;
            return this;
        }

        /** setTotalPrice */
        public Builder d(String totalPrice) {
            LineItem.this.totalPrice = totalPrice;
            return this;
        }

        /** setCurrencyCode */
        public Builder e(String currencyCode) {
            LineItem.this.currencyCode = currencyCode;
            return this;
        }

        public LineItem build() {
            return LineItem.this;
        }
    }
}
