/*
 * Runnable that calls EmoticonScrollingFragmentNew.onSearchOpenPosted$lambda$17 with the fragment
 * captured at construction, so that step can be queued and executed later by whoever runs it.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

public final class EmoticonScrollingNewRunnable implements Runnable {
    public final EmoticonScrollingFragmentNew fragment;

    public EmoticonScrollingNewRunnable(EmoticonScrollingFragmentNew emoticonScrollingFragmentNew) {
        this.fragment = emoticonScrollingFragmentNew;
    }

    @Override
    public final void run() {
        EmoticonScrollingFragmentNew.onSearchOpenPosted$lambda$17(this.fragment);
    }
}
