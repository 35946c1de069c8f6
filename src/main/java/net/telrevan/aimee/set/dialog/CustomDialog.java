/*
 * Shows a two-button question whose texts and listeners are stored by the setters and only put on
 * the views in onCreate, so the texts must be set before the dialog is first shown. A null text
 * leaves whatever the layout holds. Each button click goes only to its listener, and the dialog
 * stays open until the caller dismisses it.
 */
package net.telrevan.aimee.set.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.telrevan.aimee.R;

/**
 * Plain question dialog with a title, a message and two buttons whose texts and listeners the
 * caller sets; the buttons only call their listeners, the caller dismisses.
 */
public class CustomDialog extends Dialog {
    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    private String titleStr, messageStr, yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public CustomDialog(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        // A null str keeps the earlier text, so a caller can swap only the listener; a null
        // listener makes the button do nothing.
        if (str != null) yesStr = str;
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        if (str != null) noStr = str;
        noOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        // Touches outside do not close it; other ways to cancel a Dialog, such as the back key,
        // are left as they are.
        setCanceledOnTouchOutside(false);
        TextView title = findViewById(R.id.custom_dialog_title);
        TextView message = findViewById(R.id.custom_dialog_message);
        TextView yes = findViewById(R.id.custom_dialog_yes);
        TextView no = findViewById(R.id.custom_dialog_no);
        if (titleStr != null) title.setText(titleStr);
        if (messageStr != null) message.setText(messageStr);
        if (yesStr != null) yes.setText(yesStr);
        if (noStr != null) no.setText(noStr);
        // The listener fields are read at click time, so a listener set after onCreate still takes
        // effect, unlike the texts.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) yesOnclickListener.onYesClick();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) noOnclickListener.onNoClick();
            }
        });
    }
}
