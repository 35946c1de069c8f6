package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters;

import android.graphics.Bitmap;

import net.telrevan.aimee.cache.view.ImageDownloader;

/**
 * Holds no state, so the one INSTANCE serves every download, and the private constructor keeps it
 * the only one. Results are dropped.
 */
public final class SocialAdapterSimpleBitmapListener
        implements ImageDownloader.OnImageDownloadListener {
    public static final SocialAdapterSimpleBitmapListener INSTANCE =
            new SocialAdapterSimpleBitmapListener();

    private SocialAdapterSimpleBitmapListener() {
    }

    @Override
    public final void bitmapDownloaded(String url, Bitmap bitmap) {
        // The adapter's own download listener does nothing with the result either.
    }
}
