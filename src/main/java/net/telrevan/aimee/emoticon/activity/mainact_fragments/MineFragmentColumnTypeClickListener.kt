/*
 * Click listener that passes each click to MineFragment.cycleColumnType, along with the shared
 * counter object, the fragment and the clicked view.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.view.View

import kotlin.jvm.internal.Ref

class MineFragmentColumnTypeClickListener(
        private val clickCount: Ref.IntRef,
        private val fragment: MineFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        MineFragment.cycleColumnType(clickCount, fragment, v)
    }
}
