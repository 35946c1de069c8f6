/*
 * Stateless dialog cancel listener shared through the single INSTANCE. The private constructor
 * blocks other instances, and each cancel is forwarded to SocialDetailAct.onCancelDialog.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts;

import android.content.DialogInterface;

public final class SocialDetailCancelListener implements DialogInterface.OnCancelListener {
    public static final SocialDetailCancelListener INSTANCE = new SocialDetailCancelListener();

    private SocialDetailCancelListener() {
    }

    @Override
    public final void onCancel(DialogInterface di) {
        SocialDetailAct.onCancelDialog(di);
    }
}
