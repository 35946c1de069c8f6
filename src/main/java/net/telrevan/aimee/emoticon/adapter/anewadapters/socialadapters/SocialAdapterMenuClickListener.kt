/*
 * Hands each click, with the adapter, item reference and tapped view, to
 * SocialAdapter.onThreeCommentTapped.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterMenuClickListener(
    val adapter: SocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        SocialAdapter.onThreeCommentTapped(adapter, item, it)
}
