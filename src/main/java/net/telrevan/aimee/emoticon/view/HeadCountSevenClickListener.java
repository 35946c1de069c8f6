/*
 * On each click, calls HeadCountChooseView.onHead4Click with the chooseView passed to the
 * constructor and the clicked view; chooseView is final.
 */
package net.telrevan.aimee.emoticon.view;

import android.view.View;

public final class HeadCountSevenClickListener implements View.OnClickListener {

    public HeadCountSevenClickListener(HeadCountChooseView headcountchooseview) {
        this.chooseView = headcountchooseview;
    }

    @Override
    public final void onClick(View view) {
        HeadCountChooseView.onHead4Click(this.chooseView, view);
    }

    public final HeadCountChooseView chooseView;
}
