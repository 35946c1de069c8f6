/*
 * Runnable bound to an EmotionShareActivity; its run calls
 * EmotionShareSaveJpgListener.Companion.runJpgSaveSuccess with that activity wherever the task is
 * posted.
 */
package net.telrevan.aimee.emoticon.activity;

public final class EmotionShareSaveJpgTask implements Runnable {
   public final EmotionShareActivity activity;

   public EmotionShareSaveJpgTask(EmotionShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      EmotionShareSaveJpgListener.Companion.runJpgSaveSuccess(this.activity);
   }
}
