/*
 * Stateless cancel callback kept as one shared static instance; cancelling the dialog it is set on
 * calls ComicSaveHelper.cancelSave() to stop the save.
 */
package net.telrevan.aimee.emoticon.activity;

import android.content.DialogInterface;

import net.telrevan.aimee.acreategifs.ComicSaveHelper;

public final class ShareCartoonCancelListener implements DialogInterface.OnCancelListener {
   public static final ShareCartoonCancelListener instance = new ShareCartoonCancelListener();

   private ShareCartoonCancelListener() {
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      ComicSaveHelper.cancelSave();
   }
}
