/*
 * Click handler bound to one CartoonShareActivity at construction; each click passes that activity
 * and the clicked view to the static CartoonShareActivity.onViewClickThree.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;

public final class CartoonShareClickListenerThree implements View.OnClickListener {
    public final CartoonShareActivity activity;

    public CartoonShareClickListenerThree(CartoonShareActivity cartoonShareActivity) {
        this.activity = cartoonShareActivity;
    }

    @Override
    public final void onClick(View view) {
        CartoonShareActivity.onViewClickThree(this.activity, view);
    }
}
