/*
 * Waits for the history list's hide animation to end, then calls showSearchBar(false) on the
 * fragment, so that step follows the list animation; other callbacks are empty.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.animation.Animator

class HistoryListAnimatorListener(private val show: Boolean, private val fragment: EmoticonScrollingFragmentNew) :
    Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        if (!show) {
            fragment.showSearchBar(false)
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
