/*
 * Defers a static HeadManageFragment call as a Runnable; run() passes the fragment stored at
 * construction, and every run repeats the call.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

/**
 * Runnable that calls HeadManageFragment.saveHeadsAndRender for the held fragment.
 */
public final class HeadManageSaveHeadsRunnable implements Runnable {
    public final HeadManageFragment fragment;

    public HeadManageSaveHeadsRunnable(HeadManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        HeadManageFragment.saveHeadsAndRender(fragment);
    }
}
