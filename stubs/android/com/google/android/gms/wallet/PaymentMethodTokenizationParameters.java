// Stand-in for the old Google Wallet Instant Buy API (com.google.android.gms:play-services-wallet, not served), which
// Braintree 2.x AndroidPay names in its signatures.
package com.google.android.gms.wallet;

public final class PaymentMethodTokenizationParameters {
}
