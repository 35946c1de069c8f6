/*
 * Loading-dialog callback holding a boolean and one ShareDetailsActivity, both fixed at
 * construction; when the CommunityNotificationDialog shows, they go with it to the static
 * ShareDetailsActivity.onLoadingShow, flag first, as in the constructor.
 */
package net.telrevan.aimee.emoticon.activity;

import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.OnLoadingShowCallback;

public final class ShareDetailsLoadingCallback implements OnLoadingShowCallback {
    public final boolean flag;
    public final ShareDetailsActivity activity;

    public ShareDetailsLoadingCallback(boolean flag, ShareDetailsActivity shareDetailsActivity) {
        this.flag = flag;
        this.activity = shareDetailsActivity;
    }

    @Override
    public final void onLoadingShow(CommunityNotificationDialog communityNotificationDialog) {
        ShareDetailsActivity.onLoadingShow(this.flag, this.activity, communityNotificationDialog);
    }
}
