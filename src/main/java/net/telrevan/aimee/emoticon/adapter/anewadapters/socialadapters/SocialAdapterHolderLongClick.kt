/*
 * Hands a long click to SocialAdapter.onTwoIntroLongClick; its Boolean tells Android whether the
 * event was consumed.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterHolderLongClick(val adapter: SocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return SocialAdapter.onTwoIntroLongClick(adapter, holderRef, v)
    }
}
