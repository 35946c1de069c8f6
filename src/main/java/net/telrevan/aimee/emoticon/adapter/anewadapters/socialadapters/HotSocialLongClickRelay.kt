/*
 * Handles a long press by returning the result of HotSocialAdapter.forwardCopyLongClickOne, so
 * that helper decides whether the press is consumed.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialLongClickRelay(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        return HotSocialAdapter.forwardCopyLongClickOne(adapter, ref, view)
    }
}
