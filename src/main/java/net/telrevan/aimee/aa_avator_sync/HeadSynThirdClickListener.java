package net.telrevan.aimee.aa_avator_sync;

import android.view.View;

/**
 * Routes the click to HeadSynActivity.finish for the bound activity.
 */
public final class HeadSynThirdClickListener implements View.OnClickListener {
    public final HeadSynActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public HeadSynThirdClickListener(HeadSynActivity activity) {
        this.activity = activity;
    }
}
