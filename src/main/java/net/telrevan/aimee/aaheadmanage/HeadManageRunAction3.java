package net.telrevan.aimee.aaheadmanage;

/**
 * Runnable that calls HeadManageAct.onAvatarReceiveFailed on the activity given at construction.
 */
public final class HeadManageRunAction3 implements Runnable {
    public final HeadManageAct activity;

    public HeadManageRunAction3(HeadManageAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HeadManageAct.onAvatarReceiveFailed(activity);
    }
}
