package net.telrevan.aimee.emoticon.fragment.anewfragment;

public final class SSSearchEmoticonRefreshRunnable implements Runnable {
    public SSSearchEmoticonRefreshRunnable(SSSearchEmoticonFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Holds the fragment until run, then clears its clickLocked flag.
     */
    @Override
    public final void run() {
        fragment.setClickLocked(false);
    }

    public final SSSearchEmoticonFragment fragment;
}
