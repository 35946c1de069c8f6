package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import net.telrevan.aimee.R
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialFavUtil
import net.telrevan.aimee.emoticon.adapter.anewadapters.ItemViewType
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil
import net.telrevan.aimee.emoticon.holder.OnlyShowViewHolder
import net.telrevan.aimee.emoticon.holder.socials.SocialHolder
import net.telrevan.aimee.emoticon.holder.socials.SocialThreeHolder
import net.telrevan.aimee.emoticon.holder.socials.SocialTwoHolder
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.emoticon.view.FooterView
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.HttpsUtil

/**
 * Posts of one user's space (mine, liked, another user's): content rows in the layout type
 * (2 one column, 11 two columns, 12 three columns), an ad row at every position whose remainder
 * mod 10 is 4 when ads are shown, and a footer row last.
 */
class SocialAdapter(private val mContext: Activity, var list: ArrayList<SocialItem>, private val clickListener: SocialClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var layoutType = 11
    /** Space type of the owning fragment (0 mine, 1 liked, 2 other user), sent along with likes. */
    private var displayMode = 0
    private var showAds = false
    private var footerView: FooterView? = null

    var loadingState = LoadingState.loading
        set(value) {
            field = value
            footerView?.setLoadingState(value)
        }

    fun setLayoutType(type: Int) {
        layoutType = type
    }

    fun setDisplayMode(mode: Int) {
        displayMode = mode
    }

    fun setShowAds(show: Boolean) {
        showAds = show
    }

    private fun adsOn() = showAds && !GoogleSubscriptionUtil.isSubscribed() && layoutType != 12

    /** List index of the content row at this position: ad rows before it are skipped. */
    private fun itemIndex(position: Int) = if (adsOn()) position - (position + 5) / 10 else position

    override fun getItemCount(): Int {
        if (list.isEmpty()) return 0
        var rows = list.size
        if (adsOn()) {
            while (rows - (rows + 5) / 10 < list.size) rows++
        }
        return rows + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (position == itemCount - 1) return ItemViewType.typeFooter()
        if (adsOn() && position % 10 == 4) return ItemViewType.typeAdv()
        return layoutType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ItemViewType.typeFooter() -> {
                val view = inflater.inflate(R.layout.normal_footer_item, parent, false)
                footerView = view.findViewById(R.id.footview)
                footerView?.setLoadingState(loadingState)
                OnlyShowViewHolder(view)
            }
            ItemViewType.typeAdv() -> AdvHolder(inflater.inflate(R.layout.li_social_advitem, parent, false))
            12 -> SocialThreeHolder(inflater.inflate(R.layout.li_socail_item_three, parent, false))
            11 -> SocialTwoHolder(inflater.inflate(R.layout.li_socail_item_two, parent, false))
            else -> SocialHolder(inflater.inflate(R.layout.li_socail_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is OnlyShowViewHolder -> {
                footerView?.setLoadingState(loadingState)
                footerView?.setOnClickListener { clickListener.onFooterClick() }
            }
            is AdvHolder -> loadBanner(holder)
            is SocialHolder -> bindOne(holder, list[itemIndex(position)], position)
            is SocialTwoHolder -> {
                val item = list[itemIndex(position)]
                bindCommon(item, holder.imgHead, holder.imgContent, holder.imgLike, holder.rlContent, position)
                holder.tvName.text = item.author!!.nickName
                holder.tvName.setOnClickListener { clickListener.onClickUser(item) }
                holder.tv_content.text = item.intro
                holder.tvLikeNumbers.text = "" + item.likeCount
                holder.tvCommentNum.text = "" + item.commentCount
                holder.rlVideo.visibility = if (item.hasGif) View.VISIBLE else View.GONE
                holder.progressBar.visibility = View.GONE
                holder.imgMenu.setOnClickListener { clickListener.onClickMenu(item, it) }
                holder.ivMenu.setOnClickListener { clickListener.onClickMenu(item, it) }
                holder.imgShare.setOnClickListener { clickListener.onClickShare(item) }
                holder.imgComment.setOnClickListener { clickListener.onCommentClick(item) }
            }
            is SocialThreeHolder -> {
                val item = list[itemIndex(position)]
                bindCommon(item, holder.imgHead, holder.imgContent, holder.imgLike, holder.rlContent, position)
                holder.tvName.text = item.author!!.nickName
                holder.tvName.setOnClickListener { clickListener.onClickUser(item) }
                holder.rlVideo.visibility = if (item.hasGif) View.VISIBLE else View.GONE
                holder.progressBar.visibility = View.GONE
            }
        }
    }

    private fun bindOne(holder: SocialHolder, item: SocialItem, position: Int) {
        bindCommon(item, holder.imgHead, holder.imgContent, holder.imgLike, holder.rlContent, position)
        holder.tvName.text = item.author!!.nickName
        holder.tv_time.text = DailyUtil.formatRelativeTime(mContext, item.createTimeUtc)
        if (item.intro.isNullOrEmpty()) {
            holder.tv_content.visibility = View.GONE
        } else {
            holder.tv_content.text = item.intro
            holder.tv_content.visibility = View.VISIBLE
        }
        holder.progressBar.visibility = View.GONE
        holder.rlVideo.visibility = if (item.hasGif) View.VISIBLE else View.GONE
        holder.tvLikeNumbers.text = "" + item.likeCount
        holder.tvLikeNumbers.setTextColor(Color.parseColor(if (item.isLiked) "#FF8282" else "#8A9197"))
        holder.tvLikeNumbers.setOnClickListener { JumpUtil.openLikeUsers(mContext, item.id) }
        holder.tvCommentNum.text = "" + item.commentCount
        holder.tvName.setOnClickListener { clickListener.onClickUser(item) }
        holder.imgMenu.setOnClickListener { clickListener.onClickMenu(item, it) }
        holder.ivMenu.setOnClickListener { clickListener.onClickMenu(item, it) }
        holder.imgShare.setOnClickListener { clickListener.onClickShare(item) }
        holder.imgComment.setOnClickListener { clickListener.onCommentClick(item) }
        holder.tvCommentNum.setOnClickListener { clickListener.onCommentClick(item) }
        holder.tvRemix.setOnClickListener { clickListener.onClickRemix(item) }
        holder.lltReproducedInfo.visibility = View.GONE
    }

    /** Avatar, preview, like button and the taps that every layout shares. */
    private fun bindCommon(item: SocialItem, imgHead: ImageView, imgContent: ImageView, imgLike: ImageView, content: View, position: Int) {
        item.author!!.avatarUrl = HttpsUtil.toHttps(item.author!!.avatarUrl)
        Glide.with(mContext).load(item.author!!.avatarUrl).apply(RequestOptions.bitmapTransform(CircleCrop()))
            .placeholder(R.drawable.me_unlogin).into(imgHead)
        item.previewImg = HttpsUtil.toHttps(item.previewImg)
        Glide.with(mContext).load(item.previewImg).placeholder(R.drawable.public_bg).into(imgContent)
        imgHead.setOnClickListener { clickListener.onClickUser(item) }
        content.setOnClickListener { clickListener.onItemClick(item, it) }
        imgLike.isSelected = item.isLiked
        imgLike.setOnClickListener {
            // A liked item sends an unlike; otherwise the like is sent, after a login when needed.
            if (item.isLiked) {
                SocialFavUtil.doSocialFaveTwo(mContext, "" + item.id, false, position, displayMode)
            } else if (!UserInfoManager.isLogin()) {
                SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                    override fun onFail(type: Int) {
                    }

                    override fun onSuccess() {
                        SocialFavUtil.doSocialFaveTwo(mContext, "" + item.id, true, position, displayMode)
                    }
                })
            } else {
                SocialFavUtil.doSocialFaveTwo(mContext, "" + item.id, true, position, displayMode)
            }
        }
    }

    private fun loadBanner(holder: AdvHolder) {
        val adView = AdView(mContext)
        adView.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        adView.setAdSize(AdSize.BANNER)
        holder.bannerContainer.removeAllViews()
        holder.bannerContainer.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    inner class AdvHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bannerContainer: FrameLayout = itemView.findViewById(R.id.banner_container)
    }

    interface SocialClickListener {
        fun onItemClick(item: SocialItem, view: View)
        fun onClickUser(item: SocialItem)
        fun onClickShare(item: SocialItem)
        fun onClickMenu(item: SocialItem, view: View)
        fun onCommentClick(item: SocialItem)
        fun onClickRemix(item: SocialItem)
        fun onFooterClick()
    }

}
