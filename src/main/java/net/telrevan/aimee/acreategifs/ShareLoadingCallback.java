/*
 * Once the loading dialog is shown, saves TakeBackGroundActivity's static saveBitmap for sharing
 * through saveForShare, passing true and the shown dialog. On success it dismisses the dialog and
 * scans the file on the UI thread, with no toast. On failure it dismisses the dialog and shows and
 * logs any non-empty message.
 */
package net.telrevan.aimee.acreategifs;

import android.text.TextUtils;
import android.util.Log;

import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.OnLoadingShowCallback;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;

class ShareLoadingCallback implements OnLoadingShowCallback {
    /**
     * Must be set before onLoadingShow runs, because both callbacks use it.
     */
    TakeBackGroundActivity activity;
    @Override
    public void onLoadingShow(final CommunityNotificationDialog dialog) {
        ComicSaveHelper.saveForShare(TakeBackGroundActivity.saveBitmap, true, dialog, new ComicSaveHelper.ComicSaveHelperListerner() {
            @Override
            public void onSaveSuc(final String filePath) {
                Log.d("sqc", "filepath " + filePath);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.getInstance().dismissDialog();
                        ComicSaveHelper.scanFile(filePath, activity);
                    }
                });
            }

            @Override
            public void onSaveErr(String errMsg) {
                // Unlike the success path, this runs on the listener's calling thread, not through
                // runOnUiThread.
                UIUtil.getInstance().dismissDialog();
                // A null or empty message ends here with no toast or log.
                if (TextUtils.isEmpty(errMsg)) {
                    return;
                }
                new SystemBlackToast(activity, errMsg);
                Log.d("sqc", errMsg);
            }
        });
    }
}
