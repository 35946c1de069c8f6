package net.telrevan.aimee.acreategifs;

import android.view.View;

/**
 * Forwards clicks to onBgImageClick on the held TakeBackGroundActivity, which is fixed at
 * construction.
 */
public final class TakeBackGroundBgImageClickListener implements View.OnClickListener {
    public final TakeBackGroundActivity activity;

    public TakeBackGroundBgImageClickListener(TakeBackGroundActivity takeBackGroundActivity) {
        this.activity = takeBackGroundActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBgImageClick(view);
    }
}
