/*
 * Forwards each click to a static handler on CartoonShareActivity, keeping no state beyond the
 * activity reference captured at construction.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;

/**
 * Sends taps on the caricature to CartoonShareActivity.onViewClick.
 */
public final class CartoonShareGifClickListener implements View.OnClickListener {
    public final CartoonShareActivity activity;

    public CartoonShareGifClickListener(CartoonShareActivity cartoonShareActivity) {
        this.activity = cartoonShareActivity;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed along unchanged for the handler to inspect.
        CartoonShareActivity.onViewClick(this.activity, view);
    }
}
