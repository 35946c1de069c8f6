/*
 * Each instance asks the Google Mobile Ads SDK for one native ad when it is constructed and keeps
 * the result in its own field. getNativeAd returns null while loading, after a failed load and for
 * subscribers, because nothing sets the field in those cases.
 */
package net.telrevan.aimee.advs;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import net.telrevan.aimee.utils.GoogleSubscriptionUtil;

/**
 * One native ad for a feed row: loading starts when it is made, and nativeAd stays null until an
 * ad arrives.
 */
public class NativeFreeAdUtil {
    private NativeAd nativeAd;

    public NativeFreeAdUtil(Context context, String adUnitId) {
        // Returning early means no loader is built, so getNativeAd stays null for this object's
        // whole life.
        if (GoogleSubscriptionUtil.isSubscribed()) {
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        nativeAd = ad;
                    }
                })
                .withAdListener(new AdListener() {})
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
