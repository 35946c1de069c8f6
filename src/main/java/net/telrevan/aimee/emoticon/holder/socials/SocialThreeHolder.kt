/*
 * Caches the views of a compact social post row: author header, like icon, content image or video
 * area and a reposted-from block, each looked up by id once at construction.
 */
package net.telrevan.aimee.emoticon.holder.socials

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.progressindicator.CircularProgressIndicator

import net.telrevan.aimee.R

class SocialThreeHolder (v: View): RecyclerView.ViewHolder(v){
    /**
     * This card is private and not exposed, but its lookup still runs, so the layout must contain
     * the cardview id.
     */
    private val cardView: CardView = v.findViewById(R.id.cardview)
    val rlHead: RelativeLayout = v.findViewById(R.id.rl_head)
    val imgHead:ImageView = v.findViewById(R.id.img_head)
    val tvName:TextView = v.findViewById(R.id.tv_name)
    val imgLike:ImageView = v.findViewById(R.id.img_like)
    val rlContent:RelativeLayout = v.findViewById(R.id.rl_content)
    val imgContent:ImageView = v.findViewById(R.id.img_content)
    val lltReproducedInfo:LinearLayout = v.findViewById(R.id.llt_reproduced_info) as LinearLayout
    val tvReproductedUsername:TextView = v.findViewById(R.id.tv_reproducted_username) as TextView
    val imgGif:ImageView = v.findViewById(R.id.img_gif)
    /**
     * The layout's progressBar must be a CircularProgressIndicator, or the cast throws.
     */
    val progressBar: CircularProgressIndicator = v.findViewById(R.id.progressBar) as CircularProgressIndicator
    val rlVideo:RelativeLayout = v.findViewById(R.id.rl_video)
}
