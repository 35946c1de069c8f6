package net.telrevan.aimee.set.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Round head that can be checked (a head chosen for a search or a group picture): a checked head
 * is drawn with a ring in the border colour.
 */
public class CircleImageView4Search extends CircleImageView {
    private boolean checked;
    private final Paint mRingPaint = new Paint();

    public CircleImageView4Search(Context context) {
        super(context);
    }

    public CircleImageView4Search(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView4Search(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (checked) {
            float ring = Math.max(mBorderWidth, 3 * getResources().getDisplayMetrics().density);
            mRingPaint.setStyle(Paint.Style.STROKE);
            mRingPaint.setStrokeWidth(ring);
            mRingPaint.setColor(mBorderColor);
            mRingPaint.setAntiAlias(true);
            canvas.drawCircle(cx, cy, radius - ring / 2f, mRingPaint);
        }
    }
}
