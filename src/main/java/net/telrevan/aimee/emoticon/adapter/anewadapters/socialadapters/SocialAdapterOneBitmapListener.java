/*
 * One shared, stateless INSTANCE, kept unique by the private constructor, passes each finished
 * download's url and bitmap to SocialAdapter's static notifyBannerBitmap.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters;

import android.graphics.Bitmap;

import net.telrevan.aimee.cache.view.ImageDownloader;

public final class SocialAdapterOneBitmapListener
        implements ImageDownloader.OnImageDownloadListener {
    public static final SocialAdapterOneBitmapListener INSTANCE =
            new SocialAdapterOneBitmapListener();

    private SocialAdapterOneBitmapListener() {
    }

    @Override
    public final void bitmapDownloaded(String url, Bitmap bitmap) {
        SocialAdapter.notifyBannerBitmap(url, bitmap);
    }
}
