/*
 * Answers a long press with the result of NewSocialAdapter.copyTextWrapTwo, which decides whether
 * the press counts as consumed.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class NewSocialLongClickRelay(private val adapter: NewSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        return NewSocialAdapter.copyTextWrapTwo(adapter, ref, view)
    }
}
