/*
 * A shared instance builds a fresh AlertDialog on each show, so it keeps no state between calls.
 * Whether rightText is null decides the button layout, and every click goes to the matching
 * IBtnClickListener method; a null listener is allowed.
 */
package net.telrevan.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * 通用提示框: one button when rightText is null, else left and right buttons
 */
public class GeneralCustomDialog {
    public interface IBtnClickListener {
        void leftClick();

        void rightClick();

        void clickEventForOneButton();
    }

    /**
     * Created lazily on the first getInstance call and never replaced.
     */
    private static GeneralCustomDialog instance;

    public static GeneralCustomDialog getInstance() {
        if (instance == null) {
            instance = new GeneralCustomDialog();
        }
        return instance;
    }

    public void show(Activity activity, String content, String leftText, final IBtnClickListener listener,
                     String rightText) {
        AlertDialog.Builder builder = MaterialDialogUtils.createBuilder(activity).setMessage(content);
        if (rightText == null) {
            // One-button case: leftText labels the positive button, and its tap calls
            // clickEventForOneButton, never leftClick.
            builder.setPositiveButton(leftText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) listener.clickEventForOneButton();
                }
            });
        } else {
            // Two-button case: leftText goes on the negative button and rightText on the positive
            // one.
            builder.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) listener.leftClick();
                }
            });
            builder.setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) listener.rightClick();
                }
            });
        }
        builder.show();
    }
}
