// Stand-in for the old Google Wallet Instant Buy API (com.google.android.gms:play-services-wallet, not served), which
// Braintree 2.x AndroidPay names in its signatures. Only the getters the app calls, under their minified names.
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class MaskedWallet implements Parcelable {
    String googleTransactionId;
    String merchantTransactionId;

    /** getGoogleTransactionId */
    public String a() {
        return googleTransactionId;
    }

    /** getMerchantTransactionId */
    public String b() {
        return merchantTransactionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(googleTransactionId);
        dest.writeString(merchantTransactionId);
    }
}
