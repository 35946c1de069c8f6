/*
 * When run, calls the static HeadManageAct.finishAvatarReceive with the activity captured at
 * construction.
 */
package net.telrevan.aimee.aaheadmanage;

public final class HeadManageRunnable implements Runnable {
    public final HeadManageAct activity;

    @Override
    public final void run() {
        HeadManageAct.finishAvatarReceive(this.activity);
    }

    public HeadManageRunnable(HeadManageAct activity) {
        this.activity = activity;
    }
}
