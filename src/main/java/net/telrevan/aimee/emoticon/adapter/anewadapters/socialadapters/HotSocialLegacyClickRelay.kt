package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialLegacyClickRelay(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * The view passed on is the one clicked, together with the stored adapter and ref.
     */
    override fun onClick(view: View) {
        HotSocialAdapter.forwardUserClickFive(adapter, ref, view)
    }
}
