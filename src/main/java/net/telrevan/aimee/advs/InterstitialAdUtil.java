/*
 * Keeps one shared interstitial ad in the static CrashApplicationLike.interstitialAd field.
 * loadInterstitialAd either clears that field for subscribers or starts an asynchronous Google
 * Mobile Ads load, whose callback stores the loaded ad or null on failure. Until the callback
 * fires, the field still holds whatever it held before.
 */
package net.telrevan.aimee.advs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;

/**
 * Loads the shared interstitial into CrashApplicationLike.interstitialAd; the screens show it and
 * call loadInterstitialAd again for the next one.
 */
public class InterstitialAdUtil {
    public static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

    public static void loadInterstitialAd(Context context) {
        // Subscribers get no ad request, and any ad already held is dropped so none is shown to
        // them.
        if (GoogleSubscriptionUtil.isSubscribed()) {
            CrashApplicationLike.interstitialAd = null;
            return;
        }
        InterstitialAd.load(context, INTERSTITIAL_AD_UNIT_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        CrashApplicationLike.interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        CrashApplicationLike.interstitialAd = null;
                    }
                });
    }
}
