package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

public final class ShareCartoonDismissListener implements DialogInterface.OnCancelListener {
   public static final ShareCartoonDismissListener instance = new ShareCartoonDismissListener();

   private ShareCartoonDismissListener() {
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      ShareCartoonActivity.onSaveGifMp4DismissThree(dialog);
   }
}
