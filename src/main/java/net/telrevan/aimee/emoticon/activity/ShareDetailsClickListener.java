package net.telrevan.aimee.emoticon.activity;

import android.view.View;

/**
 * Forwards each click to ShareDetailsActivity.onViewClick with the held activity and the clicked
 * view.
 */
public final class ShareDetailsClickListener implements View.OnClickListener {
    public final ShareDetailsActivity activity;

    public ShareDetailsClickListener(ShareDetailsActivity shareDetailsActivity) {
        this.activity = shareDetailsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ShareDetailsActivity.onViewClick(this.activity, view);
    }
}
