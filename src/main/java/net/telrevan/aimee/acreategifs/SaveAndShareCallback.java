/*
 * Once the processing dialog is showing, saves currentBitmap through saveWithDialog with true as
 * the flag. On success it dismisses the dialog, registers the file, shares it to activity.packName
 * and shows the saved toast. activity must be set before the dialog appears.
 */
package net.telrevan.aimee.acreategifs;

import android.text.TextUtils;

import net.telrevan.aimee.R;
import net.telrevan.aimee.share.manager.ShareManager;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.OnLoadingShowCallback;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;

class SaveAndShareCallback implements OnLoadingShowCallback {
    GifCreateActivity activity;

    @Override
    public void onLoadingShow(CommunityNotificationDialog communityNotificationDialog) {
        ComicSaveHelper.saveWithDialog(GifCreateActivity.currentBitmap, true, communityNotificationDialog, new ComicSaveHelper.ComicSaveHelperListerner() {
            @Override
            public void onSaveSuc(final String path) {
                // Success work is posted with runOnUiThread because it closes the dialog, starts
                // sharing and shows a toast.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.getInstance().dismissDialog();
                        ComicSaveHelper.notifySaved(path, activity);
                        ShareManager.shareImageToPackage(activity, path, activity.packName);
                        activity.showToast(R.string.comics_removelogo_saved);
                    }
                });
            }

            @Override
            public void onSaveErr(String err) {
                // An error dismisses the dialog and re-enables saving; an empty message shows no
                // toast.
                UIUtil.getInstance().dismissDialog();
                activity.canSave = true;
                if (TextUtils.isEmpty(err)) {
                    return;
                }
                new SystemBlackToast(activity, err);
            }
        });
    }
}
