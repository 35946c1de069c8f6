/*
 * Forwards each click to SocialSourcesAdapter.forwardFavoriteClick with the view given at
 * construction, the item and holder references, and the tapped view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialSourcesAdapterViewClickListener(
    val view: View,
    val item: Ref.ObjectRef<*>,
    val sourcesAdapter: SocialSourcesAdapter,
    val holder: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(it: View) =
        SocialSourcesAdapter.forwardFavoriteClick(view, item, sourcesAdapter, holder, it)
}
