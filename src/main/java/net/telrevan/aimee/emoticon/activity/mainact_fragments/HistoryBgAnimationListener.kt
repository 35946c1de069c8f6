/*
 * Hides the fragment's homesearch_bg when the animation ends, but only for a hide animation (show
 * false); start and repeat callbacks do nothing.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.view.View
import android.view.animation.Animation

class HistoryBgAnimationListener(private val show: Boolean, private val fragment: EmoticonScrollingFragmentNew) :
    Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
        if (!show) {
            fragment.homesearch_bg.visibility = View.INVISIBLE
        }
    }

    override fun onAnimationRepeat(animation: Animation) {

    }
}
