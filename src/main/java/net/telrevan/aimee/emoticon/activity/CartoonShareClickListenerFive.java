/*
 * Click handler bound to one CartoonShareActivity at construction; each click passes that activity
 * and the clicked view to the static CartoonShareActivity.onViewClickFive.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;

public final class CartoonShareClickListenerFive implements View.OnClickListener {
    public final CartoonShareActivity activity;

    public CartoonShareClickListenerFive(CartoonShareActivity cartoonShareActivity) {
        this.activity = cartoonShareActivity;
    }

    @Override
    public final void onClick(View view) {
        CartoonShareActivity.onViewClickFive(this.activity, view);
    }
}
