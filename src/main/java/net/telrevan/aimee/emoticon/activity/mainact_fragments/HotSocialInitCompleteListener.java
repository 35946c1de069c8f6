package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stateless singleton used as the Mobile Ads initialization callback. It holds no fragment and,
 * like the fragment's own callback, does nothing with the status.
 */
public final class HotSocialInitCompleteListener implements OnInitializationCompleteListener {
    public static final HotSocialInitCompleteListener INSTANCE = new HotSocialInitCompleteListener();

    private HotSocialInitCompleteListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // HotSocialFragment's own listener does nothing with it either.
    }
}
