/*
 * Forwards each click to SocialAdapter.onThreeFavoriteClick with the item and holder references,
 * the position fixed when the listener was built, and the view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterPositionClickListener(
    val item: Ref.ObjectRef<*>,
    val adapter: SocialAdapter,
    val holder: Ref.ObjectRef<*>,
    val position: Int
) : View.OnClickListener {
    override fun onClick(it: View) =
        SocialAdapter.onThreeFavoriteClick(item, adapter, holder, position, it)
}
