/*
 * Runnable that calls HeadManageFragment.onSyncClick$lambda$7 with the fragment captured at
 * construction whenever it is run.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

public final class HeadManageWaitRunnable implements Runnable {
    public final HeadManageFragment fragment;

    public HeadManageWaitRunnable(HeadManageFragment headManageFragment) {
        this.fragment = headManageFragment;
    }

    @Override
    public final void run() {
        HeadManageFragment.onSyncClick$lambda$7(this.fragment);
    }
}
