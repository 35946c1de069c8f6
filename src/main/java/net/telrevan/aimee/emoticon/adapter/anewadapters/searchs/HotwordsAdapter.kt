/*
 * Shows hot search words as chips, with at most one highlighted. Tapping a chip records its index,
 * redraws the whole list, then reports the word and its index to the listener.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.searchs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.telrevan.aimee.R

class HotwordsAdapter(private val context: Context, private var mList: List<String>, private var listener: HotwordsAdapterListerner?) : RecyclerView.Adapter<HotwordsAdapter.MHolder>() {
    private var gifCreate = false
    /**
     * -1 means no chip is highlighted; each bound index is compared with this value to choose the
     * blue or the gray style.
     */
    private var selectedPosition = -1

    interface HotwordsAdapterListerner {
        fun onHotwordSelected(word: String, position: Int)
    }

    override fun onBindViewHolder(holder: MHolder, i: Int) {
        holder.textView.text = mList[i]
        if (selectedPosition == i) {
            holder.textView.setBackgroundResource(R.drawable.hotkey_btn_blue)
            holder.textView.setTextColor(context.getResources().getColor(R.color.C4))
        } else {
            holder.textView.setBackgroundResource(R.drawable.hotkey_btn_gray)
            holder.textView.setTextColor(context.getResources().getColor(R.color.C30))
        }
        holder.textView.setOnClickListener {
            selectedPosition = i
            // The full redraw is needed so the previously selected chip goes back to gray.
            notifyDataSetChanged()
            if (listener != null) {
                listener!!.onHotwordSelected(mList[i], i)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MHolder {
        // gifCreate chooses the alternate chip layout; it starts as false.
        return MHolder(LayoutInflater.from(context).inflate(if (gifCreate) R.layout.li_hotkey4gifcreate else R.layout.li_hotkey, parent, false))
    }

    class MHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView

        init {
            textView = view.findViewById(R.id.tv) as TextView
        }
    }

    /**
     * Replaces the words without notifying and keeps selectedPosition, so the caller must notify,
     * and the old index may then highlight a different word.
     */
    fun setHotwords(list: List<String>) {
        this.mList = list
    }

    override fun getItemCount(): Int {
        return mList.size
    }

}
