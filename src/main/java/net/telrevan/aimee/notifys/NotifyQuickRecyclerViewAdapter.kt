/*
 * Shows a grid of emoticons, each drawn through SSRenderUtil from the holder's three views, and
 * reports taps and long presses to an SSRecommendListerner. replaceItems swaps the whole backing
 * list. The adapter then reads from that list for its count and for each bind. Every bind gives
 * the row's views fresh listeners tied to the emoticon at that position.
 */
package net.telrevan.aimee.notifys

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.emoticon.adapter.anewadapters.SSRecommendListerner
import net.telrevan.renderutils.SSRenderUtil

/**
 * Grid of the emoticons NotifyDialogFragment shows, each rendered with the user's head. A tap
 * hands the emoticon to the listener; a long press does too, without the view.
 */
class NotifyQuickRecyclerViewAdapter(private val context: Activity, private val listener: SSRecommendListerner) :
        RecyclerView.Adapter<NotifyQuickRecyclerViewAdapter.MViewHolder>() {

    /**
     * Holds the adapter's own copy of the items, so later changes to the list passed to
     * replaceItems don't reach the grid.
     */
    private val items = ArrayList<UIEmoticonBean>()

    /**
     * A null list clears the grid and leaves it empty rather than failing.
     */
    fun replaceItems(list: List<UIEmoticonBean>?) {
        items.clear()
        if (list != null) {
            items.addAll(list)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        return MViewHolder(LayoutInflater.from(context).inflate(R.layout.notify_quick_item, parent, false))
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        val bean = items[position]
        // Holders are reused, so the fail view a previous emoticon left visible is hidden before
        // this one renders.
        holder.d.visibility = View.INVISIBLE
        SSRenderUtil.renderHolder(context, holder, bean.toSSRenderBean(), null, true, false)
        // Setting the listeners on each bind replaces those of the holder's previous item, so a
        // recycled view always reports the emoticon it shows now.
        holder.b.setOnClickListener { listener.onItemClick(bean, holder.b) }
        holder.b.setOnLongClickListener {
            listener.onItemLongClick(bean)
            // Returning true consumes the long press, so the same gesture does not also fire the
            // click listener.
            true
        }
    }

    /** b shows the emoticon, c is shown while it renders, d when it failed. */
    class MViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), SSRenderUtil.SSRenderHolder {
        @JvmField
        val b: SimpleDraweeView = itemView.findViewById(R.id.emoticon_theme_content_item_palygif)
        @JvmField
        val c: View = itemView.findViewById(R.id.emoticon_theme_content_item_progressbar)
        @JvmField
        val d: View = itemView.findViewById(R.id.emoticon_theme_content_item_palygif_fail)

        override val ssgifView: SimpleDraweeView? get() = b
        override val progressView: View? get() = c
        override val failView: View? get() = d
    }
}
