/*
 * Click listener that calls HeadCountChooseView.onHead1Click with the chooseView stored at
 * construction and the clicked view; the reference is final.
 */
package net.telrevan.aimee.emoticon.view;

import android.view.View;

public final class HeadCountTwoClickListener implements View.OnClickListener {

    public HeadCountTwoClickListener(HeadCountChooseView headcountchooseview) {
        this.chooseView = headcountchooseview;
    }

    @Override
    public final void onClick(View view) {
        HeadCountChooseView.onHead1Click(this.chooseView, view);
    }

    public final HeadCountChooseView chooseView;
}
