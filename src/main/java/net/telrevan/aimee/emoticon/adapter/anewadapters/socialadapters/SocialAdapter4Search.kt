/*
 * Shows search results as a grid of social posts with a Google banner row mixed in at every
 * position whose remainder mod 10 is 2. getItemCount adds one ad row for each full ten items, plus
 * one more when the remainder is 2 or more. getItemViewType picks the row type from the position
 * alone. onBindViewHolder maps a post row back to its list index by subtracting the ad rows above
 * it. An ad row loads a banner through loadBanner only when an earlier bind has already recorded
 * its slot in adSlots and the user has no subscription.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import net.telrevan.aimee.R
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.cache.image.ImageCacher
import net.telrevan.aimee.cache.view.ImageDownloader
import net.telrevan.aimee.emoticon.adapter.anewadapters.ItemViewType
import net.telrevan.aimee.emoticon.holder.socials.SocialHolder4Search
import net.telrevan.aimee.emoticon.util.CommonUtils
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.aimee.utils.ScreenConstants

class SocialAdapter4Search(
    mContext: Activity,
    list: ArrayList<SocialItem>,
    listener: Social4SearchClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val activity = mContext
    var list: ArrayList<SocialItem> = list
        private set
    private val clickListener = listener
    /**
     * Holds only the most recent banner; each loadBanner call replaces it with a new AdView.
     */
    private var adView: AdView? = null
    /**
     * One entry per ad slot index (position / 10) recorded by binds. An ad row loads a banner only
     * when its index is below this size; the entry text itself is never read.
     */
    private val adSlots = ArrayList<String>()
    /**
     * Width in pixels of the last bound post card, captured after layout; it stays 0 until a post
     * row has been laid out.
     */
    var itemWidth = 0

    /**
     * Builds a fresh AdView, swaps it into the holder's native container and starts a request, so
     * a recycled ad row never holds two banners.
     */
    private fun loadBanner(activity: Activity, holder: SocialAdvHolder) {
        // Create a banner ad. The ad size and ad unit ID must be set before calling loadAd.
        // Google 推广广告
        adView = AdView(activity)
        adView!!.adUnitId = "ca-app-pub-0000000000000000/0000000000"

        holder.cardView.visibility = View.VISIBLE
        holder.nativeAdContainer.visibility = View.VISIBLE
        holder.expressContainer.visibility = View.GONE
        // Old banners are destroyed before they are removed, so a recycled holder does not leave
        // them loading or running.
        for (i in 0 until holder.nativeAdContainer.childCount) {
            (holder.nativeAdContainer.getChildAt(i) as? AdView)?.destroy()
        }
        holder.nativeAdContainer.removeAllViews()
        holder.nativeAdContainer.addView(adView)

        // The size is worked in dp. If px2dip yields 360, the banner is 360 / 2 - 10 = 170 wide
        // and 170 * 5 / 6 = 141 high under integer division.
        val documentWidth = CommonUtils.px2dip(activity, ScreenConstants.getScreenWidth().toFloat())
        val adSize = AdSize(documentWidth / 2 - 10, (documentWidth / 2 - 10) * 5 / 6)
        adView!!.adSize = adSize

        adView!!.adListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Code to be executed when an ad request fails.
            }

            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded()
            }
        }
        val adRequest = AdRequest.Builder().build()

        adView!!.loadAd(adRequest)
    }

    /**
     * Example: 25 items leave remainder 5, giving 2 + 1 = 3 ad rows and 28 rows in all. 20 items
     * leave remainder 0, giving 2 ad rows and 22 rows.
     */
    override fun getItemCount(): Int {
        if (list.size > 0) {
            val redundant = list.size % 10
            if (redundant < 2) {
                val numBanners = (list.size - redundant) / 10
                return list.size + numBanners
            } else {
                val numBanners = (list.size - redundant) / 10 + 1
                return list.size + numBanners
            }
        } else {
            return 0
        }
    }


    /**
     * Rows 2, 12, 22 and so on are ads and every other row is a post, so the count from
     * getItemCount has to line up with these positions.
     */
    override fun getItemViewType(position: Int): Int {
        //show ads
        return if (position != 0 && position % 10 == 2) {
            ItemViewType.getAdvType()
        } else {
            ItemViewType.getSocialType()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val itemType = getItemViewType(position)

        if (itemType == ItemViewType.getSocialType()) {
            val socialHolder =
                holder as SocialHolder4Search

            // The width is read in a posted runnable because the card has not been measured yet
            // during bind.
            socialHolder.cardView.post({
                itemWidth = socialHolder.cardView.width
            })


            // offset is the number of ad rows above this post. Position 13 has remainder 3, so
            // offset = 1 + 1 = 2 (ads at 2 and 12) and the item is list[11]. Position 10 has
            // remainder 0, so offset = 1 and the item is list[9].
            val offset: Int
            val redundant = position % 10
            offset = if (redundant > 2) {
                (position - redundant) / 10 + 1
            } else {
                (position - redundant) / 10
            }

            val item = list[position - offset]

            // The https form is written back into the list item, so later binds and clicks see the
            // rewritten URL. author is asserted non-null here and in the lines below.
            item.author!!.avatarUrl = HttpsUtil.toHttps(item.author!!.avatarUrl)
            socialHolder.imgHead
                .loadImage(
                    item.author!!.avatarUrl,
                    R.drawable.me_unlogin, null
                )
            socialHolder.tvName.text = item.author!!.nickName

            item.previewImg = HttpsUtil.toHttps(item.previewImg)

            // When the preview is not in the image cache yet, a download into that cache starts
            // with a callback that does nothing. The view's own loadImage call below runs either
            // way.
            val imageCacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, activity)
            if (imageCacher.getBitmap(item.previewImg) == null) {
                val downloader = ImageDownloader(
                    item.previewImg,
                    { _, _ -> },
                    imageCacher
                )
                downloader.startDownload()

            }
            // The width-to-height ratio is set from the preview before its image is loaded.
            socialHolder.imgContent
                .setWhRate(SocialUtil.getAspectRatio(item.previewImg))
            socialHolder.imgContent
                .setBackgroundResource(R.drawable.public_bg)
            // The progress bar is hidden from loadImage's callback rather than here, so it stays
            // visible until that callback runs.
            socialHolder.imgContent
                .loadImage(item.previewImg, 0) { _ ->
                    socialHolder.progressBar.visibility = View.GONE
                }


            socialHolder.rltUser
                .setOnClickListener {
                    JumpUtil.openUserSpace(
                        activity,
                        item
                            .author!!.userId
                    )
                }

            // A tap on the post cell forwards the bound item and the tapped view to the listener,
            // while a tap on the user row above opens the author's space instead.
            socialHolder.rltP
                .setOnClickListener {
                    clickListener
                        .onItemClick(item, it)
                }
        } else if (itemType == ItemViewType.getAdvType()) {

            val socialAdvHolder = holder as SocialAdvHolder

            // Ad rows always have remainder 2, so offset here is position / 10, the slot index;
            // position 12 gives slot 1.
            val offset: Int
            val redundant = position % 10
            if (redundant > 2) {
                offset = (position - redundant) / 10 + 1
                // A banner loads only if an earlier bind recorded this slot and the user is not
                // subscribed; otherwise the holder keeps whatever views it already had.
                if (offset < adSlots.size && !GoogleSubscriptionUtil.isSubscribed()) {
                    loadBanner(activity, socialAdvHolder)
                }
            } else {
                offset = (position - redundant) / 10
                if (offset < adSlots.size && !GoogleSubscriptionUtil.isSubscribed()) {
                    loadBanner(activity, socialAdvHolder)
                }
            }
        }

        // record banner slots
        val redundant = position % 10
        // Position 0 or an ad row records the slot for its block by growing adSlots until its size
        // exceeds position / 10. Binding position 12 makes the size at least 2.
        if (redundant == 2 || position == 0) {
            if (redundant > 2) {
                val offset = (position / 10) + 1
                while (adSlots.size <= offset) {
                    adSlots.add("banner")
                }
            } else {
                val offset = (position / 10)
                while (adSlots.size <= offset) {
                    adSlots.add("banner")
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Any view type other than the ad type gets a post holder.
        if (viewType == ItemViewType.getAdvType()) {
            val view = inflater.inflate(R.layout.li_socail_item4search_adv, parent, false)
            return SocialAdvHolder(view)

        } else {
            val view = inflater.inflate(R.layout.li_socail_item4search, parent, false)
            return SocialHolder4Search(view)
        }
    }

    interface Social4SearchClickListener {
        fun onItemClick(item: SocialItem, view: View)
    }

    /**
     * Holds the banner card, the express container that loadBanner hides, and the native container
     * that receives the AdView.
     */
    inner class SocialAdvHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById<CardView>(R.id.adb_cardview)
        val expressContainer: FrameLayout = itemView.findViewById<FrameLayout>(R.id.express_container)
        val nativeAdContainer: FrameLayout = itemView.findViewById<FrameLayout>(R.id.fl_native_ad)
    }
}
