package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener delegating to onEleventhClick with the bound activity and the clicked view.
 */
public final class SocialDetailEleventhClickListener2 implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailEleventhClickListener2(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onEleventhClick(activity, view);
    }
}
