package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onSeventhClick with the bound activity and the clicked view.
 */
public final class SocialDetailSeventhClickListener2 implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailSeventhClickListener2(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onSeventhClick(activity, view);
    }
}
