package net.telrevan.aimee.emoticon.activity.mainact_fragments;

/**
 * Runnable that calls EmoticonScrollingFragment.resetClickableFlag for the held fragment.
 */
public final class EmoticonScrollingRunnable implements Runnable {
    public final EmoticonScrollingFragment fragment;

    public EmoticonScrollingRunnable(EmoticonScrollingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        EmoticonScrollingFragment.resetClickableFlag(fragment);
    }
}
