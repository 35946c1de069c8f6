/*
 * Forwards GIF save results to a platform listener by posting them to the main thread. On success
 * it first stores 200 under the ENTER_POR_CURRENT_TYPE preference, then calls onSaveSuccess.
 */
package net.telrevan.aimee.emoticon.util;

import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonBean;
import net.telrevan.common.threads.ThreadManager;
import net.telrevan.config.SharedPreferencesManager;

/**
 * 分享到平台的回调
 */

class PlatformSaveGifListener implements EmoticonSaveFormatUtil.OnSaveGifListener {
    EmoticonSaveFormatUtil.PlatformSaveListener platformListener;
    EmoticonSaveFormatUtil formatUtil;

    @Override
    public void onSaveSuccess(final EmoticonBean bean) {
        // With no context the result is dropped and nothing is posted.
        if (formatUtil.context == null) {
            return;
        }
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The preference is written on the main thread, just before the listener is
                // called.
                SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
                if (platformListener != null) {
                    platformListener.onSaveSuccess(bean);
                }
            }
        });
    }

    @Override
    public void onSaveFail() {
        if (formatUtil.context == null) {
            return;
        }
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (platformListener != null) {
                    platformListener.saveFail();
                }
            }
        });
    }
}
