/*
 * Checks under Robolectric that a fresh start through FirstActivity with a main intent ends on
 * WelcomeActivity, and that the welcome pager holds three pages.
 */
package net.telrevan.aimee.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.R;
import net.telrevan.aimee.start.activity.FirstActivity;
import net.telrevan.aimee.start.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newInstallReachesTheWelcomePages() throws Exception {
        AppRunner.startServer();
        Activity screen = AppRunner.follow(FirstActivity.class, new Intent(Intent.ACTION_MAIN), 3000);

        // The class name is the failure message, so a wrong landing screen is named in the report.
        assertTrue(screen.getClass().getName(), screen instanceof WelcomeActivity);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // The adapter's count is the number of welcome pages, so adding or removing a page means
        // changing this 3.
        assertEquals(3, pager.getAdapter().getCount());
    }
}
