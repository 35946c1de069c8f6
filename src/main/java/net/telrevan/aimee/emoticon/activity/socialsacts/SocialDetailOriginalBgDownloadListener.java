/*
 * Receives the result of an image download and hands the downloaded string and bitmap to
 * SocialDetailAct.onDetailImageDownloaded, with the activity captured at construction. The
 * listener keeps no other state.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.graphics.Bitmap;

import net.telrevan.aimee.cache.view.ImageDownloader;

public final class SocialDetailOriginalBgDownloadListener implements ImageDownloader.OnImageDownloadListener {
    public final SocialDetailAct activity;

    public SocialDetailOriginalBgDownloadListener(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void bitmapDownloaded(String s, Bitmap bitmap) {
        SocialDetailAct.onDetailImageDownloaded(activity, s, bitmap);
    }
}
