/*
 * Routes each click to NewSocialAdapter.menuClickWrap together with the stored adapter, the holder
 * box and the view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class NewSocialAdapterHolderPress(val adapter: NewSocialAdapter, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        NewSocialAdapter.menuClickWrap(adapter, holderRef, v)
    }
}
