/*
 * Runnable that calls HeadManageFragment.onSyncClick$lambda$9 with the fragment captured at
 * construction whenever it is run.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

public final class HeadManageLoadRunnable implements Runnable {
    public final HeadManageFragment fragment;

    public HeadManageLoadRunnable(HeadManageFragment headManageFragment) {
        this.fragment = headManageFragment;
    }

    @Override
    public final void run() {
        HeadManageFragment.onSyncClick$lambda$9(this.fragment);
    }
}
