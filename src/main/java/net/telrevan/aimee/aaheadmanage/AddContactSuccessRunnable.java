/*
 * Wraps a deferred success callback. The activity and the head are fixed at construction, so
 * whenever it is later run it reports that same head to the listener's companion.
 */
package net.telrevan.aimee.aaheadmanage;

import com.raltanor.renders.local.HeadInfoBean;

/**
 * Runnable passing the activity and the head captured at construction to
 * AddContactHeadToNormalListener.postAddSuccess.
 */
public final class AddContactSuccessRunnable implements Runnable {
    public final HeadManageAct activity;
    public final HeadInfoBean headInfo;

    public AddContactSuccessRunnable(HeadManageAct activity, HeadInfoBean headInfo) {
        this.activity = activity;
        this.headInfo = headInfo;
    }

    @Override
    public final void run() {
        AddContactHeadToNormalListener.Companion.postAddSuccess(activity, headInfo);
    }
}
