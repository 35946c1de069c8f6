package net.telrevan.aimee.emoticon.activity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stateless, so one INSTANCE is shared. The Mobile Ads SDK calls it when initialization finishes.
 */
public final class ShareDetailsAdInitListener implements OnInitializationCompleteListener {
    public static final ShareDetailsAdInitListener INSTANCE = new ShareDetailsAdInitListener();

    private ShareDetailsAdInitListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // ShareDetailsActivity's own listener does nothing either.
    }
}
