package net.telrevan.aimee.emoticon.view;

import android.view.View;

/**
 * Forwards clicks to HeadCountChooseView.onHead1SelectClick, passing this listener's chooser and
 * the clicked view as they are.
 */
public final class HeadCountChooseViewClickListener implements View.OnClickListener {

    public final HeadCountChooseView chooser;

    public HeadCountChooseViewClickListener(HeadCountChooseView chooser) {
        this.chooser = chooser;
    }

    @Override public final void onClick(View v) {
        HeadCountChooseView.onHead1SelectClick(chooser, v);
    }

}
