/*
 * Runnable that calls HeadManageFragment.onSyncClick$lambda$11 with the fragment captured at
 * construction whenever it is run.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

public final class HeadManageSecondRunnable2 implements Runnable {
    public final HeadManageFragment fragment;

    public HeadManageSecondRunnable2(HeadManageFragment headManageFragment) {
        this.fragment = headManageFragment;
    }

    @Override
    public final void run() {
        HeadManageFragment.onSyncClick$lambda$11(this.fragment);
    }
}
