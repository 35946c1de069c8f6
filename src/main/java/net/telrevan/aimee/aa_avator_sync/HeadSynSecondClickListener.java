package net.telrevan.aimee.aa_avator_sync;

import android.view.View;

/**
 * Routes the click to HeadSynActivity.finish for the bound activity.
 */
public final class HeadSynSecondClickListener implements View.OnClickListener {
    public final HeadSynActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public HeadSynSecondClickListener(HeadSynActivity activity) {
        this.activity = activity;
    }
}
