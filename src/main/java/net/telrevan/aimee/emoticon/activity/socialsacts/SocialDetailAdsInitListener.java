/*
 * Stateless singleton, shared through INSTANCE, used as a Mobile Ads initialization callback; the
 * private constructor keeps it single, and each completion status is passed to
 * SocialDetailAct.onAdsInitialized.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class SocialDetailAdsInitListener implements OnInitializationCompleteListener {
    public static final SocialDetailAdsInitListener INSTANCE = new SocialDetailAdsInitListener();

    private SocialDetailAdsInitListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        SocialDetailAct.onAdsInitialized(status);
    }
}
