/*
 * Click listener that forwards the stored chooseView and the clicked view to
 * HeadCountChooseView.onHeadManageClick; the reference never changes after construction.
 */
package net.telrevan.aimee.emoticon.view;

import android.view.View;

public final class HeadCountOneClickListener implements View.OnClickListener {

    public HeadCountOneClickListener(HeadCountChooseView headcountchooseview) {
        this.chooseView = headcountchooseview;
    }

    @Override
    public final void onClick(View view) {
        HeadCountChooseView.onHeadManageClick(this.chooseView, view);
    }

    public final HeadCountChooseView chooseView;
}
