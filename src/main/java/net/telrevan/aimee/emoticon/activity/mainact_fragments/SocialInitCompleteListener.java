/*
 * Stateless singleton for the Mobile Ads SDK initialization callback; when initialization
 * completes it forwards the InitializationStatus to the static SocialFragment.onAdsInitialized, so
 * no fragment reference needs to be kept.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class SocialInitCompleteListener implements OnInitializationCompleteListener {
    public static final SocialInitCompleteListener instance = new SocialInitCompleteListener();

    private SocialInitCompleteListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        SocialFragment.onAdsInitialized(initializationStatus);
    }
}
