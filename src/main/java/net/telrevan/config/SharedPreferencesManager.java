/*
 * Keeps one process-wide SharedPreferences file named by SHP_NAME behind a lazily created
 * singleton and offers typed, string-keyed read and write helpers on it. The first call to Init or
 * getInstance decides which Context opens the file. Reads fall back to per-method defaults (false,
 * null, 0, 90 or the caller's value), while writes open a new editor, put one value and commit
 * synchronously. The short getX/putX methods at the end only delegate to the longer-named ones.
 */
package net.telrevan.config;

import android.content.Context;
import android.content.SharedPreferences;

import net.telrevan.aimee.crash.CrashApplicationLike;

/**
 * sp存储管理类
 */
public class SharedPreferencesManager {
    public static final String SCREEN_HEIGHT = "screen_height";
    public static final String SCREEN_STATUS_BAR_HEIGHT = "screen_status_bar_height";
    public static final String SCREEN_WIDTH = "screen_width";
    public static final String currentDisplayDensity = "currentDisplayDensity";
    public static final String BOTTOM_VIEW_HEIGHT = "BOTTOM_VIEW_HEIGHT";
    /**
     * volatile lets a thread that reads spm outside the lock see a fully built manager, with sp
     * already set.
     */
    public static volatile SharedPreferencesManager spm = null;
    /**
     * File name passed to Context.getSharedPreferences in Init.
     */
    private static final String SHP_NAME = "shared_preferences";
    /**
     * Config keys whose values stand for hosts: AllJsonURLParser replaces each key's text in the
     * other config values with that key's value.
     */
    public static final String[] URL_REPLACE_KEYS = {"AccountWebService", "oss_root_urlStr"};
    /**
     * Stays null until Init assigns it, which happens before the manager is published through spm.
     */
    public SharedPreferences sp;

    /**
     * Double-checked creation: only the first call's context is used, and later calls ignore their
     * context.
     */
    public static void Init(Context context) {
        if (spm == null) {
            synchronized (SharedPreferencesManager.class) {
                if (spm == null) {
                    // Building the manager in a local and setting sp before assigning spm means no
                    // other thread can reach an instance whose sp is still null.
                    SharedPreferencesManager manager = new SharedPreferencesManager();
                    manager.sp = context.getSharedPreferences(SHP_NAME, Context.MODE_MULTI_PROCESS);
                    spm = manager;
                }
            }
        }
    }

    /**
     * Runs Init with the application context on first use.
     */
    public static SharedPreferencesManager getInstance() {
        // Unlocked fast path; Init checks spm again under the class lock, so racing callers still
        // create only one instance.
        if (spm == null) {
            Init(CrashApplicationLike.getAppContext());
        }
        return spm;
    }

    private SharedPreferencesManager() {
    }

    private SharedPreferences getSharedPreferencesInstance() {
        return sp;
    }

    private void log(String message, String value) {
    }

    public Boolean getBooleanData(String message) {
        // The primitive is boxed on return, so the Boolean is never null.
        boolean data = getSharedPreferencesInstance().getBoolean(message, false);
        log(message, data + "");
        return data;
    }

    public String getData(String message) {
        log(message, null);
        // Returns null when the key is absent.
        return getSharedPreferencesInstance().getString(message, null);
    }

    /**
     * Absent keys read as 0, so a missing key cannot be told apart from a stored 0.
     */
    public int getIntData(String message) {
        int data = getSharedPreferencesInstance().getInt(message, 0);
        log(message, "");
        return data;
    }

    public int getIntDataCamera(String message) {
        // Absent keys read as 90 here.
        int data = getIntDataWithDefaultValue(message, 90);
        log(message, data + "");
        return data;
    }

    /**
     * 获取int数据，不存在时返回默认值
     *
     * @param message
     * @param defaultValue
     * @return
     */
    public int getIntDataWithDefaultValue(String message, int defaultValue) {

        // SharedPreferences.getInt throws ClassCastException if the key holds a value of another
        // type, and the default is not used in that case.
        int data = getSharedPreferencesInstance().getInt(message, defaultValue);
        log(message, data + "");
        return data;

    }

    public long getLong(String message, long defaultValue) {
        // As with getInt, a non-long value stored under the key throws ClassCastException rather
        // than returning defaultValue.
        long data  = getSharedPreferencesInstance().getLong(message, defaultValue);
        log(message, data+"");
        return data;
    }


    public String getStringData(String message, String defaultValue) {
        log(message, defaultValue);
        // defaultValue is returned only when the key is absent, while a stored string is returned
        // unchanged.
        return getSharedPreferencesInstance().getString(message, defaultValue);
    }

    /**
     * commit writes synchronously, and its result is ignored. The clear() that follows only
     * affects this editor; without another commit, stored data is unchanged.
     */
    public void removeKey(String key) {
        SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
        editor.remove(key);
        editor.commit();
        editor.clear();
    }

    public void setBooleanData(String message, boolean boo) {
        SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
        editor.putBoolean(message, boo);
        editor.commit();
        editor.clear();
        log(message, boo + "");
    }

    public void setData(String message, String data) {
        SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
        // SharedPreferences.Editor treats putString with a null value as remove, so setData(key,
        // null) deletes the key.
        editor.putString(message, data);
        editor.commit();
        editor.clear();
        log(message, data + "");
    }

    public void setIntData(String message, int data) {
        SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
        editor.putInt(message, data);
        editor.commit();
        editor.clear();
        log(message, data + "");
    }

    public void setLong(String message, long data) {
        SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
        editor.putLong(message, data);
        // Here log runs before clear, unlike the other setters, and the order has no effect on
        // what is stored.
        editor.commit();
        log(message, data + "");
        editor.clear();
    }

    public void setStringData(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferencesInstance().edit();
        // A null value removes the key here too, so a later getString returns the caller's
        // default.
        editor.putString(key, value);
        editor.commit();
        editor.clear();
        log(key, value + "");
    }

    /**
     * Behaves the same as getIntDataWithDefaultValue.
     */
    public int getIntData(String message, int dvalue) {
        int data = getSharedPreferencesInstance().getInt(message, dvalue);
        log(message, data + "");
        return data;
    }

    /**
     * bvalue is returned only when the key is absent.
     */
    public Boolean getBooleanData(String message, boolean bvalue) {
        boolean data = getSharedPreferencesInstance().getBoolean(message, bvalue);
        log(message, data + "");
        return data;
    }

    public String getString(String key) {
        // Gives the same result as getData(key).
        return getStringData(key, null);
    }

    public String getString(String key, String defaultValue) {
        return getStringData(key, defaultValue);
    }

    public void putString(String key, String value) {
        setStringData(key, value);
    }

    public boolean getBoolean(String key) {
        // Unboxing cannot throw, because getBooleanData always boxes a primitive.
        return getBooleanData(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanData(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        setBooleanData(key, value);
    }

    public int getInt(String key) {
        // Absent keys read as 0 through getIntData.
        return getIntData(key);
    }

    public int getInt(String key, int defaultValue) {
        // Delegates to the two-argument getIntData, which returns dvalue only when the key is
        // absent.
        return getIntData(key, defaultValue);
    }

    public void putInt(String key, int value) {
        setIntData(key, value);
    }
}
