package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * The ref is passed on at every tap and never unwrapped here.
 */
class HotSocialClickRelay(private val adapter: HotSocialAdapter, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        HotSocialAdapter.forwardCreatorClickOne(adapter, ref, view)
    }
}
