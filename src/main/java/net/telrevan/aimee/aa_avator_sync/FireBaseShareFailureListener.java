/*
 * Adapts a Play services task failure to FireBaseShareLinkUtil by passing the stored share
 * listener and the exception to its static onShortLinkFailed.
 */
package net.telrevan.aimee.aa_avator_sync;

import com.google.android.gms.tasks.OnFailureListener;

public final class FireBaseShareFailureListener implements OnFailureListener {
    public final FireBaseShareLinkUtil.FireBaseShareListener listener;

    @Override
    public final void onFailure(Exception e) {
        FireBaseShareLinkUtil.onShortLinkFailed(this.listener, e);
    }

    public FireBaseShareFailureListener(FireBaseShareLinkUtil.FireBaseShareListener listener) {
        this.listener = listener;
    }
}
