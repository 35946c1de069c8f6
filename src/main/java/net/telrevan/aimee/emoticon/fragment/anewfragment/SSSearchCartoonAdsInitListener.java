package net.telrevan.aimee.emoticon.fragment.anewfragment;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class SSSearchCartoonAdsInitListener implements OnInitializationCompleteListener {
    /**
     * Shared singleton with no state; like SSSearchCartoonFragment's own callback,
     * it does nothing with the status.
     */
    public static final SSSearchCartoonAdsInitListener INSTANCE = new SSSearchCartoonAdsInitListener();

    private SSSearchCartoonAdsInitListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // SSSearchCartoonFragment's own listener does nothing either.
    }
}
