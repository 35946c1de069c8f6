package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

/**
 * Click listener that forwards the view to SocialDetailAct.onOpenEditorClick with the activity
 * captured at construction.
 */
public final class SocialDetailOpenEditorClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailOpenEditorClickListener(SocialDetailAct socialDetailAct) {
        this.activity = socialDetailAct;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onOpenEditorClick(this.activity, view);
    }
}
