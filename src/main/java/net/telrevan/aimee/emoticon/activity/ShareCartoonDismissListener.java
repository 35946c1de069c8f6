/*
 * Stateless cancel callback kept as one shared instance; cancelling its dialog calls
 * ComicSaveHelper.cancelSave(), while a plain dismiss() never reaches it.
 */
package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

import net.telrevan.aimee.acreategifs.ComicSaveHelper;

public final class ShareCartoonDismissListener implements DialogInterface.OnCancelListener {
   public static final ShareCartoonDismissListener instance = new ShareCartoonDismissListener();

   private ShareCartoonDismissListener() {
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      ComicSaveHelper.cancelSave();
   }
}
