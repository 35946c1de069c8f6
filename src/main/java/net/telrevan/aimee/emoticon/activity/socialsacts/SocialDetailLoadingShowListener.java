/*
 * Loading-dialog callback that captures a boolean flag and the activity at construction; when the
 * dialog is shown it passes the flag, the activity and the shown CommunityNotificationDialog, in
 * that order, to SocialDetailAct.onLoadingDialogShown.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.OnLoadingShowCallback;

public final class SocialDetailLoadingShowListener implements OnLoadingShowCallback {
    public final SocialDetailAct activity;
    public final boolean flag;

    public SocialDetailLoadingShowListener(boolean z, SocialDetailAct socialDetailAct) {
        this.flag = z;
        this.activity = socialDetailAct;
    }

    @Override
    public final void onLoadingShow(CommunityNotificationDialog communityNotificationDialog) {
        SocialDetailAct.onLoadingDialogShown(this.flag, this.activity, communityNotificationDialog);
    }
}
