package net.telrevan.aimee.crash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import net.telrevan.aimee.utils.GoogleSubscriptionUtil;

/**
 * Loads and shows a Google app-open ad, tracking the current activity to show it over.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private Activity currentActivity;
    private CrashApplicationLike application;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private long loadTime = 0;
    /**
     * Static, so this flag is shared by every instance.
     */
    private static boolean isShowingAd = false;

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    private boolean isAdExpired() {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 100000;
        return dateDifference > numMilliSecondsPerHour;
    }

    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                // 记录广告加载时间
                loadTime = (new Date()).getTime();
                // isExiting is set before showing, so later loads skip this immediate show while
                // it stays true. Subscribed users are skipped.
                if (!CrashApplicationLike.isExiting && !GoogleSubscriptionUtil.isSubscribed()) {
                    CrashApplicationLike.isExiting = true;
                    showAd();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        AdRequest request = createAdRequest();
        AppOpenAd.load(application, "ca-app-pub-0000000000000000/0000000000", request,AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT ,
            loadCallback);
    }

    public boolean isAdAvailable() {
        //判断是否准备好显示广告
        return appOpenAd != null && isAdExpired();
    }

    /**
     * Reached through the generated lifecycle adapter on ON_START, and subscribed users never get
     * the ad.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if(!GoogleSubscriptionUtil.isSubscribed()) {
            showAdIfAvailable();
        }
    }

    public void showAdIfAvailable() {
        // When no ad can be shown, a load starts instead, so a later start may show one.
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    //当此广告消失，设置应用状态
                    appOpenAd = null;
                    // The ad and the flag are cleared before reloading, so loadAd sees no
                    // available ad and fetches a new one.
                    isShowingAd = false;
                    //  再次加载新的广告，以供使用
                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }
            };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            loadAd();
        }
    }

    /**
     * Shows without checking isShowingAd or availability, so appOpenAd must be non-null when this
     * is called.
     */
    public void showAd() {
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    //当此广告消失，设置应用状态
                    appOpenAd = null;
                    isShowingAd = false;
                    //  再次加载新的广告，以供使用
                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }
            };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared on any destroy, and it stays null until another activity starts or resumes.
        currentActivity=null;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Both start and resume record the activity the ad is shown over.
        this.currentActivity=activity;

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity=activity;

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

}
