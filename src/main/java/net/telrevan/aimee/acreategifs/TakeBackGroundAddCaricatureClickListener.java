/*
 * Click listener that passes each click, with its view, to onAddCaricatureClick on the
 * TakeBackGroundActivity given at construction, which cannot change later.
 */
package net.telrevan.aimee.acreategifs;

import android.view.View;

public final class TakeBackGroundAddCaricatureClickListener implements View.OnClickListener {
    public final TakeBackGroundActivity activity;

    public TakeBackGroundAddCaricatureClickListener(TakeBackGroundActivity takeBackGroundActivity) {
        this.activity = takeBackGroundActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onAddCaricatureClick(view);
    }
}
