// Stand-in for the old Google Wallet Instant Buy API (com.google.android.gms:play-services-wallet, not served), which
// Braintree 2.x AndroidPay names in its signatures. There is no Google Wallet on this host: a load request starts nothing, so no wallet result comes back
// to the activity.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Wallet {
    private Wallet() {
    }

    public static final class Payments {
        private Payments() {
        }

        public static void loadMaskedWallet(GoogleApiClient client, MaskedWalletRequest request, int requestCode) {
        }

        public static void loadFullWallet(GoogleApiClient client, FullWalletRequest request, int requestCode) {
        }
    }
}
