package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialTemplateLoadClickRelay(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * Every tap, including repeated ones, loads the template row again without a reset.
     */
    override fun onClick(view: View) {
        adapter.loadTemplateData(false, ref.element as HotSocialAdapter.TemplateHolder)
    }
}
