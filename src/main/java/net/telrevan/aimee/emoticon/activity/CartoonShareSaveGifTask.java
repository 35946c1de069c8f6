/*
 * Runnable holding a file path and a CartoonShareActivity. Its run passes both to
 * CartoonShareMp4ShareListener.handleSaveErr, which defers that call until the runnable is
 * executed.
 */
package net.telrevan.aimee.emoticon.activity;

public final class CartoonShareSaveGifTask implements Runnable {
   public final String filePath;
   public final CartoonShareActivity activity;

   public CartoonShareSaveGifTask(String filePath, CartoonShareActivity activity) {
      this.filePath = filePath;
      this.activity = activity;
   }

   @Override
   public final void run() {
      CartoonShareMp4ShareListener.handleSaveErr(this.filePath, this.activity);
   }
}
