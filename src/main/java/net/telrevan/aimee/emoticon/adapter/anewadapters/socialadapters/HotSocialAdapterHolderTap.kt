/*
 * Hands every click to HotSocialAdapter.forwardUserClickOne together with the captured adapter,
 * the holder box and the view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class HotSocialAdapterHolderTap(val adapter: HotSocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        HotSocialAdapter.forwardUserClickOne(adapter, holderRef, v)
    }
}
