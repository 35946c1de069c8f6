/*
 * Click listener that calls HeadCountChooseView.onHead5Click with the chooseView given at
 * construction and the clicked view; the reference is final.
 */
package net.telrevan.aimee.emoticon.view;

import android.view.View;

public final class HeadCountFiveClickListener implements View.OnClickListener {

    public HeadCountFiveClickListener(HeadCountChooseView headcountchooseview) {
        this.chooseView = headcountchooseview;
    }

    @Override
    public final void onClick(View view) {
        HeadCountChooseView.onHead5Click(this.chooseView, view);
    }

    public final HeadCountChooseView chooseView;
}
