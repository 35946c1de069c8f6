/*
 * Passes each click, with the adapter, item reference and tapped view, to
 * SocialAdapter.onCreatorNameClick.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterTagClickListener(
    val adapter: SocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        SocialAdapter.onCreatorNameClick(adapter, item, it)
}
