/*
 * Adapts a Play services task success for a short dynamic link by casting the raw result to
 * ShortDynamicLink and passing it, with the stored share listener, to
 * FireBaseShareLinkUtil.onShortLinkCreated.
 */
package net.telrevan.aimee.aa_avator_sync;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public final class FireBaseShareSuccessListener implements OnSuccessListener {
    public final FireBaseShareLinkUtil.FireBaseShareListener listener;

    @Override
    public final void onSuccess(Object result) {
        // The cast throws ClassCastException if the task yields anything other than a
        // ShortDynamicLink.
        FireBaseShareLinkUtil.onShortLinkCreated(this.listener, (ShortDynamicLink)result);
    }

    public FireBaseShareSuccessListener(FireBaseShareLinkUtil.FireBaseShareListener listener) {
        this.listener = listener;
    }
}
