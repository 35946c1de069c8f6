package net.telrevan.aimee.acreategifs;

import android.view.View;

/**
 * Forwards clicks to onDrawContainerClick on the held TakeBackGroundActivity, which is fixed at
 * construction.
 */
public final class TakeBackGroundDrawContainerClickListener implements View.OnClickListener {
    public final TakeBackGroundActivity activity;

    public TakeBackGroundDrawContainerClickListener(TakeBackGroundActivity takeBackGroundActivity) {
        this.activity = takeBackGroundActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onDrawContainerClick(view);
    }
}
