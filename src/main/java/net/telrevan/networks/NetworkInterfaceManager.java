/*
 * Stores remote configuration in the private NIO_SP SharedPreferences and reads it back as
 * strings. importConfig walks the keys of both NIConstants enums, takes each value from the
 * fetched data or else the default config, and commits them in one edit. The getString overloads
 * read single keys. Reads and imports both lock the preferences object, so a read does not
 * interleave with an import in progress.
 */
package net.telrevan.networks;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltanor.utils.Print;

import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.nio.NIConstants;

import org.json.JSONObject;

public class NetworkInterfaceManager {

    private static final String LOG_TAG = NetworkInterfaceManager.class.getName();
    private static NetworkInterfaceManager instance;
    private SharedPreferences preferences;

    /**
     * Uses the application context, so the stored preferences do not depend on any activity.
     */
    private NetworkInterfaceManager() {
        preferences = CrashApplicationLike.getAppContext().getSharedPreferences("NIO_SP",
                Context.MODE_PRIVATE);
    }

    public static synchronized NetworkInterfaceManager getInstance() {
        if (instance == null)
            instance = new NetworkInterfaceManager();
        return instance;
    }

    public String getString(String k) {
        return getString(k, null);
    }

    /**
     * Looks up by the enum's key and returns null when it is unset.
     */
    public String getString(NIConstants niConstants) {
        return getString(niConstants.getKey(), null);
    }

    public String getString(String k, String defaultValue) {
        synchronized (preferences) {
            return preferences.getString(k, defaultValue);
        }
    }

    public void importConfig(JSONObject data, JSONObject defultConfig) {
        synchronized (preferences) {
            android.content.SharedPreferences.Editor edit = preferences.edit();
            for (NIConstants constans : NIConstants.values()) {
                putConfigValue(edit, constans.getKey(), data, defultConfig);
            }
            for (com.raltanor.datas.NIConstants constans : com.raltanor.datas.NIConstants
                    .values()) {
                putConfigValue(edit, constans.getConfKey(), data, defultConfig);
            }
            // One commit writes every collected key; keys found in neither source keep whatever
            // value was stored before.
            edit.commit();
            edit.clear();
        }
    }

    // takes the value from data, falling back to the default config when it is missing there
    private static void putConfigValue(SharedPreferences.Editor edit, String key,
                                       JSONObject data, JSONObject defultConfig) {
        try {
            String value = null;
            Object remote = null;
            // A null data object goes straight to defultConfig; a key missing from data is logged
            // and also falls back.
            if (data != null) {
                try {
                    remote = data.getString(key);
                } catch (Exception e) {
                    Print.i(LOG_TAG, "ErrorKey:" + key);
                }
                if (remote != null)
                    value = (String) remote;
            }
            if (value == null) {
                // If defultConfig is null or lacks the key, the throw reaches the outer catch, the
                // key is logged, and nothing is written for it.
                remote = defultConfig.getString(key);
                if (remote != null)
                    value = (String) remote;
            }
            if (value != null) {
                edit.putString(key, value);
            }

        } catch (Exception e) {
            Print.i(LOG_TAG, "ErrorKey:" + key);

        }
    }
}
