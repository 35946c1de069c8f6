/*
 * Click listener that hides the SSAdLoadingDialog passed to its constructor each time the attached
 * view is tapped.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

public final class SSAdLoadingDialogClickForwarder implements View.OnClickListener {
    public SSAdLoadingDialogClickForwarder(SSAdLoadingDialog handler) {
        this.dialog = handler;
    }

    public final SSAdLoadingDialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.hideDialog();
    }
}
