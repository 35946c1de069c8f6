/*
 * Defers a static HeadManageFragment call as a Runnable, handing it the fragment stored at
 * construction on every run.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

/**
 * Runnable that calls HeadManageFragment.showFailAndUnbind for the held fragment.
 */
public final class HeadManageShowFailRunnable implements Runnable {
    /**
     * Final, so the Runnable stays bound to one fragment.
     */
    public final HeadManageFragment fragment;

    public HeadManageShowFailRunnable(HeadManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        HeadManageFragment.showFailAndUnbind(fragment);
    }
}
