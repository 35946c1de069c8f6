/*
 * Sizes the view to the width it is offered and sets the height from a width-over-height ratio. A
 * whRate given in advance wins, then the drawable's own size, and otherwise ImageView's usual
 * measuring applies.
 */
package net.telrevan.aimee.cache.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A cached image whose height follows the width and the image's aspect ratio.
 */
public class CachedImageViewResize extends CachedImageView {

    /** Width over height, known before the image arrives; 0 until set. */
    private float whRate;

    public CachedImageViewResize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWhRate(float whRate) {
        this.whRate = whRate;
        // Asks for a new layout so the ratio takes effect without waiting for the image.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (whRate > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // E.g. width 300 and whRate 1.5 give height 200; the cast drops any fraction.
            setMeasuredDimension(width, (int) (width / whRate));
            return;
        }
        Drawable d = getDrawable();
        // With no drawable, or a size of 0 or less, the ratio cannot be computed, so normal
        // measuring is used.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplies before dividing so integer division loses less, e.g. 300 wide with a 400×600
        // drawable gives 300*600/400 = 450.
        int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
