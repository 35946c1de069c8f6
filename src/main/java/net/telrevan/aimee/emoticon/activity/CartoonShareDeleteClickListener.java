/*
 * Click handler bound to one CartoonShareActivity at construction; each click forwards that
 * activity and the clicked view to the static CartoonShareActivity.onDeleteClick.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;

public final class CartoonShareDeleteClickListener implements View.OnClickListener {
    public final CartoonShareActivity activity;

    public CartoonShareDeleteClickListener(CartoonShareActivity cartoonShareActivity) {
        this.activity = cartoonShareActivity;
    }

    @Override
    public final void onClick(View view) {
        CartoonShareActivity.onDeleteClick(this.activity, view);
    }
}
