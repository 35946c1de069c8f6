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
 * Holds view references for one social list item. Lookups run once per holder, and RecyclerView
 * reuses the holder across binds. Anything a binder changes on these views carries over to the
 * next item unless it is reset.
 */
class SocialTwoHolder(v: View) : RecyclerView.ViewHolder(v) {
    private val cardView: CardView

    private val rlHead: RelativeLayout
    private val imgHead: ImageView
    private val tvName: TextView
    private val tvContent: TextView
    private val tvLikeNumbers: TextView
    private val imgMenu: ImageView

    /**
     * This is a separate view from imgMenu, bound from iv_menu rather than img_menu, and each has
     * its own getter.
     */
    private val ivMenu: ImageView
    private val imgShare: ImageView
    private val imgLike: ImageView
    private val tvCommentNum: TextView
    private val imgComment: ImageView
    private val rlContent: RelativeLayout
    private val imgContent: ImageView
    private val lltReproducedInfo: LinearLayout
    private val tvReproductedUsername: TextView
    private val imgGif: ImageView
    private val progressBar: CircularProgressIndicator
    private val rlVideo: RelativeLayout

    /**
     * Each cast throws at construction if the item layout lacks the id or holds a different view
     * type. Layout edits must keep every id and type below.
     */
    init {

        cardView = v.findViewById<View>(R.id.cardview) as CardView

        rlHead = v.findViewById<View>(R.id.rl_head) as RelativeLayout
        imgHead = v.findViewById<View>(R.id.img_head) as ImageView
        tvName = v.findViewById<View>(R.id.tv_name) as TextView
        tvContent = v.findViewById<View>(R.id.tv_content) as TextView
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
        progressBar = v.findViewById<View>(R.id.progressBar) as CircularProgressIndicator
        rlVideo = v.findViewById<View>(R.id.rl_video) as RelativeLayout


    }

    fun getImgComment(): ImageView {
        return imgComment
    }

    fun getImgContent(): ImageView {
        return imgContent
    }

    fun getImgGif(): ImageView {
        return imgGif
    }

    fun getImgHead(): ImageView {
        return imgHead
    }

    fun getImgLike(): ImageView {
        return imgLike
    }

    fun getImgMenu(): ImageView {
        return imgMenu
    }

    fun getImgShare(): ImageView {
        return imgShare
    }

    fun getTv_content(): TextView {
        return tvContent
    }

    fun getIvMenu(): ImageView {
        return ivMenu
    }

    fun getLltReproducedInfo(): LinearLayout {
        return lltReproducedInfo
    }

    fun getProgressBar(): CircularProgressIndicator {
        return progressBar
    }

    fun getRlContent(): RelativeLayout {
        return rlContent
    }

    fun getRlHead(): RelativeLayout {
        return rlHead
    }

    fun getRlVideo(): RelativeLayout {
        return rlVideo
    }

    fun getTvCommentNum(): TextView {
        return tvCommentNum
    }

    fun getTvLikeNumbers(): TextView {
        return tvLikeNumbers
    }

    fun getTvName(): TextView {
        return tvName
    }

    fun getTvReproductedUsername(): TextView {
        return tvReproductedUsername
    }


}
