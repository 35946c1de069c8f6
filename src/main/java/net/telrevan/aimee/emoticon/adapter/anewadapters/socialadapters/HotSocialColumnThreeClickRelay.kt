/*
 * Passes each tap, with the ref and the tapped view, to HotSocialAdapter.forwardColumnThree; the
 * ref is not read here.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialColumnThreeClickRelay(private val ref: Ref.ObjectRef<*>, private val adapter: HotSocialAdapter) : View.OnClickListener {
    override fun onClick(view: View) {
        HotSocialAdapter.forwardColumnThree(ref, adapter, view)
    }
}
