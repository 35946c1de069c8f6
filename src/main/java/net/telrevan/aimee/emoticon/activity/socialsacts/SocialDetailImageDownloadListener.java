/*
 * Download callback that takes the string and the downloaded bitmap from ImageDownloader and
 * passes both, with the captured activity first, to
 * SocialDetailItemListener.Companion.applyBackground.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.graphics.Bitmap;

import net.telrevan.aimee.cache.view.ImageDownloader;

public final class SocialDetailImageDownloadListener implements ImageDownloader.OnImageDownloadListener {
    public final SocialDetailAct activity;

    public SocialDetailImageDownloadListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void bitmapDownloaded(String str, Bitmap bitmap) {
        SocialDetailItemListener.Companion.applyBackground(this.activity, str, bitmap);
    }
}
