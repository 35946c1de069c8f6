/*
 * Click handler bound to one CartoonShareActivity at construction; each click passes that activity
 * and the clicked view to the static CartoonShareActivity.onViewClickFour.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;

public final class CartoonShareClickListenerFour implements View.OnClickListener {
    public final CartoonShareActivity activity;

    public CartoonShareClickListenerFour(CartoonShareActivity cartoonShareActivity) {
        this.activity = cartoonShareActivity;
    }

    @Override
    public final void onClick(View view) {
        CartoonShareActivity.onViewClickFour(this.activity, view);
    }
}
