package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialClickRelayI(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * Every tap, including repeated ones, calls forwardRetryClick with the same adapter and ref.
     */
    override fun onClick(view: View) {
        adapter.loadTemplateData(false, ref.element as HotSocialAdapter.TemplateHolder)
    }
}
