package net.telrevan.keyboard.operate;

import android.content.Context;
import android.content.Intent;

import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.emoticon.activity.SelectKeyboardActivity_;

/**
 * Entry points into the app's keyboard from its screens, and from the keyboard into the app.
 */
public class KeyboardUIManager {

    /**
     * Opens the app's keyboard guide, where the user enables and picks the app's keyboard.
     */
    public static void openKeyboardUI(Context context) {
        context.startActivity(new Intent(context, SelectKeyboardActivity_.class));
    }

    /**
     * Opens the main screen, which shows the login on its next jumpType().
     */
    public static void openLogin(Context context) {
        EntryJumpAppHelper.jumpActivityType = EntryJumpAppHelper.EntryJumpActivityType.entryLogin;
        Intent intent = new Intent(context, MainHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
