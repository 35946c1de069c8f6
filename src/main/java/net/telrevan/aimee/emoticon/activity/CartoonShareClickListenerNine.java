/*
 * Click handler bound to one CartoonShareActivity at construction; each click passes that activity
 * and the clicked view to the static CartoonShareActivity.onViewClickNine.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;

public final class CartoonShareClickListenerNine implements View.OnClickListener {
    public final CartoonShareActivity activity;

    public CartoonShareClickListenerNine(CartoonShareActivity cartoonShareActivity) {
        this.activity = cartoonShareActivity;
    }

    @Override
    public final void onClick(View view) {
        CartoonShareActivity.onViewClickNine(this.activity, view);
    }
}
