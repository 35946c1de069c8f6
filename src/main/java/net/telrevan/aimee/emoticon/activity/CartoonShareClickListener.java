/*
 * Click listener that keeps one CartoonShareActivity and, on each click, passes that activity and
 * the clicked view to the static CartoonShareActivity.onHdRetryClick.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;

public final class CartoonShareClickListener implements android.view.View.OnClickListener {
   public final CartoonShareActivity activity;

   public CartoonShareClickListener(CartoonShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      CartoonShareActivity.onHdRetryClick(this.activity, view);
   }
}
