/*
 * An ImageView that draws only while it holds a live bitmap given through setImageBitmap. onDraw
 * skips drawing when that bitmap is null or recycled. Any error from ImageView's own drawing is
 * printed rather than thrown.
 */
package net.telrevan.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    private Bitmap imageBitmap;
    public boolean canPlay = true;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Bitmap getImageBitmap() {
        return this.imageBitmap;
    }

    /**
     * setImageDrawable and setImageResource leave imageBitmap as it was, so if no bitmap was set
     * before, the view stays blank for them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (imageBitmap == null || imageBitmap.isRecycled()) {
            return;
        }
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCanPlay(boolean can) {
        canPlay = can;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        imageBitmap = bm;
        invalidate();
    }
}
