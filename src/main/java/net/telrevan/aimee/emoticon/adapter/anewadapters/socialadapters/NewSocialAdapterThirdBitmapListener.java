package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters;

import android.graphics.Bitmap;

import net.telrevan.aimee.cache.view.ImageDownloader;

/**
 * Holds no state, so the one INSTANCE serves every download, and the private constructor keeps it
 * the only one. Results are dropped.
 */
public final class NewSocialAdapterThirdBitmapListener
        implements ImageDownloader.OnImageDownloadListener {
    public static final NewSocialAdapterThirdBitmapListener INSTANCE =
            new NewSocialAdapterThirdBitmapListener();

    private NewSocialAdapterThirdBitmapListener() {
    }

    @Override
    public final void bitmapDownloaded(String url, Bitmap bitmap) {
        // The adapter's own download listener does nothing with the result either.
    }
}
