/*
 * Adapts an image download callback so that, once a bitmap arrives, the gif-creation listener, the
 * SocialDetailAct and the ImageCacher captured at construction go to one static handler on
 * SocialDetailAct, along with the downloaded string and bitmap.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.graphics.Bitmap;

import net.telrevan.aimee.cache.image.ImageCacher;
import net.telrevan.aimee.cache.view.ImageDownloader;
import net.telrevan.aimee.emoticon.util.JumpUtil;

public final class GifCreateImageDownloadListener implements ImageDownloader.OnImageDownloadListener {
    public final JumpUtil.GotoGifCreateListener listener;
    public final SocialDetailAct activity;
    public final ImageCacher cacher;

    public GifCreateImageDownloadListener(JumpUtil.GotoGifCreateListener listener, SocialDetailAct activity, ImageCacher cacher) {
        this.listener = listener;
        this.activity = activity;
        this.cacher = cacher;
    }

    @Override
    public final void bitmapDownloaded(String s, Bitmap bitmap) {
        SocialDetailAct.onGifImageDownloaded(listener, activity, cacher, s, bitmap);
    }
}
