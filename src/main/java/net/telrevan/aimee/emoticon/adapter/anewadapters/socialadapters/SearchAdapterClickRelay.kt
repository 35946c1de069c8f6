/*
 * Hands each tap to SocialAdapter4Search.onAuthorClick with the search adapter, the ref and the
 * tapped view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SearchAdapterClickRelay(private val adapter: SocialAdapter4Search, private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        SocialAdapter4Search.onAuthorClick(adapter, ref, view)
    }
}
