/*
 * Stateless singleton satisfying the Mobile Ads SDK's OnInitializationCompleteListener contract;
 * its callback ignores the InitializationStatus, so registering INSTANCE means nothing happens
 * when initialization finishes.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class FollowSocialInitCompleteListener implements OnInitializationCompleteListener {
    public static final FollowSocialInitCompleteListener INSTANCE = new FollowSocialInitCompleteListener();

    private FollowSocialInitCompleteListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // FollowSocialFragment's own callback does nothing either.
    }
}
