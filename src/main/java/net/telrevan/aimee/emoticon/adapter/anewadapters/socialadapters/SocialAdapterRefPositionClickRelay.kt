/*
 * Forwards each tap to SocialAdapter.onTwoFavoriteClick with both refs, the adapter, the view and
 * the position captured at construction, not at tap time.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterRefPositionClickRelay(private val firstRef: Ref.ObjectRef<*>, private val adapter: SocialAdapter, private val secondRef: Ref.ObjectRef<*>, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        SocialAdapter.onTwoFavoriteClick(firstRef, adapter, secondRef, position, view)
    }
}
