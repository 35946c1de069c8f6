/*
 * Click listener that passes each click, with its view, to onCaricatureClick on the
 * NewGifCreateActivity given at construction.
 */
package net.telrevan.aimee.acreategifs;

import android.view.View;

public final class NewGifCaricatureClickListener implements View.OnClickListener {
    public final NewGifCreateActivity activity;

    /**
     * The target activity is final, so it cannot change later.
     */
    public NewGifCaricatureClickListener(NewGifCreateActivity newGifCreateActivity) {
        this.activity = newGifCreateActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onCaricatureClick(view);
    }
}
