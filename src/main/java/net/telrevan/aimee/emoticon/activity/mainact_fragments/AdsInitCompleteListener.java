package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Holds no state, so a single INSTANCE is shared. Like NewestSocialFragment's own callback, it does
 * nothing with the ads SDK's InitializationStatus.
 */
public final class AdsInitCompleteListener implements OnInitializationCompleteListener {
    public static final AdsInitCompleteListener INSTANCE = new AdsInitCompleteListener();

    private AdsInitCompleteListener() {

    }

    @Override
    public final void onInitializationComplete(InitializationStatus it) {
        // NewestSocialFragment's own callback does nothing either.
    }
}
