/*
 * Checks the cache first and downloads only on a miss, then reads the bitmap back from the cacher,
 * so the result is whatever the cacher holds once the download ends. cancelled is volatile because
 * the pool thread and the main thread both read it; it is checked before the work starts and again
 * before the listener is called.
 */
package net.telrevan.aimee.cache.view;

import android.graphics.Bitmap;

import com.raltanor.utils.MCThreadManager;

import net.telrevan.aimee.cache.image.ImageCacher;
import net.telrevan.aimee.cache.image.ImageGetFromHttp;

/**
 * Downloads one image into an ImageCacher on the cacher's pool and hands the bitmap (null on
 * failure) to the listener on the main thread.
 */
public class ImageDownloader {
    public interface OnImageDownloadListener {
        void bitmapDownloaded(String url, Bitmap bitmap);
    }

    private final String url;
    private final OnImageDownloadListener listener;
    private final ImageCacher cacher;
    private volatile boolean cancelled;

    public ImageDownloader(String url, OnImageDownloadListener listener, ImageCacher cacher) {
        this.url = url;
        this.listener = listener;
        this.cacher = cacher;
    }

    public void startDownload() {
        ImageCacher.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // A null url or an already cancelled job skips all work but still posts a null
                // result, which then reaches the listener only if not cancelled.
                if (url != null && !cancelled) {
                    bitmap = cacher.getBitmap(url);
                    if (bitmap == null) {
                        ImageGetFromHttp.download(url, cacher);
                        bitmap = cacher.getBitmap(url);
                    }
                }
                // Copied into a final local so the main-thread Runnable can capture it.
                final Bitmap result = bitmap;
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, since cancel may come after the work
                        // ends but before this runs.
                        if (!cancelled && listener != null) {
                            listener.bitmapDownloaded(url, result);
                        }
                    }
                });
            }
        });
    }

    /**
     * the listener is not called after this
     */
    public void cancel() {
        // Does not stop a download already under way; it only keeps the callback from running.
        cancelled = true;
    }
}
