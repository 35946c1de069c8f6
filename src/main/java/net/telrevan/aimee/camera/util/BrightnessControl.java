/*
 * Only the two readers and setBrightness touch the activity. startAutoBrightness and
 * stopAutoBrightness write the system-wide brightness mode through the content resolver. The
 * readers throw Settings.SettingNotFoundException when the key is absent, so callers must handle
 * it.
 */
package net.telrevan.aimee.camera.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness while the camera is open: the system level is read, and the activity's own
 * window is set (0..255).
 */
public class BrightnessControl {

    public static int getBrightness(Context context) throws Settings.SettingNotFoundException {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
    }

    public static boolean isAutoBrightness(Context context) throws Settings.SettingNotFoundException {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static void stopAutoBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static void startAutoBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public static void setBrightness(Activity activity, int brightness) {
        // Window brightness changes take effect only once the edited attributes are passed back
        // through setAttributes below.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamped to 1..255, then scaled to the window's 0..1 range: 128 gives about 0.502, 0 or
        // less gives 1/255, and 300 gives 1.0.
        lp.screenBrightness = Math.max(1, Math.min(brightness, 255)) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
