/*
 * Click listener that, on each click, passes its footerView, the wrapped clickListener and the
 * clicked view to the static FooterView.handleRetryClick. Both references are fixed at
 * construction.
 */
package net.telrevan.aimee.emoticon.view;

import android.view.View;

public final class FooterClickListener implements View.OnClickListener {

    public FooterClickListener(FooterView footerView, View.OnClickListener onclicklistener) {
        this.footerView = footerView;
        clickListener = onclicklistener;
    }

    @Override
    public final void onClick(View view) {
        FooterView.handleRetryClick(footerView, clickListener, view);
    }

    public final FooterView footerView;
    public final View.OnClickListener clickListener;
}
