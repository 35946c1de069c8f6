/*
 * Click listener that forwards each click, together with its stored CartoonShareActivity and the
 * clicked view, to the static CartoonShareActivity.onSaveDialogClick.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;

public final class CartoonShareTitleClickListener implements android.view.View.OnClickListener {
   public final CartoonShareActivity activity;

   public CartoonShareTitleClickListener(CartoonShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      CartoonShareActivity.onSaveDialogClick(this.activity, view);
   }
}
