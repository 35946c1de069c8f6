package net.telrevan.aimee.emoticon.fragment.anewfragment;

public final class SSRecommendRefreshRunnable implements Runnable {
    public SSRecommendRefreshRunnable(SSReconmmendFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Keeps the fragment referenced until run, then clears its clickPending flag.
     */
    @Override
    public final void run() {
        fragment.setClickPending(false);
    }

    public final SSReconmmendFragment fragment;
}
