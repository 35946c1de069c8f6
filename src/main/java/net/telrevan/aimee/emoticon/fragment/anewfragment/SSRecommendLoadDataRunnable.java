/*
 * Runnable that passes its fragment to SSReconmmendFragment$loadData$1.finishRefreshDeferred when
 * run, and holds the fragment reference until then.
 */
package net.telrevan.aimee.emoticon.fragment.anewfragment;

public final class SSRecommendLoadDataRunnable implements Runnable {
    public SSRecommendLoadDataRunnable(SSReconmmendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SSReconmmendFragment$loadData$1.finishRefreshDeferred(fragment);
    }

    public final SSReconmmendFragment fragment;
}
