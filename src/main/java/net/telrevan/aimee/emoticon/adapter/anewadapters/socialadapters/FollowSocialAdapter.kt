/*
 * Shows a feed of social posts in a RecyclerView, optionally with a native ad row after the first
 * three posts and after every nine posts after that, and always ends with a loading footer.
 * getItemCount and getItemViewType set out the rows. onBindViewHolder turns an adapter position
 * back into an index in items, fills the SocialHolder and sends taps to SocialClickListener or,
 * for likes, to SocialFavUtil after login. Ad rows read a NativeAd from adList, which
 * onBindViewHolder fills with loaders ahead of each ad row, and showAdView and bindAdView draw it.
 * adList, footerView and frameAnimation are state shared across all rows.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.raltanor.utils.Print

import net.telrevan.aimee.R
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.advs.NativeFreeAdUtil
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialFavUtil
import net.telrevan.aimee.emoticon.adapter.anewadapters.ItemViewType
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil
import net.telrevan.aimee.emoticon.holder.OnlyShowViewHolder
import net.telrevan.aimee.emoticon.holder.socials.SocialHolder
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.emoticon.view.FooterView
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.aimee.utils.custom.DoubleClickListener
import net.telrevan.aimee.utils.custom.MyFrameAnimation

/**
 * The adapter reads items by index at bind time and never copies it. showAds switches the ad
 * interleaving in the count, the view types and the position mapping together, so those three must
 * stay in step.
 */
class FollowSocialAdapter(val mContext: Activity, private val items: ArrayList<SocialItem>, val clickListener: SocialClickListener, private val showAds: Boolean, private val mLoadingState: LoadingState) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds one ad loader per ad slot: index k serves the ad row at position 3 + 10k. The list
     * only grows, and it grows in onBindViewHolder.
     */
    private var adList: ArrayList<NativeFreeAdUtil>

    /**
     * The footer view inflated most recently. Footer binding updates this field rather than the
     * holder it is given.
     */
    private var footerView: FooterView? = null

    /**
     * Rebuilt on every double tap, so playAnimation always starts the animation built for the last
     * double-tapped row.
     */
    var frameAnimation: MyFrameAnimation? = null

    init {
        adList = ArrayList()
    }

    /**
     * The footer check comes first, so the last row is the footer even if its position ends in 3.
     * With showAds, ads sit at 3, 13, 23 and so on. The position != 0 test can never change the
     * result, because 0 % 10 is 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) {
            ItemViewType.TYPE_FOOTER
        } else if (showAds && position != 0 && position % 10 == 3) {
            ItemViewType.TYPE_ADV
        } else ItemViewType.TYPE_NORMAL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView: View
        if (viewType == ItemViewType.TYPE_FOOTER) {
            // Inflating a footer also stores its FooterView in footerView, which footer binding
            // later uses.
            itemView = inflater.inflate(R.layout.normal_footer_item, parent, false)
            footerView = itemView.findViewById(R.id.footview)
            footerView?.setLoadingState(mLoadingState)

            return OnlyShowViewHolder(itemView)
        } else if (viewType == ItemViewType.TYPE_ADV) {
            return AdvHolder(inflater.inflate(R.layout.li_social_advitem, parent, false))
        } else {
            itemView = inflater.inflate(R.layout.li_socail_item, parent, false)
            return SocialHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = getItemViewType(position)
        if (itemType == ItemViewType.TYPE_NORMAL) {
            val socialHolder = holder as SocialHolder
            // Skip the ad rows that precede this position
            var mposition = position
            if (showAds) {
                val mos = position % 10
                // Worked examples: position 12 gives mos 2, so 1 is subtracted and item 11 is
                // shown. Position 14 gives mos 4, so 2 is subtracted (the ads at 3 and 13) and
                // item 12 is shown. Positions 0 to 2 map to themselves.
                mposition = position - if (mos > 3) (position - mos) / 10 + 1 else (position - mos) / 10
            }
            val item = items[mposition]
            // The https form is written back into the item, so later binds and other readers of
            // the item see the converted URL. The !! requires every item to have an author.
            item.author!!.avatarUrl = HttpsUtil.toHttps(item.author!!.avatarUrl)
            Glide.with(mContext).load(item.author!!.avatarUrl).apply(RequestOptions.bitmapTransform(CircleCrop())).error(R.drawable.me_unlogin).into(socialHolder.imgHead)
            socialHolder.tvName.text = item.author!!.nickName
            socialHolder.tv_time.text = DailyUtil.formatRelativeTime(mContext, item.createTimeUtc)
            // A null or empty intro hides the text row. Otherwise the row is shown again, which
            // matters because holders are reused.
            if (item.intro == "" || item.intro == null) {
                socialHolder.tv_content.visibility = View.GONE
            } else {
                socialHolder.tv_content.text = item.intro
                socialHolder.tv_content.visibility = View.VISIBLE
            }
            item.previewImg = HttpsUtil.toHttps(item.previewImg)
            // Both callbacks return false, so Glide still sets the loaded image or the public_bg
            // error image itself. Only a successful load hides the progress bar.
            Glide.with(mContext).load(item.previewImg).error(R.drawable.public_bg).listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    socialHolder.progressBar.visibility = View.GONE
                    return false
                }
            }).into(socialHolder.imgContent)
            socialHolder.tvRemix.visibility = if (item.canRemix) View.VISIBLE else View.GONE
            // Liked posts get one count colour and unliked posts another. Both branches set a
            // colour, so a reused holder never keeps the previous row's colour.
            socialHolder.tvLikeNumbers.text = "" + item.likeCount

            socialHolder.tvLikeNumbers.setOnClickListener { JumpUtil.openLikeUsers(mContext, item.id) }
            socialHolder.imgLike.isSelected = item.isLiked
            if (item.isLiked) {
                socialHolder.tvLikeNumbers.setTextColor(Color.parseColor("#FF8282"))
            } else {
                socialHolder.tvLikeNumbers.setTextColor(Color.parseColor("#8A9197"))
            }
            // Size the preview from the "_<width>x<height>." part of its url
            socialHolder.rlContent.post {
                // Posting waits until rlContent has been laid out, so its width is real rather
                // than 0.
                val width = socialHolder.rlContent.width
                var url = item.previewImg
                // Parsing uses the first "_" in the whole URL, then the first "x" and the first
                // "." after it, so the width and height must be the first numbers after an
                // underscore.
                url = url.substring(url.indexOf("_") + 1)
                val height = url.substring(url.indexOf("x") + 1)
                val width2 = url.substring(0, url.indexOf("x"))
                val height2 = height.substring(0, height.indexOf("."))
                val layoutParams = socialHolder.imgContent.layoutParams as RelativeLayout.LayoutParams
                // Keeps the image's aspect ratio at the container's width. For "..._640x480.jpg"
                // in a 1080-pixel-wide container, the height is 480 * 1080 / 640 = 810.
                layoutParams.height = Integer.parseInt(height2) * width / Integer.parseInt(width2)
                layoutParams.width = width
                socialHolder.imgContent.layoutParams = layoutParams
            }

            // DoubleClickListener separates single taps from double taps. A single tap opens the
            // post through the listener.
            socialHolder.rlContent.setOnClickListener(object : DoubleClickListener() {
                override fun onSingleClick(v: View?) {
                    if (v != null)
                        clickListener.onItemClick(item, v)
                }

                override fun onDoubleClcik(v: View?) {
                    // Builds a one-shot, four-frame animation from drawables
                    // comiclist_collection_icon1 to comiclist_collection_icon4, looked up by name
                    // at runtime, with each frame lasting 100 ms.
                    frameAnimation = MyFrameAnimation()
                    frameAnimation?.setOnFrameAnimationListener(FrameAnimationListener(socialHolder))
                    var i = 1
                    while (i < 5) {
                        val id = mContext.resources.getIdentifier("comiclist_collection_icon$i", "drawable", mContext.packageName)
                        val frame = mContext.resources.getDrawable(id)
                        frameAnimation?.addFrame(frame, 100)
                        ++i
                    }
                    frameAnimation?.isOneShot = true
                    socialHolder.imgGif.setImageDrawable(frameAnimation)

                    // An already liked post only replays the animation. An unliked post is
                    // favourited: at once with the animation if the user is logged in, or after
                    // sign-in succeeds with no animation.
                    if (item.isLiked) {
                        playAnimation()
                    } else {
                        if (!UserInfoManager.isLogin()) {
                            SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                                override fun onFail(type: Int) {

                                }

                                override fun onSuccess() {
                                    addFavorite(item, socialHolder.imgLike)
                                }
                            })
                        } else {
                            playAnimation()
                            addFavorite(item, socialHolder.imgLike)
                        }
                    }
                }
            })

            socialHolder.imgMenu.setOnClickListener { clickListener.onClickMenu(item, it) }
            socialHolder.ivMenu.setOnClickListener { clickListener.onClickMenu(item, it) }
            socialHolder.imgHead.setOnClickListener { clickListener.onClickUser(item) }
            socialHolder.tvName.setOnClickListener { clickListener.onClickUser(item) }
            socialHolder.imgShare.setOnClickListener { clickListener.onClickShare(item) }
            // A tap on the heart toggles the like. A liked post sends an unlike without a login
            // check. An unliked post needs login first, just as the double tap does.
            socialHolder.imgLike.setOnClickListener {
                if (item.isLiked) {
                    SocialFavUtil.doSocialFave(mContext, "" + item.id, false)
                } else {
                    if (!UserInfoManager.isLogin()) {
                        SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                            override fun onFail(type: Int) {

                            }

                            override fun onSuccess() {
                                addFavorite(item, socialHolder.imgLike)
                            }
                        })
                    } else {
                        addFavorite(item, socialHolder.imgLike)
                    }
                }
            }
            socialHolder.tvRemix.setOnClickListener { clickListener.onClickRemix(item) }
            // A non-null creator marks the post as a repost and shows a row that links to that
            // creator's space. The else branch hides the row for reused holders.
            if (item.creator == null) {
                socialHolder.lltReproducedInfo.visibility = View.GONE
            } else {
                socialHolder.lltReproducedInfo.visibility = View.VISIBLE
                socialHolder.tvReproductedUsername.text = item.creator!!.nickName
                socialHolder.lltReproducedInfo.setOnClickListener { JumpUtil.openUserSpace(mContext, item.creator!!.userId) }
            }
        } else if (itemType == ItemViewType.TYPE_FOOTER) {
            // The state and click are applied to the stored footerView, which is the most recently
            // inflated footer.
            footerView?.setLoadingState(mLoadingState)

            footerView?.setOnClickListener { clickListener.onFooterClick() }
        } else {
            val advHolder = holder as AdvHolder

            // Ad rows always have position % 10 == 3, so bb is 3 here.
            val bb = position % 10
            var nativeAd: NativeAd? = null
            if (bb > 3) {
                val adIndex = (position - bb) / 10 + 1
                // An ad is drawn only when its loader exists and already holds an ad. Otherwise
                // the row keeps its inflated layout.
                if (adIndex < adList.size) {
                    nativeAd = adList[adIndex].nativeAd
                    if (nativeAd != null) {
                        showAdView(advHolder, nativeAd)
                    }
                }
            } else {
                // Position 3 uses loader 0 and position 13 uses loader 1. If adIndex is out of
                // range or the loader has no ad yet, the row keeps its inflated layout.
                val adIndex = (position - bb) / 10
                if (adIndex < adList.size) {
                    nativeAd = adList[adIndex].nativeAd
                    if (nativeAd != null) {
                        showAdView(advHolder, nativeAd)
                    }
                }
            }
        }
        // Preload the ad loader for the upcoming ad row
        if (showAds && (position % 10 == 3 || position == 0)) {
            // Position 0 gives bb 1 and (0 - 1) / 10 = 0, because integer division truncates, so
            // loader 0 is created for row 3. Position 3 gives bb 4 and index 1, for row 13.
            // Position 13 gives index 2, for row 23. Each loader is therefore created one ad row
            // before it is needed.
            val bb = (position + 1) % 10
            if (bb > 3) {
                val adIndex = (position + 1 - bb) / 10 + 1
                while (adList.size <= adIndex) {
                    adList.add(NativeFreeAdUtil(mContext, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"))
                    Print.d("sqc", "add a adv  : ")
                }
            } else {
                val adIndex = (position - bb) / 10
                while (adList.size <= adIndex) {
                    adList.add(NativeFreeAdUtil(mContext, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"))
                    Print.d("sqc", "add a adv  : ")
                }
            }
        }
    }

    /**
     * Inflates a new NativeAdView each time, fills it and shows it in the card in place of the
     * express container. removeAllViews makes sure the container holds only this ad.
     */
    fun showAdView(holder: AdvHolder, nativeAd: NativeAd) {
        val adView = mContext.layoutInflater.inflate(R.layout.ad_unified, null) as NativeAdView
        bindAdView(nativeAd, adView)
        holder.cardView.visibility = View.VISIBLE
        holder.expressContainer.visibility = View.GONE
        holder.nativeAdContainer.removeAllViews()
        holder.nativeAdContainer.addView(adView)
    }

    /**
     * Row count: the posts, one ad row per slot when showAds is set, and one footer.
     */
    override fun getItemCount(): Int {
        if (items.size > 0) {
            if (showAds) {
                val mos = items.size % 10
                val dd: Int
                // Total rows are items plus ad rows plus one footer. For 14 items, dd
                // = 14 + (14 - 4) / 9 + 1 = 16 and the count is 17, with the footer at 16.
                dd = if (items.size > 3) {
                    // The first ad needs 4 posts (3 before it and 1 after), and each further ad
                    // needs 9 more. With 4 posts that gives 5 rows plus the footer.
                    items.size + (items.size - 4) / 9 + 1
                } else {
                    items.size
                }
                val footerCount = dd + 1
                return footerCount
            } else {
                return items.size + 1
            }
        } else {
            // An empty list shows nothing, not even the footer.
            return 0
        }
    }

    /**
     * Does nothing until a double tap has built an animation.
     */
    private fun playAnimation() {
        if (frameAnimation != null) {
            frameAnimation!!.start()
        }
    }

    /**
     * Sends a favourite request for the post id as a string. Unliking uses the same call with
     * false.
     */
    private fun addFavorite(item: SocialItem, v: View) {
        SocialFavUtil.doSocialFave(mContext, "" + item.id, true)
    }

    /**
     * Registers each asset view with the NativeAdView and then fills it from the ad. The layout
     * must contain every id looked up here, or the !! and the casts fail.
     */
    private fun bindAdView(nativeAd: NativeAd, adView: NativeAdView) {
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        (adView.headlineView as TextView).text = nativeAd.headline
        adView.mediaView!!.setMediaContent(nativeAd.mediaContent)
        adView.mediaView!!.setImageScaleType(ImageView.ScaleType.FIT_XY)
        // Missing text assets become INVISIBLE and keep their space. A missing icon becomes GONE
        // and frees its space.
        if (nativeAd.body == null) {
            adView.bodyView!!.setVisibility(View.INVISIBLE)
        } else {
            adView.bodyView!!.setVisibility(View.VISIBLE)
            (adView.bodyView as TextView).setText(nativeAd.body)
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView!!.setVisibility(View.INVISIBLE)
        } else {
            adView.callToActionView!!.setVisibility(View.VISIBLE)
            (adView.callToActionView as Button).setText(nativeAd.callToAction)
        }
        if (nativeAd.icon == null) {
            adView.iconView!!.setVisibility(View.GONE)
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
            adView.iconView!!.setVisibility(View.VISIBLE)
        }
        if (nativeAd.price == null) {
            adView.priceView!!.setVisibility(View.INVISIBLE)
        } else {
            adView.priceView!!.setVisibility(View.VISIBLE)
            (adView.priceView as TextView).setText(nativeAd.price)
        }
        if (nativeAd.starRating == null) {
            adView.starRatingView!!.setVisibility(View.INVISIBLE)
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView!!.setVisibility(View.VISIBLE)
        }
        // Called last, once every asset view is registered and filled, so the ad is linked to the
        // finished view.
        adView.setNativeAd(nativeAd)
    }

    /**
     * Looks up the ad row's card, the Facebook NativeAdLayout, the express container and the
     * container that receives the inflated NativeAdView.
     */
    inner class AdvHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cardView: CardView

        private var nativeAdLayout: NativeAdLayout
        var expressContainer: FrameLayout
        var nativeAdContainer: FrameLayout

        init {
            cardView = itemView.findViewById(R.id.adb_cardview)
            nativeAdLayout = itemView.findViewById(R.id.llt_adv)
            expressContainer = itemView.findViewById(R.id.express_container)
            nativeAdContainer = itemView.findViewById(R.id.fl_native_ad)
        }
    }

    /**
     * Implemented by the host screen. Each call passes the post behind the tapped row, and
     * onFooterClick passes nothing.
     */
    interface SocialClickListener {
        fun onClickUser(item: SocialItem)
        fun onFooterClick()
        fun onClickMenu(item: SocialItem, v: View)
        fun onClickRemix(item: SocialItem)
        fun onClickShare(item: SocialItem)
        fun onItemClick(item: SocialItem, v: View)
    }
}
