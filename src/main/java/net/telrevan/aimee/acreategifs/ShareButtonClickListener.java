package net.telrevan.aimee.acreategifs;

import android.view.View;

/**
 * Routes share-button clicks to finishClickStatic with the held activity and the clicked view.
 */
public final class ShareButtonClickListener implements View.OnClickListener {
    public final GifCreateShareAct activity;

    public ShareButtonClickListener(GifCreateShareAct gifCreateShareAct) {
        this.activity = gifCreateShareAct;
    }

    @Override
    public final void onClick(View view) {
        GifCreateShareAct.finishClickStatic(this.activity, view);
    }
}
