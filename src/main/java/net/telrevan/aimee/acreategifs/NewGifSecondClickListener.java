package net.telrevan.aimee.acreategifs;

import android.view.View;

/**
 * Forwards clicks to onCaricatureClick. The activity reference is final and set once here.
 */
public final class NewGifSecondClickListener implements View.OnClickListener {
    public final NewGifCreateActivity activity;

    public NewGifSecondClickListener(NewGifCreateActivity newGifCreateActivity) {
        this.activity = newGifCreateActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.onCaricatureClick(view);
    }
}
