package net.telrevan.aimee.aa_avator_sync;

import android.view.View;

/**
 * Routes the click to HeadSynActivity.requestHead for the bound activity.
 */
public final class HeadSynRequestHeadClickListener implements View.OnClickListener {
    public final HeadSynActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.requestHead();
    }

    public HeadSynRequestHeadClickListener(HeadSynActivity activity) {
        this.activity = activity;
    }
}
