/*
 * Caches one search-result row's views, found by id once in the constructor for an adapter to
 * bind.
 */
package net.telrevan.aimee.emoticon.holder.socials

import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import net.telrevan.aimee.R
import net.telrevan.aimee.cache.view.CachedImageCircleView
import net.telrevan.aimee.cache.view.CachedImageViewResize

class SocialHolder4Search(v: View) : RecyclerView.ViewHolder(v) {
    val cardView: CardView = v.findViewById(R.id.cardview)
    val rltP: RelativeLayout = v.findViewById(R.id.rlt_p)
    /**
     * The head and content lookups are typed to the app's cached image views, so the layout must
     * use those classes for these ids, or construction throws.
     */
    val imgHead: CachedImageCircleView = v.findViewById(R.id.img_head)
    val tvName: TextView = v.findViewById(R.id.tv_name)
    val imgContent: CachedImageViewResize = v.findViewById(R.id.img_content)
    val rltUser: RelativeLayout = v.findViewById(R.id.rlt_user)
    val progressBar: ProgressBar = v.findViewById(R.id.progressBar)
}
