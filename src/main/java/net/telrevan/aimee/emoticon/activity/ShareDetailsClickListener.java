/*
 * Holds one ShareDetailsActivity and reads its dialog through getBottomSheetDialog at click time,
 * so the dialog the activity returns at that moment is the one cancelled.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;

/**
 * A click cancels the held activity's bottom sheet dialog.
 */
public final class ShareDetailsClickListener implements View.OnClickListener {
    public final ShareDetailsActivity activity;

    public ShareDetailsClickListener(ShareDetailsActivity shareDetailsActivity) {
        this.activity = shareDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getBottomSheetDialog().cancel();
    }
}
