/*
 * An image view whose icon is set from a bitmap or a resource, with a flag that makes onDraw add a
 * filled circle over the image. The mark is off by default; setResNotDownload and
 * setResHasDownload switch it and invalidate, so the view redraws at once.
 */
package net.telrevan.aimee.data.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A dressing part's icon. While its resource is not downloaded yet, a small download mark is drawn
 * in the lower right corner.
 */
public class IconLoadingView extends AppCompatImageView {
    private boolean resDownloaded = true;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconLoadingView(Context context) {
        this(context, null);
    }

    public IconLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(0xff2196f3);
    }

    public void setIcon(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setIcon(int resId) {
        setImageResource(resId);
    }

    public void setIconType(ScaleType scaleType) {
        setScaleType(scaleType);
    }

    public void setResHasDownload() {
        resDownloaded = true;
        invalidate();
    }

    public void setResNotDownload() {
        resDownloaded = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!resDownloaded) {
            // The radius is an eighth of the shorter side, and the centre sits 1.5 radii from the
            // right and bottom edges: a 96×96 view gives r = 12 and a centre at (78, 78), so the
            // circle ends 6 px from both edges.
            float r = Math.min(getWidth(), getHeight()) / 8f;
            canvas.drawCircle(getWidth() - r * 1.5f, getHeight() - r * 1.5f, r, markPaint);
        }
    }
}
