/*
 * Gives a bottom-sheet behaviour callback whose state-change and slide handlers both have empty
 * bodies, so neither event triggers any action.
 */
package net.telrevan.aimee.emoticon.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class EmotionShareBottomSheetCallback :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(
        bottomSheet: View,
        newState: Int
    ) {


    }

    override fun onSlide(
        bottomSheet: View,
        slideOffset: Float
    ) {
    }
}
