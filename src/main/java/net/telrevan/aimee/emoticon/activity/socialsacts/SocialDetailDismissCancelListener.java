/*
 * Second stateless singleton cancel listener, kept apart from SocialDetailCancelListener because
 * it forwards each dialog cancel to SocialDetailAct.onDismissCancel instead of onCancelDialog.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.content.DialogInterface;

public final class SocialDetailDismissCancelListener implements DialogInterface.OnCancelListener {
    public static final SocialDetailDismissCancelListener INSTANCE = new SocialDetailDismissCancelListener();

    private SocialDetailDismissCancelListener() {
    }

    @Override
    public final void onCancel(DialogInterface di) {
        SocialDetailAct.onDismissCancel(di);
    }
}
