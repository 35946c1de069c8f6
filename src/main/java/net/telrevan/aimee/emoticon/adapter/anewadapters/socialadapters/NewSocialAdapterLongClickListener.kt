/*
 * Handles long clicks by calling NewSocialAdapter.copyTextWrap and returning its Boolean, which
 * tells the view whether the long click was consumed.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class NewSocialAdapterLongClickListener(
    val adapter: NewSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnLongClickListener {
    override fun onLongClick(it: View): Boolean =
        NewSocialAdapter.copyTextWrap(adapter, item, it)
}
