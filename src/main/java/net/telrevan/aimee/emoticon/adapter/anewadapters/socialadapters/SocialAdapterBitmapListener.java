/*
 * One shared, stateless INSTANCE, kept unique by the private constructor, passes each finished
 * download's url and bitmap to SocialAdapter's static notifyAvatarBitmap.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters;

import android.graphics.Bitmap;

import net.telrevan.aimee.cache.view.ImageDownloader;

public final class SocialAdapterBitmapListener
        implements ImageDownloader.OnImageDownloadListener {
    public static final SocialAdapterBitmapListener INSTANCE =
            new SocialAdapterBitmapListener();

    private SocialAdapterBitmapListener() {
    }

    @Override
    public final void bitmapDownloaded(String url, Bitmap bitmap) {
        SocialAdapter.notifyAvatarBitmap(url, bitmap);
    }
}
