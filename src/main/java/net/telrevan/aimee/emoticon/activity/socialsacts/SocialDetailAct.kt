package net.telrevan.aimee.emoticon.activity.socialsacts

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_complaints.ComplaintsAct
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItemDetail
import net.telrevan.aimee.emoticon.activity.comments.CommentListActivity
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.common.activity.BaseActivity

/**
 * Detail of one post: opened with the "item" extra from a feed, or with the "id" (and "actionId")
 * extras from a message. The post is fetched again by id, which fills the screen.
 */
class SocialDetailAct : BaseActivity() {
    var mId = 0
    lateinit var socialItem: SocialItem
    var socialItemDetail: SocialItemDetail? = null
    var socialItemDetailNew: SocialItemDetail? = null
    var filePathWater: String? = null
    var filePathNoWater: String? = null
    var filePathGif: String? = null
    var isDownLoadFail = 0
    var isRenderFail = false
    var isShowType = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_social_detail)
        val item = intent.getParcelableExtra<SocialItem>("item")
        if (item != null) {
            socialItem = item
            mId = item.id
            fitUIWithSocialItem()
        } else {
            mId = intent.getIntExtra("id", 0)
        }
        findViewById<View>(R.id.img_back).setOnClickListener { finish() }
        RequestManage.Inst(this).requestGetComposition(mId, SocialDetailItemListener(this))
    }

    /** Author, text, likes and comments of socialItem, and the taps on them. */
    fun fitUIWithSocialItem() {
        val item = socialItem
        val imgHead = findViewById<ImageView>(R.id.img_head)
        val author = item.author
        if (author != null) {
            Glide.with(this).load(HttpsUtil.toHttps(author.avatarUrl)).apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.drawable.me_unlogin).into(imgHead)
            findViewById<TextView>(R.id.tv_name).text = author.nickName
            imgHead.setOnClickListener { JumpUtil.openUserSpace(this, author.userId) }
        }
        findViewById<TextView>(R.id.tv_content).text = item.intro
        findViewById<TextView>(R.id.tv_likenumbers).text = "" + item.likeCount
        findViewById<TextView>(R.id.tv_likenumbers).setOnClickListener { JumpUtil.openLikeUsers(this, item.id) }
        findViewById<TextView>(R.id.tv_commentnum).text = "" + item.commentCount
        val imgLike = findViewById<ImageView>(R.id.img_like)
        imgLike.isSelected = item.isLiked
        imgLike.setOnClickListener {
            if (socialItem.isLiked) {
                socialItem.isLiked = false
                socialItem.likeCount -= 1
                SocialFavUtil.doSocialFave(this, "" + socialItem.id, false)
                fitUIWithSocialItem()
            } else if (!UserInfoManager.isLogin()) {
                SSLoginActUtil.startSignIn(this, SocialDetailLoginListener(this))
            } else {
                addFavorites(socialItem)
            }
        }
        findViewById<View>(R.id.img_comment).setOnClickListener {
            startActivity(Intent(this, CommentListActivity::class.java).putExtra("item", socialItem))
        }
        findViewById<View>(R.id.img_menu).setOnClickListener { showMenu(it) }
    }

    fun addFavorites(item: SocialItem) {
        item.isLiked = true
        item.likeCount += 1
        SocialFavUtil.doSocialFave(this, "" + item.id, true)
        fitUIWithSocialItem()
    }

    private fun showMenu(anchor: View) {
        val popupMenu = PopupMenu(this, anchor)
        val mine = UserInfoManager.isLogin() && UserInfoManager.instance().userIntId == socialItem.author?.userId
        popupMenu.menuInflater.inflate(if (mine) R.menu.social_item_mine else R.menu.social_item_other, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(SocialDetailMenuItemClickListener(this))
        popupMenu.show()
    }

    companion object {
        /** Menu of the post: search similar, view the author, report, or delete one's own post. */
        @JvmStatic
        fun onPopupMenuItemClick(act: SocialDetailAct, menuItem: MenuItem): Boolean {
            val item = act.socialItem
            when (menuItem.itemId) {
                R.id.sio_action_search, R.id.sio_mine_action_search ->
                    JumpUtil.openSocialSearch(act, SocialSearchIntentData(item.id, 2))
                R.id.sio_action_view -> JumpUtil.openUserSpace(act, item.author!!.userId)
                R.id.sio_action_tousu -> act.startActivity(
                    Intent(act, ComplaintsAct::class.java).putExtra("id", item.id).putExtra("fromPage", "1")
                )
                R.id.sio_mine_action_delete -> SocialFavUtil.doDeleteSocial(act, item.id)
            }
            return false
        }
    }
}
