/*
 * Caches the child views of one contact row: two head images, menu, share and add icons, the name
 * text and a line view. Each is found by id once, when the holder is built, so binding a reused
 * row needs no further lookups.
 */
package net.telrevan.aimee.aaheadmanage.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.telrevan.aimee.R
import net.telrevan.aimee.cache.view.CachedImageCircleView

class HeadinfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val headIcon: CachedImageCircleView = itemView.findViewById<CachedImageCircleView>(R.id.li_headicon)
    val noHeadIcon: ImageView = itemView.findViewById<ImageView>(R.id.li_headicon_nohead)
    val menuIcon: ImageView = itemView.findViewById<ImageView>(R.id.li_headicon_menu)
    val shareIcon: ImageView = itemView.findViewById<ImageView>(R.id.img_share)
    val addIcon: ImageView = itemView.findViewById<ImageView>(R.id.img_add)
    val nameText: TextView = itemView.findViewById<TextView>(R.id.tv_name)
    val v_line: View = itemView.findViewById<View>(R.id.v_line)

}
