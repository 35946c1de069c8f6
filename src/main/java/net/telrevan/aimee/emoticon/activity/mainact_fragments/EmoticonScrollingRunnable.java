/*
 * Each run calls setClicked(false) on the one fragment captured at construction, so running it
 * again has the same result as running it once.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

/**
 * Runnable that clears the held fragment's clicked flag.
 */
public final class EmoticonScrollingRunnable implements Runnable {
    public final EmoticonScrollingFragment fragment;

    public EmoticonScrollingRunnable(EmoticonScrollingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.setClicked(false);
    }
}
