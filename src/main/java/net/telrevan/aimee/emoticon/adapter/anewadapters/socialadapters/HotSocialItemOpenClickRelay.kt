/*
 * Hands each tap to HotSocialAdapter.forwardItemOpen with the adapter, the ref and the view, and
 * holds nothing else.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialItemOpenClickRelay(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        HotSocialAdapter.forwardItemOpen(adapter, ref, view)
    }
}
