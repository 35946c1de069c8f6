/*
 * Caches one hot-template row's views, looked up by id once at construction so an adapter can bind
 * without repeated lookups.
 */
package net.telrevan.aimee.emoticon.holder.socials

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.telrevan.aimee.R

class HotTemplateHolder(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * Each cast fails at construction if the layout lacks the id or holds another widget type.
     */
    val rl_item: RelativeLayout = v.findViewById<View>(R.id.rl_item) as RelativeLayout
    val imgContent: ImageView = v.findViewById<View>(R.id.img_content) as ImageView
    val progressBar: ProgressBar = v.findViewById<View>(R.id.progressBar) as ProgressBar
    val imgHead: ImageView = v.findViewById<View>(R.id.img_head) as ImageView
    val tvName: TextView = v.findViewById<View>(R.id.tv_name) as TextView
    val tvWhite: TextView = v.findViewById<View>(R.id.tv_white) as TextView
}
