package net.telrevan.aimee.emoticon.fragment.anewfragment;

public final class SSSearchCartoonRefreshRunnable implements Runnable {
    public SSSearchCartoonRefreshRunnable(SSSearchCartoonFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Holds the fragment until run, then clears its clickBlocked flag.
     */
    @Override
    public final void run() {
        fragment.setClickBlocked(false);
    }

    public final SSSearchCartoonFragment fragment;
}
