/*
 * Turns two broadcast actions into calls on the listener passed in at construction; any other
 * action is ignored.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the subscription page's broadcasts (IntentActiong_PaySuc, IntentActiong_Cancel) on to its
 * listener.
 */
public class SubBroadCastReciver extends BroadcastReceiver {
    private final SubOnSucListerner listener;

    public SubBroadCastReciver(SubOnSucListerner listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The literal is compared against getAction(), so an intent with a null action matches
        // neither branch instead of throwing.
        if ("IntentActiong_PaySuc".equals(intent.getAction())) {
            listener.onSuccess();
        } else if ("IntentActiong_Cancel".equals(intent.getAction())) {
            listener.onCancel();
        }
    }
}
