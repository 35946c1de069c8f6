/*
 * Sends app events to Facebook through AppEventsLogger. logAppLaunch and logEvent attach a common
 * parameter bundle that buildCommonParams builds fresh from the default Locale, the app version,
 * login state, account id and the notification preference. logEvent then adds event-specific
 * string parameters, pairing the names listed by an FBEventTypes constant with the caller's
 * varargs by position. logPushReceived, logAppLaunch and logEvent do nothing unless
 * Util.fbEventEnabled is true, whereas logPushOpened logs regardless of that flag.
 */
package net.telrevan.event.facebookevent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.appevents.AppEventsLogger;
import com.raltanor.utils.Print;

import java.util.Locale;

import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.utils.Util;
import net.telrevan.config.SharedPreferencesManager;

public class FBEvent {
    public static final String TAG = "FBEvent";

    /**
     * Returns the account id only when logged in and the id is non-empty; otherwise it returns the
     * placeholder "accountID_null", so the bundle never holds null under this key.
     */
    private static String getAccountId() {
        if (UserInfoManager.isLogin()) {
            String accountId = UserInfoManager.instance().getUserAccountId();
            if (!TextUtils.isEmpty(accountId)) {
                return accountId;
            }
        }
        return "accountID_null";
    }

    /**
     * A new Bundle is built on each call, so keys added for one event never leak into another.
     */
    @NonNull
    private static Bundle buildCommonParams() {
        Bundle paramsBundle = new Bundle();
        paramsBundle.putString("locale", getLocale());
        paramsBundle.putString("country", getCountry());
        paramsBundle.putString("lang", getLanguage());
        paramsBundle.putString("version", getVersion());
        paramsBundle.putString("platform", "Android");
        paramsBundle.putString("login_Status", getLoginStatus());
        paramsBundle.putString("accountID", getAccountId());
        paramsBundle.putString("notification_Status", getNotificationStatus());
        return paramsBundle;
    }

    /**
     * TextUtils.isEmpty is true for null as well, so a null or empty country becomes an empty
     * string.
     */
    private static String getCountry() {
        String mCountry = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(mCountry)) {
            return "";
        } else {
            return mCountry;
        }
    }

    /**
     * Falls back to LanguageManager's language name when the default locale has no language.
     */
    private static String getLanguage() {
        String mLanguage = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(mLanguage)) {
            return LanguageManager.getLanguageName();
        } else {
            return mLanguage;
        }

    }

    /**
     * Builds a tag like "en-US" from the default locale, formatting with Locale.US so the result
     * does not depend on the device locale. It gives just "en" when the country is empty, and ""
     * when the language is empty.
     */
    private static String getLocale() {
        String locale;
        Locale mLocal = Locale.getDefault();
        String language = mLocal.getLanguage();
        if (TextUtils.isEmpty(language)) {
            return "";
        }
        String country = mLocal.getCountry();

        if (TextUtils.isEmpty(country)) {
            locale = language;
        } else {
            locale = String.format(Locale.US, "%s-%s", language, country);
        }

        return locale;
    }

    private static String getLoginStatus() {
        return UserInfoManager.isLogin() ? "yes" : "no";
    }

    /**
     * Reads the receiver_message preference with a default of true, so an unset preference reports
     * "on".
     */
    private static String getNotificationStatus() {
        return SharedPreferencesManager.getInstance().getBoolean("receiver_message",
                true) ? "on" : "off";
    }

    /**
     * Dots are replaced by underscores, so version name 2.3.1 becomes V2_3_1.
     */
    private static String getVersion() {
        return "V" + Util.getVersionNameFromContext(CrashApplicationLike.getAppContext()).replace(".", "_");
    }

    public static void logActivity(Activity activity) {
    }

    public static void logPushOpened(Context context, Bundle parameters, String action) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // Writes into the caller's own Bundle and overwrites any notification_Status it already
        // held.
        parameters.putString("notification_Status", getNotificationStatus());
        logger.logPushNotificationOpen(parameters, action);
    }

    public static void logPushReceived(Activity activity) {
        if (Util.fbEventEnabled) {
            AppEventsLogger logger = AppEventsLogger.newLogger(activity);
            String pushEventName = "TelreVanFBPushAndroid";
            logger.logEvent(pushEventName);
        }
    }

    public static void logAppLaunch(Activity activity) {
        if (Util.fbEventEnabled) {
            // Two events are logged, each with its own freshly built bundle: a custom launch event
            // and the App_Launch enum event.
            Bundle bundle = buildCommonParams();
            AppEventsLogger logger = AppEventsLogger.newLogger(activity);
            logger.logEvent("CustomApplicationLaunch", bundle);
            Bundle bundle2 = buildCommonParams();
            logger.logEvent(FBEventTypes.App_Launch.getEventName(), bundle2);
        }
    }

    public static void logEvent(FBEventTypes type, String... params) {
        try {
            if (Util.fbEventEnabled) {
                AppEventsLogger logger =
                        AppEventsLogger.newLogger(CrashApplicationLike.getAppContext());
                String keys[] = type.getParamNames();
                String eventName = type.getEventName();
                Print.i(TAG, TAG, "eventName  " + eventName);
                Bundle bundle = buildCommonParams();
                // A constant declared without parameter names has an empty array, so such events
                // carry only the common bundle. Values pair with keys by index over keys.length:
                // extra params are ignored. Fewer params than keys throws
                // ArrayIndexOutOfBoundsException, caught below, and then the event is not logged.
                if (keys != null && keys.length > 0 && params != null && params.length > 0) {
                    for (int i = 0; i < keys.length; i++) {
                        String key = keys[i];
                        String value = params[i];
                        bundle.putString(key, value);
                        Print.i(TAG, TAG, "key=" + key + "  value=" + value);

                    }
                }
                logger.logEvent(eventName, bundle);
            }
        } catch (Exception e) {
            // Any failure, including a parameter count mismatch, only prints the stack trace.
            e.printStackTrace();
        }

    }
}
