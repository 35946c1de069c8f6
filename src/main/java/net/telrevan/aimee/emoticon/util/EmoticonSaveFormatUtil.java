/*
 * Holds the context, output file name, emoticon bean and video converter that this package's save
 * runnables and listeners read, and declares the three callback interfaces they use to report
 * success or failure.
 */
package net.telrevan.aimee.emoticon.util;

import android.content.Context;

import net.telrevan.aimee.emoticon.entitys.client_bean.EmoticonBean;
import net.telrevan.common.video.VideoConvert;

public class EmoticonSaveFormatUtil {

    Context context;
    String fileName;
    EmoticonBean emoticonBean;
    VideoConvert videoConvert;

    public interface PlatformSaveListener {
        void onSaveSuccess(EmoticonBean bean);
        void saveFail();
    }

    interface OnSaveGifListener {
        void onSaveSuccess(EmoticonBean bean);
        void onSaveFail();
    }

    interface SaveMp4Listener {
        void onSaveSuccess(String savePath);
        void onSaveFail();
    }



}
