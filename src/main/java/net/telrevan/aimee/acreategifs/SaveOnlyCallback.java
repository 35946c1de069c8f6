/*
 * Once the processing dialog is showing, saves currentBitmap through saveWithDialog with false as
 * the flag and without sharing. On success it closes the dialog, registers the file and shows the
 * saved toast. activity must be set beforehand.
 */
package net.telrevan.aimee.acreategifs;

import android.text.TextUtils;

import net.telrevan.aimee.R;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.OnLoadingShowCallback;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;

class SaveOnlyCallback implements OnLoadingShowCallback {
    GifCreateActivity activity;

    @Override
    public void onLoadingShow(CommunityNotificationDialog communityNotificationDialog) {
        ComicSaveHelper.saveWithDialog(GifCreateActivity.currentBitmap, false, communityNotificationDialog, new ComicSaveHelper.ComicSaveHelperListerner() {
            @Override
            public void onSaveSuc(final String path) {
                // Success runs on the UI thread, and this is where canSave is restored after a
                // good save.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.getInstance().dismissDialog();
                        ComicSaveHelper.notifySaved(path, activity);
                        activity.showToast(R.string.comics_removelogo_saved);
                        activity.canSave = true;
                    }
                });
            }

            @Override
            public void onSaveErr(String err) {
                // An error dismisses the dialog and re-enables saving at once; an empty message
                // shows no toast.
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
