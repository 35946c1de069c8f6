/*
 * Demo view that sets up one TextBubbleCore in its constructor, draws the core's tail in local
 * coordinates under the core's own matrix, and forwards touches to it. Touch positions go in as
 * view coordinates and the core maps them back through its inverse matrix, so drawing and
 * hit-testing share one transform. A drag runs DOWN, MOVEs, then UP or CANCEL, and touching
 * records whether the core accepted the DOWN.
 */
package com.raltanor.tail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TailView extends View {
    TextBubbleCore bubbleCore = new TextBubbleCore();
    boolean touching = false;
    Paint paint = new Paint();

    public TailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With tension 1 the middle anchor starts halfway between (0,0) and (0,100), at (0,50).
        bubbleCore.setMinScale(0.5f);
        bubbleCore.setTailTip(new PointF(100, -100), 50);
        bubbleCore.setHandleRadius(50);
        bubbleCore.setShape(new PointF[]{
                new PointF(0, 0),
                new PointF(0, 100),
                new PointF(0, 150)
        }, 1f, 50, 0.75f,0.5f);
        bubbleCore.setLimitRect(new RectF(-100, -100, 100, 100));
        bubbleCore.setScale(1);
        bubbleCore.setRotation(1,0);
        bubbleCore.setTranslation(100, 100);
    }

    @Override
    public void draw(Canvas canvas) {
        Matrix mtx = new Matrix();
        bubbleCore.fillMatrix(mtx);
        // Concatenating the core's matrix lets the path and dots below be drawn in local
        // coordinates; drawColor fills the whole clip whatever the matrix is.
        canvas.concat(mtx);
        canvas.drawColor(0xFFFFFFFF);

        paint.setColor(0xFFFF0000);
        canvas.drawPath(bubbleCore.getPath(), paint);

        paint.setColor(0xFF00FF00);
        PointF p = new PointF();
        // Green dots sample the centre curve from the base (t = 0) toward the tail end, shrinking
        // from radius 10 toward 0.
        for (float t = 0; t <= 1; t += 0.1) {
            bubbleCore.getPointAt(t, p);
            canvas.drawCircle(p.x, p.y, 10 * (1 - t), paint);
        }

        // Marks the tail tip set in the constructor, the circle that starts a scale/rotate drag.
        canvas.drawCircle(100, -100, 10, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = bubbleCore.onTouchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    bubbleCore.moveDrag(x, y);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touching) {
                    bubbleCore.endDrag();
                }
                break;
        }
        // Returning true even when the core rejects DOWN keeps the later events of the gesture
        // coming to this view.
        return true;
    }
}
