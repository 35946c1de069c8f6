package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Long-click listener that hands every long click to SocialDetailAct's static handler; a true
 * return marks the click as consumed.
 */
public final class SocialDetailLongClickListener implements View.OnLongClickListener {
    public final SocialDetailAct activity;

    public SocialDetailLongClickListener(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        return SocialDetailAct.onFitUiLongClick(activity, view);
    }
}
