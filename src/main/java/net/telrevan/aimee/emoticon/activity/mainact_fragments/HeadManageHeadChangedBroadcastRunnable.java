/*
 * Wraps a static HeadManageFragment call as a Runnable; each run() repeats the call with the
 * fragment stored at construction, so running it twice calls it twice.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

/**
 * Runnable that calls HeadManageFragment.sendHeadChangedBroadcast for the held fragment.
 */
public final class HeadManageHeadChangedBroadcastRunnable implements Runnable {
    public final HeadManageFragment fragment;

    public HeadManageHeadChangedBroadcastRunnable(HeadManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        HeadManageFragment.sendHeadChangedBroadcast(fragment);
    }
}
