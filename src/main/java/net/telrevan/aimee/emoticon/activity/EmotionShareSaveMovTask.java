/*
 * Runnable bound to an EmotionShareActivity; its run calls
 * EmotionShareSaveMovListener.Companion.runMovSaveSuccess with that activity whenever the task
 * executes.
 */
package net.telrevan.aimee.emoticon.activity;

public final class EmotionShareSaveMovTask implements Runnable {
   public final EmotionShareActivity activity;

   public EmotionShareSaveMovTask(EmotionShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      EmotionShareSaveMovListener.Companion.runMovSaveSuccess(this.activity);
   }
}
