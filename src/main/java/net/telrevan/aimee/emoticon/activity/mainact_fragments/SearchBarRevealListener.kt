/*
 * Finishes the search bar reveal: after hiding, it makes homesearch_rlt_parent invisible and hides
 * the keyboard; after showing, it asks the fragment to show the history list.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class SearchBarRevealListener(private val show: Boolean, private val fragment: EmoticonScrollingFragmentNew) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (!show) {
            super.onAnimationEnd(animation)
            fragment.homesearch_rlt_parent.visibility = View.INVISIBLE
            fragment.hideKeyBoard()
        } else {
            // Called only after the reveal ends, so the history list waits for the search bar.
            fragment.showHistoryList(true)
        }
    }
}
