/*
 * Click listener tied to the one GifCreateShareAct passed in at construction; the clicked view
 * itself is never looked at.
 */
package net.telrevan.aimee.acreategifs;

import android.view.View;

/**
 * A share-button click finishes the held activity.
 */
public final class ShareButtonClickListener implements View.OnClickListener {
    /**
     * Final, so the activity that gets finished is fixed once the listener exists.
     */
    public final GifCreateShareAct activity;

    public ShareButtonClickListener(GifCreateShareAct gifCreateShareAct) {
        this.activity = gifCreateShareAct;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
