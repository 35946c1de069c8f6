/*
 * Empty bottom sheet callback: slide and state-change events are received and ignored, so
 * attaching it changes nothing.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SocialDetailBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }
}
