/*
 * Routes clicks on the view it is attached to into a static click handler on SocialDetailAct,
 * passing the captured activity and the clicked view.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.view.View;

public final class SocialDetailStoreClickListener implements View.OnClickListener {
    public final SocialDetailAct activity;

    public SocialDetailStoreClickListener(SocialDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SocialDetailAct.onShowZazzleClick(activity, view);
    }
}
