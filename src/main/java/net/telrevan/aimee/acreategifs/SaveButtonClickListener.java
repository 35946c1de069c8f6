package net.telrevan.aimee.acreategifs;

import android.view.View;

/**
 * A click here only hides the held activity's keyboard.
 */
public final class SaveButtonClickListener implements View.OnClickListener {
    public final GifCreateShareAct activity;

    public SaveButtonClickListener(GifCreateShareAct gifCreateShareAct) {
        this.activity = gifCreateShareAct;
    }

    @Override
    public final void onClick(View view) {
        this.activity.hideKeyboard();
    }
}
