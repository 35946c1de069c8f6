package net.telrevan.aimee.emoticon.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class CartoonSaveDialog2$4 implements View.OnTouchListener {
    GestureDetector gestureDetector;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return gestureDetector.onTouchEvent(event);
    }
}
