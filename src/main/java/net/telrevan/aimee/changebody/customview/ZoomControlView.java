/*
 * The down event stores lastX, and each move reports the change since then and resets lastX, so
 * the reported steps add up to the whole drag. Only the x axis is read, whatever the listener
 * parameter is called.
 */
package net.telrevan.aimee.changebody.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The zoom bar's touch area: a drag along it reports how far the finger moved since the last move.
 */
public class ZoomControlView extends View {

    private OnMoveListener onMoveListener;
    private float lastX;

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.onMoveListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Consuming ACTION_DOWN is needed for the moves to be delivered here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: lastX 100 and a move to 112 report 12; dragging left gives negative
                // values.
                float dx = event.getX() - lastX;
                lastX = event.getX();
                if (onMoveListener != null) {
                    onMoveListener.onMove(dx);
                }
                return true;
            // Up and cancel fall through to View's default handling.
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnMoveListener {
        void onMove(float moveY);
    }
}
