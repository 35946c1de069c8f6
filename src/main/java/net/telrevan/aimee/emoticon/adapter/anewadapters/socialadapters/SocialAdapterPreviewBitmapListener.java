/*
 * One shared, stateless INSTANCE, kept unique by the private constructor, passes each finished
 * download's url and bitmap to SocialAdapter's static notifyPreviewBitmap.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters;

import android.graphics.Bitmap;

import net.telrevan.aimee.cache.view.ImageDownloader;

public final class SocialAdapterPreviewBitmapListener
        implements ImageDownloader.OnImageDownloadListener {
    public static final SocialAdapterPreviewBitmapListener INSTANCE =
            new SocialAdapterPreviewBitmapListener();

    private SocialAdapterPreviewBitmapListener() {
    }

    @Override
    public final void bitmapDownloaded(String url, Bitmap bitmap) {
        SocialAdapter.notifyPreviewBitmap(url, bitmap);
    }
}
