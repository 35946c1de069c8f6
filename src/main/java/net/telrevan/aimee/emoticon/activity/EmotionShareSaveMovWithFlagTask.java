/*
 * Runnable that stores a boolean and an EmotionShareActivity when it is built. When run, it passes
 * both, in that order, to EmotionShareSaveMovResultListener.Companion.runMovSaveResult.
 */
package net.telrevan.aimee.emoticon.activity;

public final class EmotionShareSaveMovWithFlagTask implements Runnable {
   public final boolean flag;
   public final EmotionShareActivity activity;

   public EmotionShareSaveMovWithFlagTask(boolean flag, EmotionShareActivity activity) {
      this.flag = flag;
      this.activity = activity;
   }

   @Override
   public final void run() {
      EmotionShareSaveMovResultListener.Companion.runMovSaveResult(this.flag, this.activity);
   }
}
