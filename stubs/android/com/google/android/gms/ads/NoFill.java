// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads), which is not served: no ad is ever loaded.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Every load ends here: the failure callback, posted to the main thread like the SDK does. */
public final class NoFill {
    public static final int ERROR_CODE_NO_FILL = 3;

    private NoFill() {}

    public static LoadAdError error() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No ad: ads are not served on this host.", "com.google.android.gms.ads", null);
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static <T> void fail(final AdLoadCallback<T> callback) {
        if (callback != null) post(() -> callback.onAdFailedToLoad(error()));
    }
}
