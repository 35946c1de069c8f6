/*
 * Runnable bound to one CartoonShareActivity; running it calls the static
 * CartoonShareActivity.runShowFailCancle with that activity.
 */
package net.telrevan.aimee.emoticon.activity;

public final class CartoonShareFinishTask implements Runnable {
   public final CartoonShareActivity activity;

   public CartoonShareFinishTask(CartoonShareActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      CartoonShareActivity.runShowFailCancle(this.activity);
   }
}
