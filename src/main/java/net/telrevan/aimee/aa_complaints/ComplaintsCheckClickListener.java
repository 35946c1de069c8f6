/*
 * On a click, passes its own CheckBox to ComplaingtsUtil.uncheckOthers, so each box in a set needs
 * its own listener instance built with that box.
 */
package net.telrevan.aimee.aa_complaints;

import android.view.View;
import android.widget.CheckBox;

public final class ComplaintsCheckClickListener implements View.OnClickListener {
    public final ComplaingtsUtil complaintsUtil;
    public final CheckBox checkBox;

    @Override
    public final void onClick(View view) {
        this.complaintsUtil.uncheckOthers(this.checkBox);
    }

    public ComplaintsCheckClickListener(ComplaingtsUtil complaintsUtil, CheckBox checkBox) {
        this.complaintsUtil = complaintsUtil;
        this.checkBox = checkBox;
    }
}
