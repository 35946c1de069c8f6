/*
 * Runnable that calls HeadManageFragment.initFirstHead$lambda$38$lambda$37 with the fragment
 * captured at construction whenever it is run.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

public final class HeadManageRunnable implements Runnable {
    public final HeadManageFragment fragment;

    public HeadManageRunnable(HeadManageFragment headManageFragment) {
        this.fragment = headManageFragment;
    }

    @Override
    public final void run() {
        HeadManageFragment.initFirstHead$lambda$38$lambda$37(this.fragment);
    }
}
