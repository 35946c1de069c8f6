/*
 * Click listener that hands the stored chooseView and the clicked view to
 * HeadCountChooseView.onCameraClick; the reference is final and set once.
 */
package net.telrevan.aimee.emoticon.view;

import android.view.View;

public final class HeadCountSixClickListener implements View.OnClickListener {

    public HeadCountSixClickListener(HeadCountChooseView headcountchooseview) {
        this.chooseView = headcountchooseview;
    }

    @Override
    public final void onClick(View view) {
        HeadCountChooseView.onCameraClick(this.chooseView, view);
    }

    public final HeadCountChooseView chooseView;
}
