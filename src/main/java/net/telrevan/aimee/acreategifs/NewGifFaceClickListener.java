/*
 * Click listener that passes each click, with its view, to onFaceClick on the NewGifCreateActivity
 * given at construction.
 */
package net.telrevan.aimee.acreategifs;

import android.view.View;

public final class NewGifFaceClickListener implements View.OnClickListener {
    public final NewGifCreateActivity activity;

    /**
     * The target activity is final, so it cannot change later.
     */
    public NewGifFaceClickListener(NewGifCreateActivity newGifCreateActivity) {
        this.activity = newGifCreateActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onFaceClick(view);
    }
}
