package net.telrevan.aimee.emoticon.fragment.anewfragment;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class SSSearchEmoticonAdsInitListener implements OnInitializationCompleteListener {
    /**
     * Shared singleton with no state; every completion reaches
     * SSSearchEmoticonFragment.onAdsInitialized with the status as given.
     */
    public static final SSSearchEmoticonAdsInitListener INSTANCE = new SSSearchEmoticonAdsInitListener();

    private SSSearchEmoticonAdsInitListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // SSSearchEmoticonFragment's own listener does nothing either.
    }
}
