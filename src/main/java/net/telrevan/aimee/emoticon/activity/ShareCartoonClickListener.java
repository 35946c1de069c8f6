/*
 * Click handler bound to one activity; any click closes that activity's bottom sheet dialog.
 */
package net.telrevan.aimee.emoticon.activity;

import android.view.View;

public final class ShareCartoonClickListener implements android.view.View.OnClickListener {
   public final ShareCartoonActivity activity;

   public ShareCartoonClickListener(ShareCartoonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Uses cancel() rather than dismiss(), so any cancel listener on the sheet also runs.
      this.activity.getBottomSheetDialog().cancel();
   }
}
