/*
 * Robolectric tests of the subscription gate on the home screen. With no paid state, building
 * MainHomeActivity starts SubscriptionActivity, whose two price labels are filled after a settle,
 * and a tap on its buy button ends in an error toast while isSubscribed stays false. With the
 * "isSubscription" preference at 1, isSubscribed is true and home starts no SubscriptionActivity.
 * Each test calls AppRunner.startServer before any activity is built.
 */
package net.telrevan.aimee.emoticon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.R;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.config.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    @Test
    public void unpaidUserSeesThePlansAndABuyLeavesTheGateShut() throws Exception {
        AppRunner.startServer();
        Robolectric.buildActivity(MainHomeActivity.class).setup();
        // getNextStartedActivity takes the first intent the application recorded; home started the
        // plans screen on its own, so that intent is then built into a real activity.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), shown.getComponent().getClassName());
        Activity plans = Robolectric.buildActivity(SubscriptionActivity.class, shown).setup().get();
        // The wait lets pending work fill the price labels; reading them straight after setup
        // could find them empty.
        AppRunner.settle(1000);
        assertTrue(((TextView) plans.findViewById(R.id.tv_price1)).getText().toString().contains("35.90"));
        assertTrue(((TextView) plans.findViewById(R.id.tv_price2)).getText().toString().contains("5.99"));

        plans.findViewById(R.id.llt_btn_goon).performClick();
        AppRunner.settle(500);

        // The toast carries a custom view, so its text is read from community_notification_text
        // and not from a plain toast message.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.community_notification_text);
        assertEquals(plans.getString(R.string.prompt_gp_error), toast.getText().toString());
        // A failed purchase must leave the paid state off.
        assertFalse(GoogleSubscriptionUtil.isSubscribed());
    }

    @Test
    public void thePaidStateATestSetsOpensTheGate() throws Exception {
        AppRunner.startServer();
        // Setting this key to 1 is what the next assertion relies on to make isSubscribed true
        // before home is built.
        SharedPreferencesManager.getInstance().putInt("isSubscription", 1);
        try {
            assertTrue(GoogleSubscriptionUtil.isSubscribed());
            Robolectric.buildActivity(MainHomeActivity.class).setup();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Home may start nothing or some other screen; only a started SubscriptionActivity
            // fails the test.
            assertTrue(next == null || !SubscriptionActivity.class.getName().equals(next.getComponent().getClassName()));
        } finally {
            // Putting 0 back in finally keeps the paid state from reaching later tests in the same
            // process, even when an assertion above fails.
            SharedPreferencesManager.getInstance().putInt("isSubscription", 0);
        }
    }
}
