/*
 * Forwards every ValueAnimator frame update, together with the NewSocialFragment captured at
 * construction, to the static NewSocialFragment.onHistoryListAnimUpdate, which therefore runs once
 * per frame.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.animation.ValueAnimator;

public final class NewSocialAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final NewSocialFragment fragment;

    public NewSocialAnimatorListener(NewSocialFragment newSocialFragment) {
        this.fragment = newSocialFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        NewSocialFragment.onHistoryListAnimUpdate(this.fragment, it);
    }
}
