/*
 * Receives the result of a GIF save and turns the saved GIF into an MP4. On success it can show a
 * loading dialog over the most recently added activity and runs the conversion on a new thread. On
 * completion it records and media-scans the MP4, reports the MP4 path to the MP4 listener and
 * deletes the GIF. A failed GIF save dismisses the dialog and is passed on.
 */
package net.telrevan.aimee.emoticon.util;

import android.content.DialogInterface;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonBean;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.utils.SaveInfo;
import net.telrevan.common.utils.SaveUtil;
import net.telrevan.common.video.VideoConvert;

/**
 * 转换mp4
 */

class Mp4SaveGifListener implements EmoticonSaveFormatUtil.OnSaveGifListener {
    EmoticonSaveFormatUtil.SaveMp4Listener mp4Listener;
    EmoticonSaveFormatUtil formatUtil;
    /**
     * 保存前是否显示loading
     */
    boolean showLoading;

    @Override
    public void onSaveSuccess(final EmoticonBean bean ) {

        // Without a context nothing happens: no dialog, no conversion and no listener call.
        if (formatUtil.context == null) {
            return;
        }
        if (showLoading) {
            // The last entry in activityList hosts the dialog; its cancel callback does nothing.
            UIUtil.getInstance().showLoadingWithText(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1), formatUtil.context.getResources().getString(R.string.loading_save), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dia) {
                }
            });
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The GIF path is captured before onComplete overwrites bean.savePath, so the
                // later delete removes the GIF and not the new MP4.
                final String savePath = bean.savePath;
                final String fileName = formatUtil.fileName;
                formatUtil.videoConvert.convertGifToMp4(savePath, bean.resID, fileName, new VideoConvert.ConvertListener() {
                    @Override
                    public void onProgress(float progress) {

                    }

                    @Override
                    public void onComplete(String filePath) {
                        // When the context or listener is gone the result is dropped, but the
                        // dialog is still dismissed below.
                        if (formatUtil.context != null && mp4Listener != null) {
                            final String mp4Path = filePath;
                            bean.savePath = mp4Path;
                            bean.saved = true;
                            SaveInfo saveInfo = new SaveInfo();
                            saveInfo.content = bean.resID;

                            // Records the resource id with the MP4 file, then asks the media
                            // scanner to index the file and the root folder.
                            SaveUtil.appendToFile(mp4Path, saveInfo);
                            Util.scanMediaFile(mp4Path, formatUtil.context);
                            Util.scanMediaDir(Util.rootDirPath, formatUtil.context);
                            mp4Listener.onSaveSuccess(mp4Path);
                            Util.deleteFile(savePath);
                        }
                        UIUtil.getInstance().dismissDialog();
                    }

                });

            }
        }).start();
    }

    @Override
    public void onSaveFail() {
        UIUtil.getInstance().dismissDialog();
        if (mp4Listener != null) {
            mp4Listener.onSaveFail();
        }
    }
}
