package net.telrevan.aimee.emoticon.fragment.anewfragment;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class SSSearchEmoticonAdsInitListener implements OnInitializationCompleteListener {
    /**
     * Shared singleton with no state; like SSSearchEmoticonFragment's own callback,
     * it does nothing with the status.
     */
    public static final SSSearchEmoticonAdsInitListener INSTANCE = new SSSearchEmoticonAdsInitListener();

    private SSSearchEmoticonAdsInitListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // SSSearchEmoticonFragment's own listener does nothing either.
    }
}
