/*
 * Checks that starting the app's first screen moves the process lifecycle to at least STARTED. It
 * also checks that, at that point, the "AppOpenAdManager" log tag carries a "not ready yet"
 * message.
 */
package net.telrevan.aimee.crash;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.start.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ForegroundTest {

    @Test
    public void startBringsTheAppToTheForeground() throws Exception {
        // The server must be started before the activity is followed, since the launch path runs
        // against it.
        AppRunner.startServer();
        // FirstActivity is launched with a MAIN intent. The last argument, 1000, is passed through
        // to AppRunner.follow unchanged.
        AppRunner.follow(FirstActivity.class, new Intent(Intent.ACTION_MAIN), 1000);

        // The process-wide lifecycle, not the activity's own, has to reach STARTED for the app to
        // count as in the foreground.
        assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        // CrashApplicationLike.onStart asks for the app-open ad, which has not loaded yet.
        assertTrue(ShadowLog.getLogsForTag("AppOpenAdManager").stream().anyMatch(log -> log.msg.contains("not ready yet")));
    }
}
