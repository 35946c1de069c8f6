package net.telrevan.keyboard.operate;

import android.content.Context;
import android.content.Intent;

import net.telrevan.aimee.emoticon.activity.SelectKeyboardActivity_;

/**
 * Entry points into the app's keyboard from its screens.
 */
public class KeyboardUIManager {

    /**
     * Opens the app's keyboard guide, where the user enables and picks the app's keyboard.
     */
    public static void openKeyboardUI(Context context) {
        context.startActivity(new Intent(context, SelectKeyboardActivity_.class));
    }
}
