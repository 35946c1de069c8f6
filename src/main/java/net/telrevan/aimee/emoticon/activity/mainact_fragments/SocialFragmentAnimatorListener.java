/*
 * Forwards every ValueAnimator frame update, with the animator itself, to
 * SocialFragment.updateHistoryListHeight for the fragment captured at construction.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.animation.ValueAnimator;

public final class SocialFragmentAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final SocialFragment fragment;

    public SocialFragmentAnimatorListener(SocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        SocialFragment.updateHistoryListHeight(fragment, it);
    }
}
