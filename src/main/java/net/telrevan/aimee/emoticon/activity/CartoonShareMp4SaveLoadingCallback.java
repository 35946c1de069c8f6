package net.telrevan.aimee.emoticon.activity;

import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.OnLoadingShowCallback;

/**
 * Loading-dialog callback carrying one CartoonShareActivity and a boolean, both fixed at
 * construction; when the CommunityNotificationDialog is shown, all three go to the static
 * CartoonShareActivity.onLoadingShow, so every show reports the same flag.
 */
public final class CartoonShareMp4SaveLoadingCallback implements OnLoadingShowCallback {
    public final CartoonShareActivity activity;
    public final boolean flag;

    public CartoonShareMp4SaveLoadingCallback(CartoonShareActivity cartoonShareActivity, boolean flag) {
        this.activity = cartoonShareActivity;
        this.flag = flag;
    }

    @Override
    public final void onLoadingShow(CommunityNotificationDialog communityNotificationDialog) {
        CartoonShareActivity.onLoadingShow(this.activity, this.flag, communityNotificationDialog);
    }
}
