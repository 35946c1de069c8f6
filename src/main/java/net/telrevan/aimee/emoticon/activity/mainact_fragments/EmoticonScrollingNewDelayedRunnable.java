/*
 * Runnable that calls EmoticonScrollingFragmentNew.onSearchOpenPosted$lambda$18 on the fragment
 * captured at construction, letting that step be handed to anything accepting a Runnable and
 * executed later.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

public final class EmoticonScrollingNewDelayedRunnable implements Runnable {
    public final EmoticonScrollingFragmentNew fragment;

    public EmoticonScrollingNewDelayedRunnable(EmoticonScrollingFragmentNew emoticonScrollingFragmentNew) {
        this.fragment = emoticonScrollingFragmentNew;
    }

    @Override
    public final void run() {
        EmoticonScrollingFragmentNew.onSearchOpenPosted$lambda$18(this.fragment);
    }
}
