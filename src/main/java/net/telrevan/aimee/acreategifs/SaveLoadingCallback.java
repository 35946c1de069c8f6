/*
 * Once the loading dialog is shown, saves TakeBackGroundActivity's static saveBitmap with that
 * dialog and reports the outcome on the activity's UI thread. On success it dismisses the dialog,
 * runs a media scan on the saved path and shows a saved toast. On failure it dismisses the dialog,
 * sets canSave back to true and shows the error message if there is one.
 */
package net.telrevan.aimee.acreategifs;

import android.text.TextUtils;

import net.telrevan.aimee.R;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.OnLoadingShowCallback;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;

class SaveLoadingCallback implements OnLoadingShowCallback {
    /**
     * Must be set before onLoadingShow runs, because both save callbacks dereference it.
     */
    TakeBackGroundActivity activity;

    @Override
    public void onLoadingShow(CommunityNotificationDialog dialog) {
        ComicSaveHelper.saveWithDialog(TakeBackGroundActivity.saveBitmap, dialog, new ComicSaveHelper.ComicSaveHelperListerner() {
            @Override
            public void onSaveSuc(final String filePath) {
                // Posted through runOnUiThread so that dialog, scan and toast work all run on the
                // main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.getInstance().dismissDialog();
                        ComicSaveHelper.scanFile(filePath, activity);
                        new SystemBlackToast(activity, activity.getString(R.string.comics_removelogo_saved));
                    }
                });
            }

            @Override
            public void onSaveErr(final String errMsg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.getInstance().dismissDialog();
                        // Saving is re-enabled only on failure, which allows the user to retry.
                        activity.canSave = true;
                        // A null or empty message ends quietly with no toast.
                        if (TextUtils.isEmpty(errMsg)) {
                            return;
                        }
                        new SystemBlackToast(activity, errMsg);
                    }
                });
            }
        });
    }
}
