/*
 * Caches the views of one social post row: author header, text, like, comment, share and menu
 * controls, the content image or video area, and a reposted-from block. All are looked up by id
 * once in the constructor, so an adapter reads the public fields at bind time, while the private
 * ones are looked up but not exposed.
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
import net.telrevan.aimee.cache.view.CachedImageCircleView

class SocialHolder(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * Private views still take part in construction, so the layout must contain this id and the
     * avatar ids below, or the lookup fails.
     */
    private val cardView: CardView = v.findViewById(R.id.cardview)
    val imgHead: ImageView = v.findViewById(R.id.img_head)
    val tvName: TextView = v.findViewById(R.id.tv_name)
    val tv_time: TextView = v.findViewById(R.id.tv_time)
    val tv_content: TextView = v.findViewById(R.id.tv_content)
    val tvLikeNumbers: TextView = v.findViewById(R.id.tv_likenumbers)
    val tvRemix: TextView = v.findViewById(R.id.tv_remix)
    val imgMenu: ImageView = v.findViewById(R.id.img_menu)
    val ivMenu: ImageView = v.findViewById(R.id.iv_menu)
    val imgShare: ImageView = v.findViewById(R.id.img_share)
    val imgLike: ImageView = v.findViewById(R.id.img_like)
    val imgComment: ImageView = v.findViewById(R.id.img_comment)
    val tvCommentNum: TextView = v.findViewById(R.id.tv_commentnum)
    val rlContent: RelativeLayout = v.findViewById(R.id.rl_content)
    val imgContent: ImageView = v.findViewById(R.id.img_content)
    val lltReproducedInfo: LinearLayout = v.findViewById(R.id.llt_reproduced_info)
    val tvReproductedUsername: TextView = v.findViewById(R.id.tv_reproducted_username)
    val imgGif: ImageView = v.findViewById(R.id.img_gif)
    /**
     * The layout's progressBar must be a CircularProgressIndicator, or the cast throws when the
     * holder is created.
     */
    val progressBar: CircularProgressIndicator =
        v.findViewById(R.id.progressBar) as CircularProgressIndicator
    val rlVideo: RelativeLayout = v.findViewById(R.id.rl_video)


    private val cdAvatar: CardView = v.findViewById(R.id.cd_avatar)
    private val imgAvatarHead: CachedImageCircleView = v.findViewById(R.id.img_avatar_head)
    private val imgAvatarAdd: ImageView = v.findViewById(R.id.img_avatar_add)
    private val tvAvatarName: TextView = v.findViewById<TextView>(R.id.tv_avatar_name)

}
