package net.telrevan.aimee.emoticon.view;

import android.view.View;

/**
 * Toggles head 1 of this listener's chooser, as a tap on the chooser's tip does.
 */
public final class HeadCountChooseViewClickListener implements View.OnClickListener {

    public final HeadCountChooseView chooser;

    public HeadCountChooseViewClickListener(HeadCountChooseView chooser) {
        this.chooser = chooser;
    }

    @Override public final void onClick(View v) {
        chooser.toggleHead1();
    }

}
