package net.telrevan.aimee.emoticon.activity;

public final class EmotionShareSaveJpgTask implements Runnable {
   public final EmotionShareActivity activity;

   public EmotionShareSaveJpgTask(EmotionShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      EmotionShareActivity$saveJpg$1.runJpgSaveSuccess(this.activity);
   }
}
