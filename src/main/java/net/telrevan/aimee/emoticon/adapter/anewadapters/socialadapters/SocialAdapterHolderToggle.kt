/*
 * Routes every click to SocialAdapter.onThreeMenuClick together with the stored adapter, the
 * holder box and the view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterHolderToggle(val adapter: SocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        SocialAdapter.onThreeMenuClick(adapter, holderRef, v)
    }
}
