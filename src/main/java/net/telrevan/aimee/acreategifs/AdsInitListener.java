/*
 * Stateless singleton handed to the ads SDK as its initialization callback; the status it reports
 * is ignored and nothing else happens.
 */
package net.telrevan.aimee.acreategifs;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {
    /**
     * The single shared instance; the private constructor keeps any other from being made.
     */
    public static final AdsInitListener INSTANCE = new AdsInitListener();

    private AdsInitListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // GifCreateShareAct.onAdsInitialized, the owner's own listener, does nothing either.
    }
}
