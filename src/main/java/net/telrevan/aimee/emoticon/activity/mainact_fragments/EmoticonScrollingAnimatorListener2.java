/*
 * Receives every frame update from a ValueAnimator and passes the animator, together with the
 * EmoticonScrollingFragmentNew captured at construction, to the static
 * setupEmoticonSection$lambda$6$lambda$3$lambda$2, so that handler runs once per animation frame.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments;

import android.animation.ValueAnimator;

public final class EmoticonScrollingAnimatorListener2 implements ValueAnimator.AnimatorUpdateListener {
    public final EmoticonScrollingFragmentNew fragment;

    public EmoticonScrollingAnimatorListener2(EmoticonScrollingFragmentNew emoticonScrollingFragmentNew) {
        this.fragment = emoticonScrollingFragmentNew;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        EmoticonScrollingFragmentNew.setupEmoticonSection$lambda$6$lambda$3$lambda$2(this.fragment, valueAnimator);
    }
}
