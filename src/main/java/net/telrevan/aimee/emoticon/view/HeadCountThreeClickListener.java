/*
 * On each click, forwards the constructor's chooseView and the clicked view to
 * HeadCountChooseView.onHead2Click; chooseView never changes afterwards.
 */
package net.telrevan.aimee.emoticon.view;

import android.view.View;

public final class HeadCountThreeClickListener implements View.OnClickListener {

    public HeadCountThreeClickListener(HeadCountChooseView headcountchooseview) {
        this.chooseView = headcountchooseview;
    }

    @Override
    public final void onClick(View view) {
        HeadCountChooseView.onHead2Click(this.chooseView, view);
    }

    public final HeadCountChooseView chooseView;
}
