/*
 * Singleton callback for Mobile Ads initialization that passes the reported InitializationStatus
 * straight to the static CartoonShareActivity.onAdsInitialized; it has no fields, so one shared
 * INSTANCE is enough.
 */
package net.telrevan.aimee.emoticon.activity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitCartoonListener implements OnInitializationCompleteListener {
    public static final AdsInitCartoonListener INSTANCE = new AdsInitCartoonListener();

    private AdsInitCartoonListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        CartoonShareActivity.onAdsInitialized(initializationStatus);
    }
}
