/*
 * Click listener: each tap on the attached view calls hideDialog on the SSAdLoadingDialog passed
 * to the constructor.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

public final class SSAdLoadingDialogTapHandler implements View.OnClickListener {
    public SSAdLoadingDialogTapHandler(SSAdLoadingDialog handler) {
        this.dialog = handler;
    }

    public final SSAdLoadingDialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.hideDialog();
    }
}
