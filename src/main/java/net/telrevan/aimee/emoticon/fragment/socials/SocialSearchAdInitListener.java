/*
 * Provides one shared, stateless OnInitializationCompleteListener for the Mobile Ads SDK whose
 * callback ignores the InitializationStatus it receives.
 */
package net.telrevan.aimee.emoticon.fragment.socials;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class SocialSearchAdInitListener
        implements OnInitializationCompleteListener {
    /**
     * The only instance; the private constructor stops other code from creating more, so callers
     * pass this field.
     */
    public static final SocialSearchAdInitListener INSTANCE = new SocialSearchAdInitListener();

    private SocialSearchAdInitListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationstatus) {
        // SocialSearchFragment's own listener does nothing either.
    }
}
