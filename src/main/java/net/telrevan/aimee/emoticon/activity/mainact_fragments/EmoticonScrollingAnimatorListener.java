/*
 * Forwards every frame update of a ValueAnimator, with the animator itself, to
 * EmoticonScrollingFragment.onHistoryAnimationUpdate for the fragment captured at construction.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.animation.ValueAnimator;

public final class EmoticonScrollingAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final EmoticonScrollingFragment fragment;

    public EmoticonScrollingAnimatorListener(EmoticonScrollingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        EmoticonScrollingFragment.onHistoryAnimationUpdate(fragment, it);
    }
}
