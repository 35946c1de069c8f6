/*
 * Loading-show callback that captures an activity and a boolean when it is built. When the loading
 * dialog appears, it hands both, plus that dialog, to CartoonShareActivity.runSaveGifMp4Share, so
 * the save step receives the dialog instance that was shown.
 */
package net.telrevan.aimee.emoticon.activity;

import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.OnLoadingShowCallback;

public final class CartoonShareLoadingCallback implements OnLoadingShowCallback {
   public final CartoonShareActivity activity;
   public final boolean flag;

   public CartoonShareLoadingCallback(CartoonShareActivity activity, boolean flag) {
      this.activity = activity;
      this.flag = flag;
   }

   @Override
   public final void onLoadingShow(CommunityNotificationDialog dialog) {
      CartoonShareActivity.runSaveGifMp4Share(this.activity, this.flag, dialog);
   }
}
