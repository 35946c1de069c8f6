package net.telrevan.aimee.emoticon.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler bound to one EmotionShareActivity; each view and MotionEvent go to the static
 * EmotionShareActivity.onViewTouch, whose boolean is returned unchanged and so decides whether the
 * touch counts as consumed.
 */
public final class EmotionShareTouchListener implements View.OnTouchListener {
    public final EmotionShareActivity activity;

    public EmotionShareTouchListener(EmotionShareActivity emotionShareActivity) {
        this.activity = emotionShareActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return EmotionShareActivity.onViewTouch(this.activity, view, motionEvent);
    }
}
