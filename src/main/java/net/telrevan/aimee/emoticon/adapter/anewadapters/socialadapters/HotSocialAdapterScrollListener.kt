/*
 * On every scroll, stores the position just past the last visible row in the adapter's
 * lastVisiblePosition, reading the layout manager through a Ref so the manager held there at
 * scroll time is used.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

internal class HotSocialAdapterScrollListener(private val layoutManagerRef: Ref.ObjectRef<LinearLayoutManager>, private val adapter: HotSocialAdapter) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val firstVisibleItem = layoutManagerRef.element.findFirstVisibleItemPosition()
        // The sum cancels to findLastVisibleItemPosition(): with first 3 and last 7 it gives 3 +
        // (7 - 3) = 7, so lastVisiblePosition becomes 8.
        val lastVisibleItem = firstVisibleItem + (layoutManagerRef.element.findLastVisibleItemPosition() - firstVisibleItem)
        // Position just past the last visible item
        adapter.lastVisiblePosition = lastVisibleItem + 1
    }
}
