/*
 * Forwards each click to HotSocialAdapter.forwardLikeClickThree with the item and holder
 * references, the position fixed at construction, and the tapped view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialAdapterPositionClickListener(
    val item: Ref.ObjectRef<*>,
    val adapter: HotSocialAdapter,
    val holder: Ref.ObjectRef<*>,
    val position: Int
) : View.OnClickListener {
    override fun onClick(it: View) =
        HotSocialAdapter.forwardLikeClickThree(item, adapter, holder, position, it)
}
