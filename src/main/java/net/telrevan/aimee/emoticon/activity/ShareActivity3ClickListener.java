package net.telrevan.aimee.emoticon.activity;

import android.view.View;

/**
 * Forwards each click to ShareActivity3.onViewClick with the held activity and the view.
 */
public final class ShareActivity3ClickListener implements View.OnClickListener {
    public final ShareActivity3 activity;

    public ShareActivity3ClickListener(ShareActivity3 shareActivity3) {
        this.activity = shareActivity3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ShareActivity3.onViewClick(this.activity, view);
    }
}
