/*
 * Shows a list of strings as tappable keyword chips whose look depends on the row position and on
 * which row is selected. Positions 0, 1 and 2 each have their own icon and color scheme, and every
 * later position shares one generic scheme. A tap on a row's text goes through selectItem. It
 * stores the position, rebinds every row so only that one is highlighted, and then reports the
 * string and position to the listener.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.searchs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.telrevan.aimee.R

/**
 * Both constructors fill the same fields, and only the four-argument one can switch on the
 * alternate item layout; the other leaves isGifCreateStyle false.
 */
class HotwordsNewAdapter : RecyclerView.Adapter<HotwordsNewAdapter.MHolder> {
    private var mList = emptyList<String>()
    private val context: Context

    /**
     * -1 matches no position, so every row draws in its gray unselected style until selectItem
     * runs.
     */
    var selectedPosition = -1

    //是否在Createfragment中使用
    private var isGifCreateStyle = false

    /**
     * May be null, in which case a tap still moves the highlight but nothing is reported.
     */
    private var listener: HotwordsNewAdapterListerner? = null

    constructor(context: Context, mList: List<String>, listener: HotwordsNewAdapterListerner?) {
        this.context = context
        this.mList = mList
        this.listener = listener
    }

    constructor(
        context: Context,
        mList: List<String>,
        isGifCreateStyle: Boolean,
        listener: HotwordsNewAdapterListerner?
    ) {
        this.context = context
        this.mList = mList
        this.isGifCreateStyle = isGifCreateStyle
        this.listener = listener
    }

    /**
     * Every branch sets the background, text color and icon visibility, so a recycled holder never
     * keeps the previous row's highlight. Example: with selectedPosition 1, row 1 gets the red
     * background, and rows 0, 2 and 3 stay gray with text colors C31, C9 and C30.
     */
    override fun onBindViewHolder(holder: MHolder, position: Int) {
        holder.text.text = mList?.get(position)
        when (position) {
            // Row 0 swaps which image view is visible: the plain icon when unselected, the
            // randomImage view when selected.
            0 -> if (selectedPosition == position) {
                holder.image.visibility = View.GONE
                holder.randomImage.visibility = View.VISIBLE
                holder.container.setBackgroundResource(R.drawable.hotkey_btn_yellow)
                holder.image.setImageResource(R.drawable.comic_random_icon_two)
                holder.text.setTextColor(
                    context.resources.getColor(
                        R.color.C4
                    )
                )
            } else {
                holder.image.visibility = View.VISIBLE
                holder.randomImage.visibility = View.GONE
                holder.container.setBackgroundResource(R.drawable.hotkey_btn_gray)
                holder.image.setImageResource(R.drawable.csharing_icon_random_normal)
                holder.text.setTextColor(
                    context.resources.getColor(
                        R.color.C31
                    )
                )
            }

            // Row 1 always shows the plain icon and changes only its background, drawable and text
            // color with selection.
            1 -> {
                holder.image.visibility = View.VISIBLE
                holder.randomImage.visibility = View.GONE
                if (selectedPosition == position) {
                    holder.container.setBackgroundResource(R.drawable.hotkey_btn_red)
                    holder.image.setImageResource(R.drawable.csharing_icon_favorites_w_normal)
                    holder.text.setTextColor(
                        context.resources.getColor(
                            R.color.C4
                        )
                    )
                } else {
                    holder.container.setBackgroundResource(R.drawable.hotkey_btn_gray)
                    holder.image.setImageResource(R.drawable.csharing_icon_favorites_normal)
                    holder.text.setTextColor(
                        context.resources.getColor(
                            R.color.C32
                        )
                    )
                }
            }

            // From row 2 on, both icons are hidden; row 2 differs from later rows only in its
            // unselected text color.
            2 -> {
                holder.image.visibility = View.GONE
                holder.randomImage.visibility = View.GONE
                if (selectedPosition == position) {
                    holder.container.setBackgroundResource(R.drawable.hotkey_btn_blue)
                    holder.text.setTextColor(
                        context.resources.getColor(
                            R.color.C4
                        )
                    )
                } else {
                    holder.container.setBackgroundResource(R.drawable.hotkey_btn_gray)
                    holder.text.setTextColor(
                        context.resources.getColor(
                            R.color.C9
                        )
                    )
                }
            }

            else -> {
                holder.image.visibility = View.GONE
                holder.randomImage.visibility = View.GONE
                if (selectedPosition == position) {
                    holder.container.setBackgroundResource(R.drawable.hotkey_btn_blue)
                    holder.text.setTextColor(
                        context.resources.getColor(
                            R.color.C4
                        )
                    )
                } else {
                    holder.container.setBackgroundResource(R.drawable.hotkey_btn_gray)
                    holder.text.setTextColor(
                        context.resources.getColor(
                            R.color.C30
                        )
                    )
                }
            }
        }

        // The lambda keeps the position from this bind, and that index is what the listener
        // receives.
        holder.text.setOnClickListener { selectItem(position, it) }
    }

    /**
     * isGifCreateStyle fixes the layout for the whole adapter; both layouts need the ll, tv, img
     * and img_random ids that MHolder looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MHolder {
        val view: View
        if (isGifCreateStyle) {
            view = LayoutInflater.from(context).inflate(R.layout.li_hotkey4gifcreate_new, parent, false)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.li_hotkey, parent, false)
        }
        return MHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    /**
     * Only the list reference is replaced; nothing here notifies the RecyclerView, so rows change
     * at the next rebind.
     */
    fun setStrings(list: List<String>) {
        this.mList = list
    }

    /*选择item*/
    fun selectItem(position: Int, v: View?) {
        // The selection is stored before the full refresh so every rebind compares against the new
        // position.
        selectedPosition = position
        notifyDataSetChanged()
        if (listener != null) {
            listener!!.onHotwordClick(mList!![position], position)
        }
    }

    class MHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: LinearLayout
        val text: TextView
        val image: ImageView
        val randomImage: ImageView

        init {
            container = view.findViewById(R.id.ll)
            text = view.findViewById(R.id.tv)
            image = view.findViewById(R.id.img)
            randomImage = view.findViewById(R.id.img_random)
        }
    }


    /**
     * Called after the highlight has moved, with the tapped string and its row index.
     */
    interface HotwordsNewAdapterListerner {
        fun onHotwordClick(str: String, position: Int)
    }

}
