/*
 * Shows an image fetched through a CacheViewOperator, clipped to the largest circle centred in the
 * view. Each load first runs resetOperator, which creates the operator on first use and stops any
 * running GIF play task, so an old animation does not go on drawing over the new image. Detaching
 * from the window cancels any loading still under way.
 */
package net.telrevan.aimee.cache.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.telrevan.aimee.cache.listener.CacheViewInterface;
import net.telrevan.aimee.cache.operator.CacheViewOperator;

/**
 * A cached image shown inside a circle (avatars).
 */
public class CachedImageCircleView extends ImageView implements CacheViewInterface {

    public CacheViewOperator operator;
    private final Path clipPath = new Path();

    public CachedImageCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void resetOperator() {
        if (operator == null) {
            operator = new CacheViewOperator(this);
        }
        // The task is cancelled and cleared before the next load starts, so a second load never
        // sees the previous task.
        if (operator.gifPlayTask != null) {
            operator.gifPlayTask.cancel();
            operator.gifPlayTask = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The operator is null if no load was ever asked for, so there is nothing to cancel.
        if (operator != null) {
            operator.cancelLoading();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // The radius is half the shorter side, e.g. a 100×60 view clips to a circle of radius 30
        // centred at (50, 30).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        // save and restore keep the clip to this draw, so it does not affect what the canvas draws
        // after it.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    public void setUrl(String imgUrl) {
        resetOperator();
        operator.loadImage(imgUrl);
    }

    public void setUrl(String imgUrl, CacheViewOperator.CachedImageViewBitmapListener listener) {
        resetOperator();
        operator.loadImageWithBitmapListener(imgUrl, listener);
    }

    /**
     * Same as the two-argument setUrl under another name.
     */
    public void loadImage(String imgUrl, CacheViewOperator.CachedImageViewBitmapListener listener) {
        setUrl(imgUrl, listener);
    }

    /**
     * resourceId is shown while loading and when imgUrl is null
     */
    public void loadImage(String imgUrl, int resourceId, CacheViewOperator.CachedImageViewBitmapListener listener) {
        resetOperator();
        operator.loadImageWithResourceAndBitmapListener(imgUrl, resourceId, listener);
    }
}
