/*
 * Forwards each click to CartoonShareActivity.onSimilarsSearchClick with the activity captured at
 * construction, keeping the handler logic in the activity.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;

public final class CartoonShareSimilarsClickListener implements android.view.View.OnClickListener {
   public final CartoonShareActivity activity;

   public CartoonShareSimilarsClickListener(CartoonShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      CartoonShareActivity.onSimilarsSearchClick(this.activity, view);
   }
}
