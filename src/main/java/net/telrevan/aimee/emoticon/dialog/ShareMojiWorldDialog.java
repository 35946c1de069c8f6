package net.telrevan.aimee.emoticon.dialog;

import android.app.AlertDialog;
import android.content.Context;

import net.telrevan.aimee.R;

/**
 * Tells the user why the picture can't be posted to the community: it holds none of their own
 * items (only the remixed post's, or none), or its photo is too small or too long. Closing it reports
 * onClose(true) to the listener.
 */
public class ShareMojiWorldDialog extends AlertDialog {

    public interface OncloseListener {
        void onClose(boolean closed);
    }

    public ShareMojiWorldDialog(Context context, OncloseListener listener) {
        super(context);
        setMessage(context.getString(R.string.share_mojiworld_unavailable));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.camera_share_sharemojiworld_cancel), (dialog, which) -> dismiss());
        setOnDismissListener(dialog -> listener.onClose(true));
    }
}
