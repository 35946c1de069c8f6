/*
 * Supplies a bottom-sheet callback whose slide and state-change hooks both do nothing, so
 * attaching it leaves sheet behaviour unchanged.
 */
package net.telrevan.aimee.emoticon.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CartoonShareBottomSheetCallback() : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {

    }
}
