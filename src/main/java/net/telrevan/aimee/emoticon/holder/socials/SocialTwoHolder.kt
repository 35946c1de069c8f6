/*
 * Caches the child views of one post row layout so a RecyclerView adapter can fill each row
 * without searching the view tree again. The constructor resolves every view once by its id, and
 * the adapter then reads and writes the public fields directly.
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

/**
 * RecyclerView builds a holder once per inflated row and reuses it for many positions, so anything
 * a binder changes on these views (visibility, images, listeners) carries over to the next item
 * unless it is set again.
 */
class SocialTwoHolder(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * Kept private, so adapters cannot reach the card itself, only the views inside it.
     */
    private val cardView: CardView

    val rlHead: RelativeLayout
    val imgHead: ImageView
    val tvName: TextView
    val tv_content: TextView
    val tvLikeNumbers: TextView
    val imgMenu: ImageView

    val ivMenu: ImageView
    val imgShare: ImageView
    val imgLike: ImageView
    val tvCommentNum: TextView
    val imgComment: ImageView
    val rlContent: RelativeLayout
    val imgContent: ImageView
    val lltReproducedInfo: LinearLayout
    val tvReproductedUsername: TextView
    val imgGif: ImageView
    val progressBar: CircularProgressIndicator
    val rlVideo: RelativeLayout

    /**
     * Each lookup is cast with a non-null cast, so construction throws if the layout lacks any of
     * these ids or declares a different widget type for one; this holder and its layout must be
     * changed together.
     */
    init {

        cardView = v.findViewById<View>(R.id.cardview) as CardView

        rlHead = v.findViewById<View>(R.id.rl_head) as RelativeLayout
        imgHead = v.findViewById<View>(R.id.img_head) as ImageView
        tvName = v.findViewById<View>(R.id.tv_name) as TextView
        tv_content = v.findViewById<View>(R.id.tv_content) as TextView
        tvLikeNumbers = v.findViewById<View>(R.id.tv_likenumbers) as TextView
        imgMenu = v.findViewById<View>(R.id.img_menu) as ImageView

        ivMenu = v.findViewById<View>(R.id.iv_menu) as ImageView
        imgShare = v.findViewById<View>(R.id.img_share) as ImageView
        imgLike = v.findViewById<View>(R.id.img_like) as ImageView
        imgComment = v.findViewById<View>(R.id.img_comment) as ImageView
        tvCommentNum = v.findViewById<View>(R.id.tv_commentnum) as TextView
        rlContent = v.findViewById<View>(R.id.rl_content) as RelativeLayout

        imgContent = v.findViewById<View>(R.id.img_content) as ImageView
        lltReproducedInfo = v.findViewById<View>(R.id.llt_reproduced_info) as LinearLayout

        tvReproductedUsername = v.findViewById<View>(R.id.tv_reproducted_username) as TextView
        imgGif = v.findViewById<View>(R.id.img_gif) as ImageView
        // The layout must declare the Material circular indicator class for this id; a plain
        // ProgressBar would fail the cast.
        progressBar = v.findViewById<View>(R.id.progressBar) as CircularProgressIndicator
        rlVideo = v.findViewById<View>(R.id.rl_video) as RelativeLayout


    }
}
