/*
 * Click handler bound to one CartoonShareActivity at construction; each click forwards that
 * activity and the clicked view to the static CartoonShareActivity.onCancelClick.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;

public final class CartoonShareCancelClickListener implements View.OnClickListener {
    public final CartoonShareActivity activity;

    public CartoonShareCancelClickListener(CartoonShareActivity cartoonShareActivity) {
        this.activity = cartoonShareActivity;
    }

    @Override
    public final void onClick(View view) {
        CartoonShareActivity.onCancelClick(this.activity, view);
    }
}
