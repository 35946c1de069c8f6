/*
 * Starts the account activities with Intents: Account Kit login for a result, and the login,
 * register, auth-code, head and guest-binding screens. The login and bind success listeners are
 * kept in static fields so the screens started here can reach them. Each entry call that takes a
 * listener replaces the earlier one.
 */
package net.telrevan.aimee.set.operators;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;

import net.telrevan.aimee.set.activity.LoginActivity;
import net.telrevan.aimee.set.activity.RegisterActivity;
import net.telrevan.aimee.set.activity.RegisterFinishUpdateHeadActivity;
import net.telrevan.aimee.set.activity.SendAuthCodeActivity;
import net.telrevan.aimee.set.activity.VisitorBindPhoneAndEmailActivity;
import net.telrevan.aimee.set.listener.BindSuccessListener;
import net.telrevan.aimee.set.listener.LoginSuccessListener;
import net.telrevan.aimee.set.util.CommonUti;

/**
 * Opens the account screens, and holds the listeners that the login and bind requests tell once
 * they succeed.
 */
public class SetUIManager {
    /** Request code of the Account Kit phone or email login. */
    public static final int APP_REQUEST_CODE = 99;

    /**
     * Static, so the value from the latest entryLoginActivity or entryRegisterActivity call is the
     * one in place; nothing here clears it.
     */
    public static LoginSuccessListener successListener;
    /**
     * No method here assigns it; it is set from outside this class.
     */
    public static BindSuccessListener bindSuccessListener;

    private static SetUIManager instance;

    /**
     * Creates the single instance on the first call and returns that same instance after that.
     */
    public static SetUIManager getinstance() {
        if (instance == null) {
            instance = new SetUIManager();
        }
        return instance;
    }

    /**
     * Account Kit login by phone (with the number filled in when given) or by email; the result
     * comes back to the activity under APP_REQUEST_CODE.
     */
    public void onLogin(Activity activity, LoginType loginType, String telCode, String countryCode, String phoneNumber) {
        AccountKitConfiguration.AccountKitConfigurationBuilder builder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(loginType, AccountKitActivity.ResponseType.TOKEN);
        // The number is prefilled only for phone login with a non-empty number; otherwise no
        // initial number is set on the builder.
        if (loginType == LoginType.PHONE && phoneNumber != null && phoneNumber.length() > 0) {
            // The dial code goes without its plus sign, so "+86" becomes "86"; a null code becomes
            // the empty string.
            String dialCode = telCode == null ? "" : telCode.replace("+", "");
            builder.setInitialPhoneNumber(new PhoneNumber(dialCode, phoneNumber, countryCode));
        }
        Intent intent = new Intent(activity, AccountKitActivity.class);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, builder.build());
        activity.startActivityForResult(intent, APP_REQUEST_CODE);
    }

    public void entryLoginActivity(Activity activity, LoginSuccessListener listener) {
        successListener = listener;
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public void entryRegisterActivity(Activity activity, LoginSuccessListener listener) {
        successListener = listener;
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }

    /** After a login by another platform: the screen for nickname, gender and head. */
    public void entryRegisterFinishUpdateHeadActivity(Activity activity, String from) {
        activity.startActivity(new Intent(activity, RegisterFinishUpdateHeadActivity.class));
    }

    public void entrySendAuthCodeActivity(Activity activity, String entryType, String telCode, String countryIso,
                                          String userName, String password) {
        Intent intent = new Intent(activity, SendAuthCodeActivity.class);
        // The extras are keyed by CommonUti constants; a reader of this Intent has to use the same
        // keys.
        intent.putExtra(CommonUti.EntryActivityType, entryType);
        intent.putExtra(CommonUti.CountryDialPrefix, telCode);
        intent.putExtra(CommonUti.CountryISO, countryIso);
        intent.putExtra(CommonUti.UserName, userName);
        intent.putExtra(CommonUti.Password, password);
        activity.startActivity(intent);
    }

    /** Guest binding: bindingType is CommonUti.BINDING_PHONE or BINDING_EMAIL. */
    public void entryVisitorBindPhoneEmailActivity(Context context, String bindingType) {
        Intent intent = new Intent(context, VisitorBindPhoneAndEmailActivity.class);
        intent.putExtra(CommonUti.BINDING_TYPE, bindingType);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application context; an Activity context starts it in its
        // own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
