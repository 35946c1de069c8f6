package net.telrevan.aimee.emoticon.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler bound to one CartoonShareActivity; each view and MotionEvent go to the static
 * CartoonShareActivity.onHeadListTouch, whose boolean is returned unchanged and so decides whether
 * the touch counts as consumed.
 */
public final class CartoonShareTouchListener implements View.OnTouchListener {
    public final CartoonShareActivity activity;

    public CartoonShareTouchListener(CartoonShareActivity cartoonShareActivity) {
        this.activity = cartoonShareActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return CartoonShareActivity.onHeadListTouch(this.activity, view, motionEvent);
    }
}
