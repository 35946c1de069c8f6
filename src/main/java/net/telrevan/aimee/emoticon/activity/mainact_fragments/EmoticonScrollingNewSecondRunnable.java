/*
 * Runnable that calls EmoticonScrollingFragmentNew.onSearchOpenPosted$lambda$20 with the fragment
 * captured at construction, so that step can be queued and executed later by whoever runs it.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

public final class EmoticonScrollingNewSecondRunnable implements Runnable {
    public final EmoticonScrollingFragmentNew fragment;

    public EmoticonScrollingNewSecondRunnable(EmoticonScrollingFragmentNew emoticonScrollingFragmentNew) {
        this.fragment = emoticonScrollingFragmentNew;
    }

    @Override
    public final void run() {
        EmoticonScrollingFragmentNew.onSearchOpenPosted$lambda$20(this.fragment);
    }
}
