/*
 * Hands each click to NewSocialAdapter.openItemWrap2 with the adapter, the item reference and the
 * tapped view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class NewSocialAdapterClickListener(
    val adapter: NewSocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        NewSocialAdapter.openItemWrap2(adapter, item, it)
}
