/*
 * Opens the home screen against the local server with no ad available, and checks that the two
 * banner views and the interstitial and rewarded fields stay null while the social fragment still
 * reaches the resumed state.
 */
package net.telrevan.aimee.advs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void mainScreenGoesOnWhenNoAdLoads() throws Exception {
        AppRunner.startServer();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // The settle comes before the checks, so that any ad callbacks and the fragment's
        // lifecycle have run by the time the fields are read.
        AppRunner.settle(1000);

        assertNull(GoogleAdUtil.standardBannerView);
        assertNull(GoogleAdUtil.mediumRectangleBannerView);
        assertNull(CrashApplicationLike.interstitialAd);
        assertNull(CrashApplicationLike.rewardedAd);
        assertTrue(home.socialFragment.isResumed());
    }
}
