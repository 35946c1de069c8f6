/*
 * onTouchEvent keeps the pressed flag and calls invalidate, so onDraw repaints the inner disc at
 * its pressed or resting size. The click is reported on ACTION_UP. ACTION_CANCEL only clears the
 * press.
 */
package net.telrevan.aimee.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The round shutter button: a white disc in a ring, shrinking a little while pressed; a tap calls
 * its OnClickListener.
 */
public class CircleButtonView extends View {

    /**
     * This no-argument listener is separate from View.OnClickListener, and setOnClickListener
     * below overloads View's method with it.
     */
    public interface OnClickListener {
        void onClick();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnClickListener listener;
    private boolean pressed;

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the smaller side. On a 200x160 view r is 80, so the inner disc is
        // 60, or 52 while pressed.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(0x88ffffff);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        paint.setColor(0xffffffff);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * (pressed ? 0.65f : 0.75f), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning true on ACTION_DOWN is what makes the following UP or CANCEL arrive at
            // this view.
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                pressed = false;
                invalidate();
                // No position check is made, so lifting the finger anywhere ends in onClick.
                if (listener != null) listener.onClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                return true;
        }
        // Moves and other actions go to View's default handling.
        return super.onTouchEvent(event);
    }
}
