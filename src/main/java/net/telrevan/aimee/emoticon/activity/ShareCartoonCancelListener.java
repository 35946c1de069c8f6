package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

public final class ShareCartoonCancelListener implements DialogInterface.OnCancelListener {
   public static final ShareCartoonCancelListener instance = new ShareCartoonCancelListener();

   private ShareCartoonCancelListener() {
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      ShareCartoonActivity.onSaveGifMp4DismissOne(dialog);
   }
}
