package net.telrevan.aimee.emoticon.fragment.anewfragment;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class SSSearchCEAdsInitListener implements OnInitializationCompleteListener {

    /**
     * Created eagerly; the private constructor keeps it unique.
     * Like SSSearchCEFragment's own callback, it does nothing with the status.
     */
    public static final SSSearchCEAdsInitListener INSTANCE = new SSSearchCEAdsInitListener();

    private SSSearchCEAdsInitListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // SSSearchCEFragment's own listener does nothing either.
    }
}
