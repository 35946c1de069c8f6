/*
 * Runnable holding a file path and a CartoonShareActivity. Its run passes both, in that order, to
 * CartoonShareMp4SaveListener.handleSaveErr whenever the task is executed.
 */
package net.telrevan.aimee.emoticon.activity;

public final class CartoonShareSaveMp4Task implements Runnable {
   public final String filePath;
   public final CartoonShareActivity activity;

   public CartoonShareSaveMp4Task(String filePath, CartoonShareActivity activity) {
      this.filePath = filePath;
      this.activity = activity;
   }

   @Override
   public final void run() {
      CartoonShareMp4SaveListener.handleSaveErr(this.filePath, this.activity);
   }
}
