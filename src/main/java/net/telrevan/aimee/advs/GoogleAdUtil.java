/*
 * Creates and loads ad views and full-screen ads, and every loader returns early while
 * GoogleSubscriptionUtil reports a subscription. On the static side, newBanner builds each shared
 * banner, keeps it hidden until it loads and clears its field if loading fails, while the rewarded
 * ad is cached in a static field. On the instance side, reached through getInstance, loadAd pairs
 * with setShouldShow. showIfWanted shows the interstitial only once both a loaded ad and a show
 * request are present, so whichever arrives second triggers it.
 */
package net.telrevan.aimee.advs;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;

/**
 * Holds the shared banners that dialogs and share screens borrow (standard, large and medium
 * rectangle). A banner stays INVISIBLE until its ad arrives; one whose load fails is dropped, so
 * the screens see null and show no ad space. The instance side loads an interstitial that a share
 * screen shows once setShouldShow(true) is called.
 */
public class GoogleAdUtil {
    public static final String BANNER_AD_UNIT_ID = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static final String REWARDED_AD_UNIT_ID = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";

    /**
     * Each may be null: before its init call, after a failed load, or when newBanner skipped it
     * for a subscriber or a null activity.
     */
    public static AdView standardBannerView;
    public static AdView largeBannerView;
    public static AdView mediumRectangleBannerView;
    private static RewardedAd rewardedAd;

    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static GoogleAdUtil instance;

    private InterstitialAd interstitialAd;
    private Activity activity;
    private boolean shouldShow;

    public interface GoogleAdLoadedListener {
        void onAdLoaded();
    }

    public static GoogleAdUtil getInstance() {
        if (instance == null) {
            instance = new GoogleAdUtil();
        }
        return instance;
    }

    public static void initAllAds(Activity activity) {
        initStandardBanner(activity);
        initLargeBanner(activity);
        initMediumRectangleBanner(activity);
    }

    public static void initStandardBanner(Activity activity) {
        standardBannerView = newBanner(activity, AdSize.BANNER, 0);
    }

    public static void initLargeBanner(Activity activity) {
        // A 320 by 100 dp banner built from explicit dimensions.
        largeBannerView = newBanner(activity, new AdSize(320, 100), 1);
    }

    public static void initMediumRectangleBanner(Activity activity) {
        mediumRectangleBannerView = newBanner(activity, AdSize.MEDIUM_RECTANGLE, 2);
    }

    /** which: 0 standard, 1 large, 2 medium rectangle (the field that a failed load clears). */
    private static AdView newBanner(Activity activity, AdSize size, final int which) {
        if (activity == null || GoogleSubscriptionUtil.isSubscribed()) {
            return null;
        }
        final AdView adView = new AdView(activity);
        adView.setAdSize(size);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        adView.setVisibility(View.INVISIBLE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                // The identity checks leave a field alone if a later init call has already put a
                // newer banner there, so a late failure of an old view cannot drop the new one.
                if (which == 0 && standardBannerView == adView) standardBannerView = null;
                if (which == 1 && largeBannerView == adView) largeBannerView = null;
                if (which == 2 && mediumRectangleBannerView == adView) mediumRectangleBannerView = null;
            }
        });
        // The view is returned before loading finishes; the listener later either makes it visible
        // or clears its field.
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /** Sizes the share dialog's native express slot (dp) and loads it. */
    public static void loadNativeExpressAd(NativeExpressAdView adView, int widthDp, int heightDp) {
        if (adView == null || GoogleSubscriptionUtil.isSubscribed()) {
            return;
        }
        load(adView, new AdSize(widthDp, heightDp));
    }

    private static void load(BaseAdView adView, AdSize size) {
        adView.setAdSize(size);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Starts loading a rewarded ad, which lands in CrashApplicationLike.rewardedAd, and returns
     * the one loaded before (null if none).
     */
    public static RewardedAd loadRewardedAd(Context context) {
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            RewardedAd.load(context, REWARDED_AD_UNIT_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {
                    rewardedAd = ad;
                    CrashApplicationLike.rewardedAd = ad;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError error) {
                    // A failed load clears only this cache; CrashApplicationLike.rewardedAd keeps
                    // whatever it last held.
                    rewardedAd = null;
                }
            });
        }
        return rewardedAd;
    }

    public void loadAd(Activity activity, final GoogleAdLoadedListener listener) {
        this.activity = activity;
        // Resetting the flag and dropping any earlier ad means a show request made before this
        // call does not carry over to the new load.
        shouldShow = false;
        interstitialAd = null;
        if (GoogleSubscriptionUtil.isSubscribed()) {
            return;
        }
        InterstitialAd.load(activity, InterstitialAdUtil.INTERSTITIAL_AD_UNIT_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        // The listener runs before showIfWanted, so it hears of the ad even when
                        // that ad is shown and taken at once.
                        if (listener != null) listener.onAdLoaded();
                        showIfWanted();
                    }
                });
    }

    /** true: the loaded interstitial is shown now, or as soon as it arrives. */
    public void setShouldShow(boolean shouldShow) {
        this.shouldShow = shouldShow;
        showIfWanted();
    }

    private void showIfWanted() {
        // If the activity is finishing, the ad and the flag stay as they are and nothing is shown.
        if (shouldShow && interstitialAd != null && activity != null && !activity.isFinishing()
                && !GoogleSubscriptionUtil.isSubscribed()) {
            InterstitialAd ad = interstitialAd;
            // Clearing the ad and the flag before showing means each loaded interstitial is shown
            // at most once; showing another needs a new loadAd.
            interstitialAd = null;
            shouldShow = false;
            ad.show(activity);
        }
    }
}
