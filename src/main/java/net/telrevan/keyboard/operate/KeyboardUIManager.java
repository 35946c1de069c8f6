package net.telrevan.keyboard.operate;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Entry points into the app's keyboard from its screens.
 */
public class KeyboardUIManager {

    /**
     * Opens the system input method settings, where the app's keyboard is enabled.
     */
    public static void openKeyboardUI(Context context) {
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
