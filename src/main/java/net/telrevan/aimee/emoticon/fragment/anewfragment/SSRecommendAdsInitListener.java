/*
 * Stateless ads-initialization listener, shared as a single instance, which ignores the status it
 * receives.
 */
package net.telrevan.aimee.emoticon.fragment.anewfragment;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class SSRecommendAdsInitListener implements OnInitializationCompleteListener {
    /**
     * Built eagerly when the class loads, and the private constructor keeps this the only
     * instance.
     */
    public static final SSRecommendAdsInitListener INSTANCE = new SSRecommendAdsInitListener();

    private SSRecommendAdsInitListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // SSReconmmendFragment's own listener does nothing either.
    }
}
