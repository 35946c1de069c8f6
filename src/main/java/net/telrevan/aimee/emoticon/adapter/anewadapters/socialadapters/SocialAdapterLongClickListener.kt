/*
 * Long clicks go to SocialAdapter.onHolderIntroLongClick, whose Boolean result tells Android
 * whether the long click was consumed.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterLongClickListener(
    val adapter: SocialAdapter,
    val item: Ref.ObjectRef<*>
) : View.OnLongClickListener {
    override fun onLongClick(it: View): Boolean =
        SocialAdapter.onHolderIntroLongClick(adapter, item, it)
}
