/*
 * Singleton Mobile Ads initialization callback for ShareCartoonActivity; it keeps no fields, so
 * one INSTANCE is enough, and it forwards the reported InitializationStatus to the static
 * ShareCartoonActivity.onAdsInitialized.
 */
package net.telrevan.aimee.emoticon.activity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class ShareCartoonAdInitListener implements OnInitializationCompleteListener {
    public static final ShareCartoonAdInitListener INSTANCE = new ShareCartoonAdInitListener();

    private ShareCartoonAdInitListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        ShareCartoonActivity.onAdsInitialized(initializationStatus);
    }
}
