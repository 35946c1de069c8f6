/*
 * Shows a row of emoticon theme chips and highlights the one the user taps. The first three
 * positions each have their own icon and colour styling, and every later position shares one
 * generic style. Tapping a chip's text stores the selection, rebinds all rows and passes the theme
 * and its position to the optional listener. setList replaces the data without notifying, so the
 * caller must refresh the adapter.
 */
package net.telrevan.aimee.acreategifs.views.emotion

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.telrevan.aimee.R
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean

class HotwordsEmotionAdapter(
    private val context: Context,
    mList: ArrayList<SSEmoticonThemeBean>,
    private val listener: HotwordsEmotionAdapterListerner?,
) : RecyclerView.Adapter<HotwordsEmotionAdapter.MHolder>() {
    /**
     * Holds the same list the caller passed in, so the caller's later changes to it appear here.
     */
    private var list = mList
    /**
     * -1 means no chip is selected; selectItem sets it, and onBindViewHolder compares it with each
     * position.
     */
    var selectedPosition = -1

    override fun onBindViewHolder(holder: MHolder, position: Int) {
        holder.text.text = list[position].name
        // Position 0 switches between two image views: when selected, only randomImage is visible
        // on a yellow background; when unselected, only image is visible on a gray background.
        if (position == 0) {
            if (selectedPosition == position) {
                holder.image.visibility = View.GONE
                holder.randomImage.visibility = View.VISIBLE
                holder.layout.setBackgroundResource(R.drawable.hotkey_btn_yellow)
                holder.image.setImageResource(R.drawable.comic_random_icon_two)
                holder.text.setTextColor(context.resources.getColor(R.color.C4))
            } else {
                holder.image.visibility = View.VISIBLE
                holder.randomImage.visibility = View.GONE
                holder.layout.setBackgroundResource(R.drawable.hotkey_btn_gray)
                holder.image.setImageResource(R.drawable.csharing_icon_random_normal)
                holder.text.setTextColor(context.resources.getColor(R.color.C31))
            }

        } else if (position == 1) {
            // Position 1 always shows image and only swaps its icon, background and text colour
            // with the selection.
            holder.image.visibility = View.VISIBLE
            holder.randomImage.visibility = View.GONE
            if (selectedPosition == position) {
                holder.layout.setBackgroundResource(R.drawable.hotkey_btn_red)
                holder.image.setImageResource(R.drawable.csharing_icon_favorites_w_normal)
                holder.text.setTextColor(context.resources.getColor(R.color.C4))
            } else {
                holder.layout.setBackgroundResource(R.drawable.hotkey_btn_gray)
                holder.image.setImageResource(R.drawable.csharing_icon_favorites_normal)
                holder.text.setTextColor(context.resources.getColor(R.color.C32))
            }
        } else if (position == 2) {
            // Position 2 and every later position hide both images; they differ only in the
            // unselected text colour, C9 versus C30.
            holder.image.visibility = View.GONE
            holder.randomImage.visibility = View.GONE
            if (selectedPosition == position) {
                holder.layout.setBackgroundResource(R.drawable.hotkey_btn_blue)
                holder.text.setTextColor(context.resources.getColor(R.color.C4))
            } else {
                holder.layout.setBackgroundResource(R.drawable.hotkey_btn_gray)
                holder.text.setTextColor(context.resources.getColor(R.color.C9))
            }
        } else {
            holder.image.visibility = View.GONE
            holder.randomImage.visibility = View.GONE
            if (selectedPosition == position) {
                holder.layout.setBackgroundResource(R.drawable.hotkey_btn_blue)
                holder.text.setTextColor(context.resources.getColor(R.color.C4))
            } else {
                holder.layout.setBackgroundResource(R.drawable.hotkey_btn_gray)
                holder.text.setTextColor(context.resources.getColor(R.color.C30))
            }
        }

        // Only the text view is clickable. The position is captured at bind time and stays current
        // because selectItem rebinds every row.
        holder.text.setOnClickListener {
            selectItem(position, it)
        }
    }

    private fun selectItem(position: Int, view: View) {
        selectedPosition = position
        // Rebinding every row resets the previously selected chip, and the listener then gets
        // list[position] with its index.
        notifyDataSetChanged()
        listener?.let {
            val theme = list[position]
            it.onHotwordSelected(theme, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MHolder {
        // The view is inflated with the adapter's context, not the parent's.
        return MHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.li_hotkey4gifcreate_emotion, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * A nested class rather than an inner one, so holders keep no reference to the adapter.
     */
    class MHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layout: LinearLayout = itemView.findViewById(R.id.ll)
        val image: ImageView = itemView.findViewById(R.id.img)
        val randomImage: ImageView = itemView.findViewById(R.id.img_random)
        val text: TextView = itemView.findViewById(R.id.tv)
    }

    interface HotwordsEmotionAdapterListerner {
        fun onHotwordSelected(theme: SSEmoticonThemeBean, position: Int)
    }

    fun setList(list: ArrayList<SSEmoticonThemeBean>) {
        // No notify call is made, so the caller must refresh the adapter after replacing the list.
        this.list = list
    }
}
