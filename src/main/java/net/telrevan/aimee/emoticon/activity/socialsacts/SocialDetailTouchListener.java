/*
 * Touch listener that forwards each touch event, with its view and the captured activity, to
 * SocialDetailAct.onViewTouch; the returned boolean tells Android whether the event was consumed.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.MotionEvent;
import android.view.View;

public final class SocialDetailTouchListener implements View.OnTouchListener {
    public final SocialDetailAct activity;

    public SocialDetailTouchListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return SocialDetailAct.onViewTouch(this.activity, view, motionEvent);
    }
}
