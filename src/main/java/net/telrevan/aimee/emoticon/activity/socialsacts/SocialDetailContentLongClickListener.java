/*
 * Forwards long clicks to SocialDetailAct.onContentLongClick with the captured activity and the
 * pressed view. The returned boolean tells Android whether the long click was consumed.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

public final class SocialDetailContentLongClickListener implements View.OnLongClickListener {
    public final SocialDetailAct activity;

    public SocialDetailContentLongClickListener(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        return SocialDetailAct.onContentLongClick(activity, view);
    }
}
