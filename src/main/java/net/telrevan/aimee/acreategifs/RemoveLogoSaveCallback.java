/*
 * Loading-dialog callback that saves the activity's static sourceBitmap without the logo through
 * ComicSaveHelper.saveWithoutLogo. Both outcomes run on the UI thread. Success closes the dialog,
 * registers the file with the gallery and shows a saved toast. Failure closes the dialog, turns
 * the activity's canSave flag back on and shows any non-empty error text. The activity field must
 * be set before onLoadingShow runs.
 */
package net.telrevan.aimee.acreategifs;

import android.text.TextUtils;

import net.telrevan.aimee.R;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.OnLoadingShowCallback;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;

class RemoveLogoSaveCallback implements OnLoadingShowCallback {
    TakeBackGroundActivity activity;

    @Override
    public void onLoadingShow(CommunityNotificationDialog dialog) {
        ComicSaveHelper.saveWithoutLogo(TakeBackGroundActivity.sourceBitmap, dialog, new ComicSaveHelper.ComicSaveHelperListerner() {
            @Override
            public void onSaveSuc(String filepath) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.getInstance().dismissDialog();
                        ComicSaveHelper.scanToGallery(filepath, activity);
                        new SystemBlackToast(activity, activity.getString(R.string.comics_removelogo_saved));
                    }
                });
            }

            @Override
            public void onSaveErr(String text) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.getInstance().dismissDialog();
                        // Resetting canSave here lets saveImage accept the next attempt; while the
                        // flag is false it returns without doing anything.
                        activity.canSave = true;

                        if (TextUtils.isEmpty(text)) {
                            return;
                        }

                        new SystemBlackToast(activity, text);
                    }
                });
            }
        });
    }
}
