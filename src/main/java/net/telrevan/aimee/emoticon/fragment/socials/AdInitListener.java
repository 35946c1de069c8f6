/*
 * Supplies one shared, stateless OnInitializationCompleteListener for the Mobile Ads SDK whose
 * completion callback ignores the reported status.
 */
package net.telrevan.aimee.emoticon.fragment.socials;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener
        implements OnInitializationCompleteListener {
    /**
     * The private constructor below keeps other code from creating more instances, so callers pass
     * this field.
     */
    public static final AdInitListener INSTANCE = new AdInitListener();

    private AdInitListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationstatus) {
        // SocialFragment4Liked's own listener does nothing either.
    }
}
