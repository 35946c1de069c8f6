// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), which is not served:
// there is no config server, so a fetch fails and the values are the in-app defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {}

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        if (values != null) defaults.putAll(values);
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings configSettings) {
        settings = configSettings;
        return Tasks.forResult(null);
    }

    /**
     * Always fails here, so getLong only ever sees the defaults; the SDK fetches from its server,
     * honouring the minimum fetch interval.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IOException("Remote Config is not served on this host"));
    }

    public long getLong(String key) {
        Object v = defaults.get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        if (v != null) {
            try { return Long.parseLong(v.toString().trim()); } catch (NumberFormatException ignored) { }
        }
        return DEFAULT_VALUE_FOR_LONG;
    }
}
