/*
 * Hands each tap to HotSocialAdapter.forwardItemOpenTwo, passing the adapter and the Ref box kept
 * since construction along with the view that was tapped.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialItemOpenTwoClickRelay(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * Calls forwardItemOpenTwo, not the forwardItemOpen that HotSocialItemOpenClickRelay uses.
     */
    override fun onClick(view: View) {
        HotSocialAdapter.forwardItemOpenTwo(adapter, ref, view)
    }
}
