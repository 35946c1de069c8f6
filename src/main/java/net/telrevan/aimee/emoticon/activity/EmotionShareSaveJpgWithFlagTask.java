/*
 * Runnable that stores a boolean and an EmotionShareActivity when it is built. When run, it passes
 * both, in that order, to EmotionShareSaveJpgResultListener.Companion.runJpgSaveResult.
 */
package net.telrevan.aimee.emoticon.activity;

public final class EmotionShareSaveJpgWithFlagTask implements Runnable {
   public final boolean flag;
   public final EmotionShareActivity activity;

   public EmotionShareSaveJpgWithFlagTask(boolean flag, EmotionShareActivity activity) {
      this.flag = flag;
      this.activity = activity;
   }

   @Override
   public final void run() {
      EmotionShareSaveJpgResultListener.Companion.runJpgSaveResult(this.flag, this.activity);
   }
}
