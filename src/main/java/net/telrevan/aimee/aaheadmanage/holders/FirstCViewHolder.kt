/*
 * Holds a row that shows one text. Its view with id tv_firstc is looked up once, when the holder
 * is built.
 */
package net.telrevan.aimee.aaheadmanage.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.telrevan.aimee.R

class FirstCViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView.findViewById(R.id.tv_firstc)

}
