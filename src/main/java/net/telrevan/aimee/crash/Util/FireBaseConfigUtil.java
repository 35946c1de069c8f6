/*
 * Holds three numeric feature flags read from Firebase Remote Config in one lazily created shared
 * instance. Callers get the instance through getInstance and then call fetchRemoteConfig, which
 * registers local defaults, sets a ten-second minimum fetch interval and asks for a fetch and
 * activation. When that task completes, the listener copies the three values into the public
 * fields. Until then, readers see the field initialisers, which match the registered defaults.
 */
package net.telrevan.aimee.crash.Util;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.raltanor.utils.Print;

import java.util.HashMap;
import java.util.Map;

public class FireBaseConfigUtil {

    //stickers商店是否解锁
    public long stickersPurchase = 0;
    //订阅级别
    public long subscriptionLevel = 1;
    public long loginType = 0;

    FirebaseRemoteConfig remoteConfig;

    private static FireBaseConfigUtil instance;

    public static FireBaseConfigUtil getInstance() {
        if (instance == null) {
            instance = new FireBaseConfigUtil();
        }
        return instance;
    }

    public void fetchRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // The keys and Long defaults here match the field initialisers, so getLong returns the
        // same values whether or not a fetch has ever succeeded; change both places together.
        Map<String, Object> sDefaultFlags = new HashMap<>();
        sDefaultFlags.put("stickers_purchase", 0L);
        sDefaultFlags.put("subscription_level", 1L);
        sDefaultFlags.put("login_type", 0L);
        remoteConfig.setDefaultsAsync(sDefaultFlags);
        // With a ten-second minimum interval, calls made within that window can be served from the
        // cached fetch instead of the server.
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(10L).build();
        remoteConfig.setConfigSettingsAsync(settings);

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            remoteConfig.fetchAndActivate();
                        }
                        // Runs on every completion, whatever task.isSuccessful() returns, so the fields are
                        // refreshed from remoteConfig even after a failed attempt.
                        stickersPurchase = remoteConfig.getLong("stickers_purchase");
                        subscriptionLevel = remoteConfig.getLong("subscription_level");
                        loginType = remoteConfig.getLong("login_type");
                        Print.d("sqc", "FireBaseConfigUtil  onComplete: payFlag is " + stickersPurchase);
                        Print.d("sqc", "FireBaseConfigUtil  onComplete: subscription_level is " + subscriptionLevel);
                        Print.d("sqc", "FireBaseConfigUtil  onComplete: login_type is " + loginType);
                    }
                });
    }


}
