/*
 * Forwards each click to NewSocialAdapter.likeSocialWrap with the item and holder references, the
 * position captured at construction and the tapped view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class NewSocialAdapterPositionClickListener(
    val item: Ref.ObjectRef<*>,
    val adapter: NewSocialAdapter,
    val holder: Ref.ObjectRef<*>,
    val position: Int
) : View.OnClickListener {
    override fun onClick(it: View) =
        NewSocialAdapter.likeSocialWrap(item, adapter, holder, position, it)
}
