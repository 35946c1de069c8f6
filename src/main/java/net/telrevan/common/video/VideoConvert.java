/*
 * Turns a GIF into an MP4 in the gallery directory on a background thread, one job at a time. The
 * converting flag is set under the method lock and cleared by the worker. A call made while a job
 * is running returns with no callback, and listener callbacks run on the worker thread.
 */
package net.telrevan.common.video;

import com.raltanor.mcc.Animation;

import net.telrevan.aimee.utils.Util;

/**
 * Gif转Mp4
 */
public class VideoConvert {

    private volatile boolean converting;
    private boolean cancelled;

    /**
     * Gif转Mp4
     *
     * @param gifPath  gif文件路径
     * @param tag      类型标记
     * @param name     输出文件名标记
     * @param listener 转换结果回调
     */
    public synchronized void convertGifToMp4(final String gifPath, final String tag, final String name, final ConvertListener listener) {
        if (converting) {
            return;
        }

        cancelled = false;
        converting = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onProgress(0);
                    // For example, name "42" gives MojiPop_42.mp4 under Util.galleryDirPath.
                    String fileName = "MojiPop_" + name + ".mp4";
                    String mp4Path = Util.galleryDirPath
                            + fileName;

                    int fps = 25; //帧率
                    int quality = 3; //质量
                    Animation.GIF2MP4(gifPath, mp4Path, fps, quality);
                    // The source GIF is deleted once conversion returns. The flag is cleared
                    // before onComplete, so the listener may start the next conversion. If
                    // conversion throws, the flag is still cleared but the GIF is kept and
                    // onComplete never fires.
                    Util.deleteFile(gifPath);
                    converting = false;

                    listener.onComplete(mp4Path);
                } catch (Exception e) {
                    converting = false;
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }

    public interface ConvertListener {
        void onProgress(float progress);

        void onComplete(String mp4);
    }
}
