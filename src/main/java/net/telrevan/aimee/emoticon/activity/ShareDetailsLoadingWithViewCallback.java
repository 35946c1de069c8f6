/*
 * Loading-dialog callback that, besides a boolean and one ShareDetailsActivity, carries a
 * ViewInfo, all fixed at construction; when the CommunityNotificationDialog shows, the three
 * values go in constructor order, followed by the dialog, to the static
 * ShareDetailsActivity.onLoadingShowWithView, so each show reports the same view.
 */
package net.telrevan.aimee.emoticon.activity;

import net.telrevan.aimee.share.view.ViewInfo;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.OnLoadingShowCallback;

public final class ShareDetailsLoadingWithViewCallback implements OnLoadingShowCallback {
    public final boolean flag;
    public final ShareDetailsActivity activity;
    public final ViewInfo viewInfo;

    public ShareDetailsLoadingWithViewCallback(boolean flag, ShareDetailsActivity shareDetailsActivity, ViewInfo viewInfo) {
        this.flag = flag;
        this.activity = shareDetailsActivity;
        this.viewInfo = viewInfo;
    }

    @Override
    public final void onLoadingShow(CommunityNotificationDialog communityNotificationDialog) {
        ShareDetailsActivity.onLoadingShowWithView(this.flag, this.activity, this.viewInfo, communityNotificationDialog);
    }
}
