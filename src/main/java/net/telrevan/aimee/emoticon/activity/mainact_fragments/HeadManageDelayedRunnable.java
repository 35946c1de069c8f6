/*
 * Runnable that calls HeadManageFragment.setHistoryAlpha$lambda$26 with the fragment captured at
 * construction whenever it is run.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

public final class HeadManageDelayedRunnable implements Runnable {
    public final HeadManageFragment fragment;

    public HeadManageDelayedRunnable(HeadManageFragment headManageFragment) {
        this.fragment = headManageFragment;
    }

    @Override
    public final void run() {
        HeadManageFragment.setHistoryAlpha$lambda$26(this.fragment);
    }
}
