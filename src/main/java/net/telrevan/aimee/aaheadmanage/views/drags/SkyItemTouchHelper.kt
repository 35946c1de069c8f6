/*
 * Adapts RecyclerView's ItemTouchHelper callbacks to an OnItemTouchListener. A drag asks the
 * listener whether to move an item from one adapter position to another, and the end of any
 * gesture, when clearView runs, is reported as onTouchUp. Long-press drag is off, so a drag starts
 * only when startDrag is called on the helper.
 */
package net.telrevan.aimee.aaheadmanage.views.drags

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SkyItemTouchHelper(private val listener: OnItemTouchListener?) : ItemTouchHelper.Callback() {
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        listener?.onTouchUp()
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int
    {
        //允许上下左右的拖动
        val dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP or ItemTouchHelper.DOWN
        // Drag works in all four directions, but swipe works only toward START.
        return makeMovementFlags(dragFlags, ItemTouchHelper.START)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // With no listener every move is refused, so the item snaps back to its place.
        return if (listener!=null) listener.onMove(viewHolder.adapterPosition, target.adapterPosition) else false
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return enabled
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    // 是否可侧滑
    private var enabled = true

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
