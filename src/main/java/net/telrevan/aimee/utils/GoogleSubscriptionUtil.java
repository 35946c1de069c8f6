package net.telrevan.aimee.utils;

import net.telrevan.config.SharedPreferencesManager;

public class GoogleSubscriptionUtil {
    /**
     * whether the Google subscription is offered at all; purchases still decide who is subscribed
     */
    public static boolean subscriptionEnabled = true;

    /**
     * check if keyboard already subscript
     * @return
     */
    public static boolean isKeyboardSubscribed() {
        boolean result =SharedPreferencesManager.getInstance().getBooleanData("SubscriptFlag4Keyboard").booleanValue();
        return result;
    }

    /**
     * check if the google subscription is active
     *
     * @return
     */
    public static boolean isSubscriptionActive() {
        // Only a stored value of exactly 1 counts as active; every other int reads as inactive.
        int isExpired = SharedPreferencesManager.getInstance().getInt("isSubscription");
        return isExpired == 1;
    }

    /**
     * check if subscribed
     *
     * @return
     */
    public static boolean isSubscribed() {
        // Either source alone is enough; the keyboard flag is checked first.
        return isKeyboardSubscribed() || isSubscriptionActive();
    }
}
