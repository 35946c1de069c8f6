/*
 * Forwards a click to the static onSendClick on ComplaintsAct's Companion, passing the bound
 * activity and the clicked view.
 */
package net.telrevan.aimee.aa_complaints;

import android.view.View;

public final class ComplaintsActClickListener implements View.OnClickListener {
    public final ComplaintsAct activity;

    @Override
    public final void onClick(View view) {
        ComplaintsAct.Companion.onSendClick(this.activity, view);
    }

    public ComplaintsActClickListener(ComplaintsAct activity) {
        this.activity = activity;
    }
}
