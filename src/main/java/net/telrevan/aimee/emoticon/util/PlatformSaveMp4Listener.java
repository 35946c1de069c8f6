/*
 * Reports a finished MP4 save to a platform listener on the main thread, passing the format util's
 * emoticon bean instead of the MP4 path.
 */
package net.telrevan.aimee.emoticon.util;

import net.telrevan.common.threads.ThreadManager;
import net.telrevan.config.SharedPreferencesManager;

/**
 * 保存mp4后的回调
 */

class PlatformSaveMp4Listener implements EmoticonSaveFormatUtil.SaveMp4Listener {
    EmoticonSaveFormatUtil.PlatformSaveListener platformListener;
    EmoticonSaveFormatUtil formatUtil;

    @Override
    public void onSaveSuccess(final String savePath) {
        // With no context nothing is posted and no listener is called.
        if (formatUtil.context == null) {
            return;
        }
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
                if (platformListener != null) {
                    platformListener.onSaveSuccess(formatUtil.emoticonBean);
                }
            }
        });
    }

    @Override
    public void onSaveFail() {
        // Failure is delivered directly on the calling thread rather than posted to the main
        // thread.
        if (platformListener != null) {
            platformListener.saveFail();
        }
    }
}
