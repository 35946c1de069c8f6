/*
 * Plays an animation into an ImageView on a background handler thread, with the Builder collecting
 * the view, a file path or stream, and a fallback drawable. The running task is stored as a tag on
 * the view under MC_GIF_PLAYER_TAG, so a new playback or cancel() stops whatever task that view
 * already holds. A detach listener shared by all views cancels the task when its view leaves the
 * window. A path takes precedence over a stream when both are set.
 */
package com.raltanor.utils.gif;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.R;

import java.io.InputStream;

public class MCGifPlayer {
    /**
     * The constructor always overwrites this with the builder's value, which is 0 when
     * defaultResource was never called.
     */
    private int defaultID = -1;
    private String gifPath;
    private final InputStream gifIS;
    private ImageView gifImageView;

    protected MCGifPlayer(Builder builder) {
        this.gifPath = builder.gifPath;
        this.gifIS = builder.gifIS;
        this.gifImageView = builder.gifImageView;
        this.defaultID = builder.defaultID;

    }

    /**
     * Runs on the gif player thread. The old task is cancelled first so two animations never write
     * to the same view; if neither source is set, it is cancelled and nothing replaces it.
     */
    private void decodeGifToPlay() {

        if (gifImageView == null) return;
        GifAnimUtil.GifPlayAsyncTask oldGifPlayAsyncTask = (GifAnimUtil.GifPlayAsyncTask) gifImageView.getTag(R.id.MC_GIF_PLAYER_TAG);
        if (oldGifPlayAsyncTask != null) {
            oldGifPlayAsyncTask.cancel();
        }
        GifAnimUtil.GifPlayAsyncTask task;
        if (gifPath != null) {
            task = GifAnimUtil.runGifAnim(gifImageView, gifPath, defaultID);
            doTask(task);
        } else if (gifIS != null) {
            task = GifAnimUtil.runGifAnim(gifImageView, gifIS, defaultID);
            doTask(task);
        }
    }

    /**
     * Static and stateless, so one instance serves every view; it finds the task through the
     * view's tag.
     */
    private static final View.OnAttachStateChangeListener CANCEL_ON_DETACH = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                GifAnimUtil.GifPlayAsyncTask task = (GifAnimUtil.GifPlayAsyncTask) v.getTag(R.id.MC_GIF_PLAYER_TAG);
                task.cancel();
            }
        };

    /**
     * Removing before adding keeps the listener registered once, even after repeated plays on the
     * same view.
     */
    private void doTask(GifAnimUtil.GifPlayAsyncTask task) {
        gifImageView.setTag(R.id.MC_GIF_PLAYER_TAG, task);
        gifImageView.removeOnAttachStateChangeListener(CANCEL_ON_DETACH);
        gifImageView.addOnAttachStateChangeListener(CANCEL_ON_DETACH);
    }

    /**
     * Cancels whatever task is tagged on the view, which may belong to another player that
     * targeted the same view.
     */
    public void cancel() {
        if (gifImageView == null) return;
        GifAnimUtil.GifPlayAsyncTask oldGifPlayAsyncTask = (GifAnimUtil.GifPlayAsyncTask) gifImageView.getTag(R.id.MC_GIF_PLAYER_TAG);
        if (oldGifPlayAsyncTask != null) {
            oldGifPlayAsyncTask.cancel();
        }
    }

    public static MCGifPlayer.Builder Build(ImageView gifImageView) {
        return new MCGifPlayer.Builder(gifImageView);
    }

    public static class Builder {

        private int defaultID;
        private String gifPath;
        private InputStream gifIS;
        private ImageView gifImageView;

        public Builder(ImageView gifImageView) {
            this.gifImageView = gifImageView;
        }

        /**
         * Returns at once; decoding starts later on the handler thread, so a cancel() issued
         * immediately may still find only the older task.
         */
        public MCGifPlayer play() {
            final MCGifPlayer player = new MCGifPlayer(this);
            MCThreadManager.getGifPlayerThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    player.decodeGifToPlay();
                }
            });

            return player;
        }

        public Builder defaultResource(@DrawableRes int defaultResource) {
            this.defaultID = defaultResource;
            return this;
        }

        public Builder setInputSream(InputStream is) {
            this.gifIS = is;
            return this;
        }

        public Builder setPath(String gifPath) {
            this.gifPath = gifPath;
            return this;
        }
    }

}
