/*
 * On each click, passes the stored chooseView and the clicked view to
 * HeadCountChooseView.onHead3Click; chooseView is final and set once.
 */
package net.telrevan.aimee.emoticon.view;

import android.view.View;

public final class HeadCountFourClickListener implements View.OnClickListener {

    public HeadCountFourClickListener(HeadCountChooseView headcountchooseview) {
        this.chooseView = headcountchooseview;
    }

    @Override
    public final void onClick(View view) {
        HeadCountChooseView.onHead3Click(this.chooseView, view);
    }

    public final HeadCountChooseView chooseView;
}
