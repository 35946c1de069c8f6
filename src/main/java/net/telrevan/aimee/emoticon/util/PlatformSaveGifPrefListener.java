/*
 * Forwards GIF save results to a platform listener by posting them to the main thread.
 */
package net.telrevan.aimee.emoticon.util;

import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonBean;
import net.telrevan.common.threads.ThreadManager;
import net.telrevan.config.SharedPreferencesManager;

class PlatformSaveGifPrefListener implements EmoticonSaveFormatUtil.OnSaveGifListener {
    EmoticonSaveFormatUtil.PlatformSaveListener platformListener;
    EmoticonSaveFormatUtil formatUtil;

    @Override
    public void onSaveSuccess(final EmoticonBean bean) {
        // The preference is written on the calling thread and before the context check, so it is
        // stored even when the result is then dropped because the context is missing.
        SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 200);
        if (formatUtil.context == null) {
            return;
        }
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (platformListener != null) {
                    platformListener.onSaveSuccess(bean);
                }
            }
        });
    }

    @Override
    public void onSaveFail() {
        // Failure is posted without checking the context.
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
