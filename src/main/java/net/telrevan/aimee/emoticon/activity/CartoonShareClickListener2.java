package net.telrevan.aimee.emoticon.activity;

import android.view.View;

/**
 * Sends clicks to CartoonShareActivity.onViewClick. The other numbered listeners route to their
 * own handlers.
 */
public final class CartoonShareClickListener2 implements View.OnClickListener {
    public final CartoonShareActivity activity;

    public CartoonShareClickListener2(CartoonShareActivity cartoonShareActivity) {
        this.activity = cartoonShareActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CartoonShareActivity.onViewClick(this.activity, view);
    }
}
