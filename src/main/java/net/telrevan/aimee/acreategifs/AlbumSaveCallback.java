/*
 * Runs once the loading dialog is showing and saves the activity's static sourceBitmap to the
 * album through ComicSaveHelper, passing the dialog along. On success it switches to the UI thread
 * to close the dialog and register the file with the gallery; on error it closes the dialog at
 * once. The activity field must be set before onLoadingShow is called.
 */
package net.telrevan.aimee.acreategifs;

import android.text.TextUtils;
import android.util.Log;

import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.OnLoadingShowCallback;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;

class AlbumSaveCallback implements OnLoadingShowCallback {
    TakeBackGroundActivity activity;

    @Override
    public void onLoadingShow(CommunityNotificationDialog dialog) {
        ComicSaveHelper.saveToAlbum(TakeBackGroundActivity.sourceBitmap, true, dialog, new ComicSaveHelper.ComicSaveHelperListerner() {
            @Override
            public void onSaveSuc(final String filepath) {
                Log.d("sqc", "filepath " + filepath);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.getInstance().dismissDialog();
                        ComicSaveHelper.scanToGallery(filepath, activity);
                    }
                });
            }

            @Override
            public void onSaveErr(String text) {
                UIUtil.getInstance().dismissDialog();

                // An empty error text only closes the dialog; any other text is also shown as a
                // toast and logged.
                if (TextUtils.isEmpty(text)) {
                    return;
                }

                new SystemBlackToast(activity, text);
                Log.d("sqc", text);

            }
        });
    }
}
