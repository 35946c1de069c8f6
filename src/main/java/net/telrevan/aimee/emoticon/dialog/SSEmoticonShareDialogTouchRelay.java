/*
 * Touch listener that feeds every touch event on its view to the held GestureDetector and returns
 * the detector's result, so an event counts as consumed only when the detector handles it.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class SSEmoticonShareDialogTouchRelay implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public SSEmoticonShareDialogTouchRelay(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }
}
