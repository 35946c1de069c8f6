/*
 * Forwards a click to HotTemplateAdapter.onItemClick with the adapter, holder box, view and a
 * position fixed at construction.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotTemplateAdapterPositionClick(val adapter: HotTemplateAdapter, val holderRef: Ref.ObjectRef<*>, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        HotTemplateAdapter.onItemClick(adapter, holderRef, position, v)
    }
}
