package net.telrevan.aimee.acreategifs;

import android.view.View;

/**
 * A click here only calls hideKeyboardStatic with the held activity and the clicked view.
 */
public final class SaveButtonClickListener implements View.OnClickListener {
    public final GifCreateShareAct activity;

    public SaveButtonClickListener(GifCreateShareAct gifCreateShareAct) {
        this.activity = gifCreateShareAct;
    }

    @Override
    public final void onClick(View view) {
        GifCreateShareAct.hideKeyboardStatic(this.activity, view);
    }
}
