/*
 * Binds a RecyclerView of social posts, placing optional banner rows among them and a footer that
 * shows loadingState. For each content row, onBindViewHolder wraps the list item and the holder in
 * Ref.ObjectRef boxes and gives them to listener objects. The companion handlers take such boxes,
 * unwrap them and call SocialClickListener, like, copyIntro or JumpUtil. The layout type, display
 * mode and ad flag are plain fields read while counting and binding, so set them before the list
 * is shown or refresh the adapter afterwards. Binding rewrites each item's avatar and preview URLs
 * in place.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.R
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.cache.image.ImageCacher
import net.telrevan.aimee.cache.view.ImageDownloader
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
import net.telrevan.common.view.SystemBlackToast

/**
 * Posts of one user's space (mine, liked, another user's): content rows in the layout type
 * (2 one column, 11 two columns, 12 three columns), an ad row at every position whose remainder
 * mod 10 is 4 when ads are shown, and a footer row last. Each tap goes through its relay class
 * (SocialAdapterHeaderClickRelay and the rest) to the handlers in the companion.
 */
class SocialAdapter(private val mContext: Activity, var list: ArrayList<SocialItem>, private val clickListener: SocialClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Serves as the view type of every content row and as the switch in onCreateViewHolder; any
     * value other than 11 or 12 gets the one-column SocialHolder.
     */
    private var layoutType = 11
    /** Space type of the owning fragment (0 mine, 1 liked, 2 other user), sent along with likes. */
    private var displayMode = 0
    /**
     * Only a request: adsOn also needs the user to be unsubscribed and a layout other than 12.
     */
    private var showAds = false
    /**
     * Footer view of the most recently created footer holder; it is null until the footer row is
     * first created.
     */
    private var footerView: FooterView? = null

    /**
     * An assignment reaches a visible footer at once, and onCreateViewHolder and onBindViewHolder
     * reapply the stored value, so a state set before the footer exists is not lost.
     */
    var loadingState = LoadingState.loading
        set(value) {
            field = value
            footerView?.setLoadingState(value)
        }

    /**
     * None of these setters notify the adapter, yet the layout type and the ad flag change view
     * types and the item count, so the caller must refresh afterwards.
     */
    fun setLayoutType(type: Int) {
        layoutType = type
    }

    fun setDisplayMode(mode: Int) {
        displayMode = mode
    }

    fun setShowAds(show: Boolean) {
        showAds = show
    }

    /**
     * Evaluated on every count, type and index call, so a subscription change between calls shifts
     * the ad rows; the three-column grid never gets ads.
     */
    private fun adsOn() = showAds && !GoogleSubscriptionUtil.isSubscribed() && layoutType != 12

    /** List index of the content row at this position: ad rows before it are skipped. */
    private fun itemIndex(position: Int) = if (adsOn()) position - (position + 5) / 10 else position

    override fun getItemCount(): Int {
        // An empty list gives no rows at all, not even a footer.
        if (list.isEmpty()) return 0
        var rows = list.size
        if (adsOn()) {
            // Grows rows until the non-ad rows among them equal list.size, since (rows + 5) / 10
            // counts the ad positions 4, 14, 24 and so on below rows. Example: 5 items start at
            // rows 5, which hold one ad and 4 items, so rows becomes 6, and the footer makes 7.
            // The smallest such count never ends on an ad row.
            while (rows - (rows + 5) / 10 < list.size) rows++
        }
        return rows + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The footer check comes first, so the last row is the footer even where position % 10 is
        // 4; with 4 items and ads on, position 4 is the footer.
        if (position == itemCount - 1) return ItemViewType.typeFooter()
        if (adsOn() && position % 10 == 4) return ItemViewType.typeAdv()
        return layoutType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Footer and ad types (3 and 4) are matched before the layout types; type 2 falls through
        // to else.
        return when (viewType) {
            ItemViewType.typeFooter() -> {
                val view = inflater.inflate(R.layout.normal_footer_item, parent, false)
                // Only this last created footer view is kept, and both the loadingState setter and
                // onBindViewHolder act on it.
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
                // The listener is set on the stored footerView, not on the bound holder's own
                // view.
                footerView?.setOnClickListener { onFooterTapped(this, it) }
            }
            is AdvHolder -> loadBanner(holder)
            else -> {
                // The taps read the row's item and holder through these boxes, when they happen.
                val item = Ref.ObjectRef<SocialItem>()
                // itemIndex subtracts the ad rows above: with ads on, position 5 gives 5 - 10 / 10
                // = 4, and position 15 gives 15 - 2 = 13.
                item.element = list[itemIndex(position)]
                val row = Ref.ObjectRef<RecyclerView.ViewHolder>()
                row.element = holder
                // Dispatch is by holder class, which matches the class onCreateViewHolder built
                // for the view type.
                when (holder) {
                    is SocialHolder -> bindOne(holder, item, row, position)
                    is SocialTwoHolder -> bindTwo(holder, item, row, position)
                    is SocialThreeHolder -> bindThree(holder, item, row, position)
                }
            }
        }
    }

    private fun bindOne(holder: SocialHolder, item: Ref.ObjectRef<SocialItem>, row: Ref.ObjectRef<RecyclerView.ViewHolder>, position: Int) {
        val social = item.element
        bindImages(social, holder.imgHead, holder.imgContent, holder.imgLike, SocialAdapterOneBitmapListener.INSTANCE)
        // Every item needs an author; a null author throws here and in bindImages.
        holder.tvName.text = social.author!!.nickName
        holder.tv_time.text = DailyUtil.formatRelativeTime(mContext, social.createTimeUtc)
        if (social.intro.isNullOrEmpty()) {
            holder.tv_content.visibility = View.GONE
        } else {
            holder.tv_content.text = social.intro
            holder.tv_content.visibility = View.VISIBLE
        }
        holder.progressBar.visibility = View.GONE
        holder.rlVideo.visibility = if (social.hasGif) View.VISIBLE else View.GONE
        holder.tvLikeNumbers.text = "" + social.likeCount
        holder.tvLikeNumbers.setTextColor(Color.parseColor(if (social.isLiked) "#FF8282" else "#8A9197"))
        // Opens the liked-users screen with the id captured at bind time, not through the Ref box.
        holder.tvLikeNumbers.setOnClickListener { JumpUtil.openLikeUsers(mContext, social.id) }
        holder.tvCommentNum.text = "" + social.commentCount
        holder.imgHead.setOnClickListener(SocialAdapterAvatarClickRelay(this, item))
        holder.tvName.setOnClickListener(SocialAdapterNameClickRelay(this, item))
        holder.rlContent.setOnClickListener(SocialAdapterHolderOpen(this, item))
        // The relay gets the adapter position at bind time, ad rows included, not the list index;
        // with ads on, list[4] sits at position 5.
        holder.imgLike.setOnClickListener(SocialAdapterPositionClickRelay(item, this, row, position))
        holder.imgMenu.setOnClickListener(SocialAdapterHolderTap(this, item))
        holder.ivMenu.setOnClickListener(SocialAdapterHolderPress(this, item))
        holder.imgShare.setOnClickListener(SocialAdapterShareButtonClickRelay(this, item))
        holder.imgComment.setOnClickListener(SocialAdapterCommentButtonClickRelay(this, item))
        holder.tvCommentNum.setOnClickListener(SocialAdapterCommentClickRelay(this, item))
        holder.tvRemix.setOnClickListener(SocialAdapterRemixClickRelay(this, item))
        // The long press reads the holder through the row box, so it copies whatever text that
        // holder shows when pressed.
        holder.tv_content.setOnLongClickListener(SocialAdapterLongClickListener(this, row))
        bindCreator(social, holder.lltReproducedInfo, holder.tvReproductedUsername, SocialAdapterHolderClick(this, item))
        // The preview takes its height from the size in its name once the row has its width.
        holder.rlContent.post(SocialAdapterUpdateTask(item, row))
    }

    private fun bindTwo(holder: SocialTwoHolder, item: Ref.ObjectRef<SocialItem>, row: Ref.ObjectRef<RecyclerView.ViewHolder>, position: Int) {
        val social = item.element
        bindImages(social, holder.imgHead, holder.imgContent, holder.imgLike, SocialAdapterPreviewBitmapListener.INSTANCE)
        holder.tvName.text = social.author!!.nickName
        // Unlike bindOne, the intro is set even when empty and is never hidden, and this layout
        // has no time, like colour, like-count tap or remix tap.
        holder.tv_content.text = social.intro
        holder.tvLikeNumbers.text = "" + social.likeCount
        holder.tvCommentNum.text = "" + social.commentCount
        holder.rlVideo.visibility = if (social.hasGif) View.VISIBLE else View.GONE
        holder.progressBar.visibility = View.GONE
        holder.imgHead.setOnClickListener(SocialAdapterHeaderClickRelay(this, item))
        holder.tvName.setOnClickListener(SocialAdapterUsernameClickRelay(this, item))
        holder.rlContent.setOnClickListener(SocialAdapterDetailHolderClickRelay(this, item))
        holder.imgLike.setOnClickListener(SocialAdapterRefPositionClickRelay(item, this, row, position))
        holder.imgMenu.setOnClickListener(SocialAdapterHolderShow(this, item))
        holder.ivMenu.setOnClickListener(SocialAdapterHolderToggle(this, item))
        holder.imgShare.setOnClickListener(SocialAdapterShareClickRelay(this, item))
        holder.imgComment.setOnClickListener(SocialAdapterTwoCommentClickRelay(this, item))
        holder.tvCommentNum.setOnClickListener(SocialAdapterMenuClickListener(this, item))
        holder.tv_content.setOnLongClickListener(SocialAdapterHolderLongClick(this, row))
        bindCreator(social, holder.lltReproducedInfo, holder.tvReproductedUsername, SocialAdapterHolderSelect(this, item))
    }

    /**
     * The three-column cell shows no text, menus, comments or share; only the avatar, name,
     * preview, like and creator bar get values.
     */
    private fun bindThree(holder: SocialThreeHolder, item: Ref.ObjectRef<SocialItem>, row: Ref.ObjectRef<RecyclerView.ViewHolder>, position: Int) {
        val social = item.element
        bindImages(social, holder.imgHead, holder.imgContent, holder.imgLike, SocialAdapterBitmapListener.INSTANCE)
        holder.tvName.text = social.author!!.nickName
        holder.rlVideo.visibility = if (social.hasGif) View.VISIBLE else View.GONE
        holder.progressBar.visibility = View.GONE
        holder.imgHead.setOnClickListener(SocialAdapterClickListener(this, item))
        holder.tvName.setOnClickListener(SocialAdapterProfileClickRelay(this, item))
        holder.rlContent.setOnClickListener(SocialAdapterDetailHolderClickRelay(this, item))
        holder.imgLike.setOnClickListener(SocialAdapterPositionClickListener(item, this, row, position))
        bindCreator(social, holder.lltReproducedInfo, holder.tvReproductedUsername, SocialAdapterTagClickListener(this, item))
    }

    /** Avatar, preview and like state, which every layout shows. */
    private fun bindImages(item: SocialItem, imgHead: ImageView, imgContent: ImageView, imgLike: ImageView, downloaded: ImageDownloader.OnImageDownloadListener) {
        // The HTTPS forms are written back into the item, so later reads such as applyPreviewSize
        // see the rewritten URLs.
        item.author!!.avatarUrl = HttpsUtil.toHttps(item.author!!.avatarUrl)
        Glide.with(mContext).load(item.author!!.avatarUrl).apply(RequestOptions.bitmapTransform(CircleCrop()))
            .placeholder(R.drawable.me_unlogin).into(imgHead)
        item.previewImg = HttpsUtil.toHttps(item.previewImg)
        // The image cache gets the preview too: the share of a row takes the file from there.
        val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext)
        // A download starts only on a cache miss; its listener is the one the calling layout
        // passed in.
        if (cacher.getBitmap(item.previewImg) == null) {
            ImageDownloader(item.previewImg, downloaded, cacher).startDownload()
        }
        Glide.with(mContext).load(item.previewImg).placeholder(R.drawable.public_bg).into(imgContent)
        // The like icon uses the selected state, set from isLiked on every bind.
        imgLike.isSelected = item.isLiked
    }

    /** The reposted-from bar shows only when the post has a creator; a tap opens the creator. */
    private fun bindCreator(item: SocialItem, bar: View, name: TextView, open: View.OnClickListener) {
        // The creator handlers in the companion use creator!!, which holds because the bar is only
        // visible when creator is set.
        if (item.creator == null) {
            bar.visibility = View.GONE
        } else {
            bar.visibility = View.VISIBLE
            name.text = item.creator!!.nickName
            bar.setOnClickListener(open)
        }
    }

    /** A liked item sends an unlike; otherwise the like is sent, after a login when needed. */
    private fun like(item: SocialItem, position: Int) {
        // Unliking needs no login check; only a new like goes through sign-in first.
        if (item.isLiked) {
            SocialFavUtil.doSocialFaveTwo(mContext, "" + item.id, false, position, displayMode)
        } else if (!UserInfoManager.isLogin()) {
            // After a successful sign-in the like is sent with the position captured at the tap; a
            // failed sign-in sends nothing.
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

    /** Copies the post's text; the long press stays unconsumed. */
    private fun copyIntro(text: TextView): Boolean {
        val clipboard = mContext.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Reads the TextView's current text when pressed and trims it, so a recycled holder copies
        // the row it shows now.
        clipboard.text = text.text.toString().trim()
        SystemBlackToast(mContext, mContext.getString(R.string.mojiworld_copy_success))
        return false
    }

    /**
     * Each bind of an ad row replaces the container's banner: the previous AdView, if the recycled
     * holder had one, is destroyed and removed before the new one is added and loaded with a
     * default request.
     */
    private fun loadBanner(holder: AdvHolder) {
        val adView = AdView(mContext)
        adView.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        adView.setAdSize(AdSize.BANNER)
        (holder.bannerContainer.getChildAt(0) as? AdView)?.destroy()
        holder.bannerContainer.removeAllViews()
        holder.bannerContainer.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * Holds the container that loadBanner empties and refills on every bind.
     */
    inner class AdvHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bannerContainer: FrameLayout = itemView.findViewById(R.id.banner_container)
    }

    companion object {
        /**
         * Every handler goes through this cast; a box that does not hold a SocialItem throws
         * ClassCastException.
         */
        private fun itemOf(ref: Ref.ObjectRef<*>) = ref.element as SocialItem

        /**
         * The six user handlers differ only in name; each sends the boxed item to onClickUser.
         */
        @JvmStatic
        fun onAuthorTapped(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onClickUser(itemOf(item))

        @JvmStatic
        fun onHeaderTapped(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onClickUser(itemOf(item))

        @JvmStatic
        fun onProfileTapped(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onClickUser(itemOf(item))

        @JvmStatic
        fun onAvatarTapped(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onClickUser(itemOf(item))

        @JvmStatic
        fun onNameTapped(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onClickUser(itemOf(item))

        @JvmStatic
        fun onUsernameTapped(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onClickUser(itemOf(item))

        /**
         * Creator handlers open the reposted creator's space directly, without going through the
         * click listener.
         */
        @JvmStatic
        fun onCreatorProfileClick(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = JumpUtil.openUserSpace(adapter.mContext, itemOf(item).creator!!.userId)

        @JvmStatic
        fun onCreatorBadgeClick(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = JumpUtil.openUserSpace(adapter.mContext, itemOf(item).creator!!.userId)

        @JvmStatic
        fun onCreatorNameClick(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = JumpUtil.openUserSpace(adapter.mContext, itemOf(item).creator!!.userId)

        /**
         * Detail and menu handlers need a non-null view, which View.OnClickListener supplies for
         * taps.
         */
        @JvmStatic
        fun onDetailClick(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onItemClick(itemOf(item), view!!)

        @JvmStatic
        fun onDetailHolderClick(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onItemClick(itemOf(item), view!!)

        @JvmStatic
        fun onCommentButtonTapped(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onCommentClick(itemOf(item))

        @JvmStatic
        fun onCommentTapped(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onCommentClick(itemOf(item))

        @JvmStatic
        fun onTwoCommentTapped(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onCommentClick(itemOf(item))

        @JvmStatic
        fun onThreeCommentTapped(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onCommentClick(itemOf(item))

        @JvmStatic
        fun onShareButtonTapped(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onClickShare(itemOf(item))

        @JvmStatic
        fun onShareTapped(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onClickShare(itemOf(item))

        @JvmStatic
        fun onRemixTapped(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onClickRemix(itemOf(item))

        @JvmStatic
        fun onHolderMenuClick(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onClickMenu(itemOf(item), view!!)

        @JvmStatic
        fun onOtherMenuClick(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onClickMenu(itemOf(item), view!!)

        @JvmStatic
        fun onTwoMenuClick(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onClickMenu(itemOf(item), view!!)

        @JvmStatic
        fun onThreeMenuClick(adapter: SocialAdapter, item: Ref.ObjectRef<*>, view: View?) = adapter.clickListener.onClickMenu(itemOf(item), view!!)

        /**
         * The holder box and view are unused; these three handlers differ only in name and all
         * call like with the given position.
         */
        @JvmStatic
        fun onPositionedItemClick(item: Ref.ObjectRef<*>, adapter: SocialAdapter, holder: Ref.ObjectRef<*>, position: Int, view: View?) = adapter.like(itemOf(item), position)

        @JvmStatic
        fun onTwoFavoriteClick(item: Ref.ObjectRef<*>, adapter: SocialAdapter, holder: Ref.ObjectRef<*>, position: Int, view: View?) = adapter.like(itemOf(item), position)

        @JvmStatic
        fun onThreeFavoriteClick(item: Ref.ObjectRef<*>, adapter: SocialAdapter, holder: Ref.ObjectRef<*>, position: Int, view: View?) = adapter.like(itemOf(item), position)

        /**
         * Each long-click handler casts the box to one holder class, so it must be paired with its
         * layout; a wrong pairing throws ClassCastException.
         */
        @JvmStatic
        fun onHolderIntroLongClick(adapter: SocialAdapter, holder: Ref.ObjectRef<*>, view: View?) = adapter.copyIntro((holder.element as SocialHolder).tv_content)

        @JvmStatic
        fun onTwoIntroLongClick(adapter: SocialAdapter, holder: Ref.ObjectRef<*>, view: View?) = adapter.copyIntro((holder.element as SocialTwoHolder).tv_content)

        @JvmStatic
        fun onFooterTapped(adapter: SocialAdapter, view: View?) = adapter.clickListener.onFooterClick()

        /** Sizes the one-column preview from the "_<width>x<height>." in its name at the row's width. */
        @JvmStatic
        fun applyPreviewSize(item: Ref.ObjectRef<*>, holder: Ref.ObjectRef<*>) {
            // Casts to SocialHolder, so only the one-column bind can post this task.
            val row = holder.element as SocialHolder
            val width = row.rlContent.width
            val params = row.imgContent.layoutParams
            params.width = width
            // Height keeps the preview's ratio at the row width; for a row 1000 px wide and a
            // ratio of 2.0 the height is 500, with toInt dropping any fraction.
            params.height = (width / SocialUtil.getAspectRatio(itemOf(item).previewImg)).toInt()
            row.imgContent.layoutParams = params
        }

        /** The downloads of the rows only fill the image cache. */
        @JvmStatic
        fun notifyAvatarBitmap(url: String?, bitmap: Bitmap?) {
        }

        @JvmStatic
        fun notifyBannerBitmap(url: String?, bitmap: Bitmap?) {
        }

        @JvmStatic
        fun notifyPreviewBitmap(url: String?, bitmap: Bitmap?) {
        }
    }

    /**
     * The companion's user, detail, comment, share, remix, menu and footer handlers end in these
     * methods; likes, copying and creator taps are handled inside the adapter or by JumpUtil.
     */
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
