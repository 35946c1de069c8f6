package net.telrevan.aimee.emoticon.fragment.anewfragment;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class SSSearchCEAdsInitListener implements OnInitializationCompleteListener {

    /**
     * Created eagerly; the private constructor keeps it unique, and the status goes untouched to
     * SSSearchCEFragment.onAdsInitialized.
     */
    public static final SSSearchCEAdsInitListener INSTANCE = new SSSearchCEAdsInitListener();

    private SSSearchCEAdsInitListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // SSSearchCEFragment's own listener does nothing either.
    }
}
