/*
 * Holds one ShareActivity3 and reads its dialog through getBottomSheetDialog at click time, so the
 * dialog the activity returns at that moment is the one cancelled.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;

/**
 * A click cancels the held activity's bottom sheet dialog.
 */
public final class ShareActivity3ClickListener implements View.OnClickListener {
    public final ShareActivity3 activity;

    public ShareActivity3ClickListener(ShareActivity3 shareActivity3) {
        this.activity = shareActivity3;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getBottomSheetDialog().cancel();
    }
}
