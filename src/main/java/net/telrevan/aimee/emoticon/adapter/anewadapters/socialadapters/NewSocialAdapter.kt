/*
 * Feeds a RecyclerView with a social post list. Row 0 is a three-way layout switcher, the last row
 * is a loading footer, and the rows between show SocialItem entries in the layout named by
 * layoutType, which is also their view type. For non-subscribers, and when layoutType is not 12,
 * every row whose position ends in 4 is an ad row, so the content binders subtract the ad rows
 * above a position to find the list index. Ad rows load an express banner through TTAdNative when
 * the system country is CN and a Google Mobile Ads AdView otherwise. They load only once the
 * placeholders list, which grows as the switcher row and earlier ad rows are bound, has an entry
 * for that ad slot. The loadingState setter pushes straight to the footer view that
 * onCreateViewHolder remembers, and every tap, like, share, comment or menu action goes out
 * through SocialClickListener or SocialFavUtil, with a sign-in prompt before a logged-out user can
 * like.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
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
import net.telrevan.aimee.emoticon.util.CommonUtils
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.emoticon.view.FooterView
import net.telrevan.aimee.language.control.InitAppLanguage
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.aimee.utils.custom.DoubleClickListener
import net.telrevan.aimee.utils.custom.MyFrameAnimation
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.headline.utils.TToast

/**
 * The activity serves as the Glide context, as the source of resources and the package name, as
 * the host for sign-in and as the parent of banner AdViews. list is read by position on every
 * bind, so it has to stay in step with the counts that getItemCount reports.
 */
class NewSocialAdapter(mContext: Activity, list: ArrayList<SocialItem>, listener: SocialClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list: ArrayList<SocialItem> = list
    val clickListener: SocialClickListener = listener
    val mContext: Activity = mContext
    var nativeAd: NativeAd? = null

    /**
     * Express ad loader used by loadExpressAd, which dereferences it with !!, so the owner has to
     * set it before an ad row is bound in the CN path.
     */
    var mAdNative: TTAdNative? = null
    /**
     * Holds only the most recently loaded express ad; each new load for any ad row replaces it.
     */
    var expressAd: TTNativeExpressAd? = null
    /**
     * One animation shared by all rows: every double tap builds a new one and replaces this
     * reference, and playFrameAnimation starts whatever it holds.
     */
    var frameAnimation: MyFrameAnimation? = null

    /**
     * Points at the AdView created by the latest loadBannerAd call; each call for any ad row
     * overwrites it.
     */
    var adView: AdView? = null

    private val positionMap = HashMap<Int, Int>()

    /**
     * Grows as rows are bound and gates ad loading: the ad row at position 10k + 4 loads only
     * while placeholders.size is greater than k. Only its size is read in this adapter.
     */
    var placeholders = ArrayList<String>()
    var adLoaded = false

    /**
     * Besides storing the state, the setter forwards it to the footer view if one has been
     * created, so the footer changes without a rebind.
     */
    var loadingState = LoadingState.loading
        set(value) {
            field = value
            footerView?.setLoadingState(value)

        }

    /**
     * Set by onCreateViewHolder when the footer row is inflated; a later footer inflation replaces
     * it.
     */
    private var footerView: FooterView? = null
    var refreshing: Boolean = false
    /**
     * Records the position of the last bound row, whatever its type.
     */
    var currentPosition: Int = 0

    /**
     * Selects the content layout and is returned as the view type of content rows. 12 also turns
     * off ad rows, and 2 changes the ad sizes in loadBannerAd and loadExpressAd; the value starts
     * at 11.
     */
    var layoutType: Int = 11
    /**
     * Passed as the last argument to toggleFavorite, where it lands in the layoutType parameter;
     * at its default of -1 that selects the plain doSocialFave call.
     */
    var clickPosition: Int = -1

    /**
     * An empty list gives no rows at all, not even the switcher or the footer. With 3 items no ad
     * is counted, because an ad is only counted once a fourth item follows it, so the count is 3 +
     * 2 = 5.
     */
    override fun getItemCount(): Int {
        if (list.size > 0) {
            if (!GoogleSubscriptionUtil.isSubscribed() && layoutType != 12) {
                // Ads sit at rows 4, 14, 24 and so on: three items come before the first ad and
                // nine between two ads. For 25 items that is 3 ads and a count of 25 + 3 + 2 = 30;
                // the content rows end at 28 and the footer is row 29.
                var normalCount = list.size + if (list.size > 3) (list.size - 4) / 9 + 1 else 0
                return normalCount + 1 + 1//+1 是点击切换布局 +1是 Footer
            } else {
                return list.size + 1 + 1//+1 是点击切换布局 +1是 Footer
            }
        }
        return 0
    }

    /**
     * The checks run in order, so row 0 and the last row win over the ad rule: with 3 items the
     * footer lands on row 4, which would otherwise match the ad pattern.
     */
    override fun getItemViewType(i: Int): Int {
        if (i == 0) {
            return ItemViewType.typeColumn();
        } else if (i == itemCount - 1) {
            return ItemViewType.typeFooter();
        } else if (!GoogleSubscriptionUtil.isSubscribed() && i != 0 && i % 10 == 4 && layoutType != 12) {
            return ItemViewType.typeAdv();
        }
        // Content rows report layoutType itself, and onCreateViewHolder and onBindViewHolder match
        // it against the ItemViewType constants to choose the holder.
        return layoutType
    }

    /**
     * The suppression covers the bind position captured by the favorite callbacks below; those
     * callbacks keep this value even if the row later moves.
     */
    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType: Int = getItemViewType(position)
        currentPosition = position
        if (viewType == ItemViewType.typeColumn()) {
            val columnHolder = holder as ColumnHolder

            // The switcher highlights the button for the current layoutType: 2 marks the first, 11
            // the second and 12 the third. Any other value leaves the backgrounds as the reused
            // holder had them.
            when (layoutType) {
                2 -> {
                    columnHolder.column1.setBackgroundResource(R.drawable.column_one_bg_gray)
                    columnHolder.column2.setBackgroundResource(R.drawable.column_two_bg_white)
                    columnHolder.column3.setBackgroundResource(R.drawable.column_three_bg_white)
                }

                11 -> {
                    columnHolder.column1.setBackgroundResource(R.drawable.column_one_bg_white)
                    columnHolder.column2.setBackgroundResource(R.drawable.column_two_bg_gray)
                    columnHolder.column3.setBackgroundResource(R.drawable.column_three_bg_white)
                }

                12 -> {
                    columnHolder.column1.setBackgroundResource(R.drawable.column_one_bg_white)
                    columnHolder.column2.setBackgroundResource(R.drawable.column_two_bg_white)
                    columnHolder.column3.setBackgroundResource(R.drawable.column_three_bg_gray)
                }
            }



            // Each button repaints all three backgrounds at once and then tells the listener; the
            // adapter itself does not change layoutType here.
            columnHolder.column1.setOnClickListener {
                columnHolder.column1.setBackgroundResource(R.drawable.column_one_bg_gray)
                columnHolder.column2.setBackgroundResource(R.drawable.column_two_bg_white)
                columnHolder.column3.setBackgroundResource(R.drawable.column_three_bg_white)
                clickListener.onColumnOneClick()
            }

            columnHolder.column2.setOnClickListener {
                columnHolder.column1.setBackgroundResource(R.drawable.column_one_bg_white)
                columnHolder.column2.setBackgroundResource(R.drawable.column_two_bg_gray)
                columnHolder.column3.setBackgroundResource(R.drawable.column_three_bg_white)
                clickListener.onColumnTwoClick()
            }

            columnHolder.column3.setOnClickListener {
                columnHolder.column1.setBackgroundResource(R.drawable.column_one_bg_white)
                columnHolder.column2.setBackgroundResource(R.drawable.column_two_bg_white)
                columnHolder.column3.setBackgroundResource(R.drawable.column_three_bg_gray)
                clickListener.onColumnThreeClick()
            }

        } else if (viewType == ItemViewType.typeImage()) {

            val socialHolder = holder as SocialThreeHolder
            // This branch maps the row to list[position - 1], counting only the switcher row above
            // it.
            val item = list[position - 1]

            if (item.hasGif) {
                socialHolder.rlVideo.visibility = View.VISIBLE
            } else {
                socialHolder.rlVideo.visibility = View.GONE
            }


            // The avatar URL, and the preview URL below, are rewritten through HttpsUtil.toHttps
            // and stored back into the item, so the list holds the converted URLs after the first
            // bind. author must be non-null here.
            item.author!!.avatarUrl = HttpsUtil.toHttps(item.author!!.avatarUrl)
            Glide.with(mContext).load(item.author!!.avatarUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .error(R.drawable.me_unlogin)
                    .into(socialHolder.imgHead)


            socialHolder.tvName.text = item.author!!.nickName
            val newPreImageUrl = HttpsUtil.toHttps(item.previewImg)
            item.previewImg = newPreImageUrl
            // When the shared image cache has no bitmap for the preview, an ImageDownloader with
            // an empty callback is started to fill that cache. The view itself is filled by the
            // Glide request below, independently of that download.
            val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext)
            val download = cacher.getBitmap(item.previewImg)
            if (download == null) {
                val downloader = ImageDownloader(item.previewImg, ImageDownloader.OnImageDownloadListener { url, res -> }, cacher)
                downloader.startDownload()
            }
            // The custom target shows the progress bar when the load starts and hides it when
            // Glide hands over the drawable, which then goes into imgContent.
            Glide.with(mContext).load(item.previewImg)
                    .into(object : ImageViewTarget<Drawable>(socialHolder.imgContent) {
                        override fun onLoadStarted(drawable: Drawable?) {
                            super.onLoadStarted(drawable)
                            socialHolder.progressBar.visibility = View.VISIBLE
                        }

                        override fun setResource(resource: Drawable?) {
                            socialHolder.progressBar.visibility = View.GONE
                            socialHolder.imgContent.setImageDrawable(resource)
                        }
                    })

            if (item.isLiked) {
                socialHolder.imgLike.isSelected = true
            } else {
                socialHolder.imgLike.isSelected = false
            }

            // DoubleClickListener splits taps: a double tap likes the post with an animation, and
            // a single tap opens the item through the listener with the tapped view.
            socialHolder.rlContent.setOnClickListener(object : DoubleClickListener() {
                override fun onDoubleClcik(v: View?) {

                    // A new one-shot animation is built on every double tap, and imgGif is visible
                    // only while that animation runs.
                    frameAnimation = MyFrameAnimation()
                    frameAnimation?.setOnFrameAnimationListener(object : MyFrameAnimation.OnFrameAnimationListener {
                        override fun onStart() {

                            socialHolder.imgGif.setVisibility(View.VISIBLE)
                        }

                        override fun onEnd() {

                            socialHolder.imgGif.setVisibility(View.GONE)
                        }
                    })
                    // Frames come from drawables named comiclist_collection_icon1 to 4, looked up
                    // by name, at 100 ms each, so one run lasts about 400 ms. A name that is not
                    // found gives id 0, and getDrawable then throws.
                    for (i in 1..4) {
                        val resId = mContext.getResources().getIdentifier("comiclist_collection_icon$i",
                                "drawable", mContext.getPackageName())
                        val frame = mContext.getResources().getDrawable(resId)
                        frameAnimation?.addFrame(frame, 100)
                    }
                    frameAnimation?.setOneShot(true)
                    socialHolder.imgGif.setImageDrawable(frameAnimation)
                    // An already liked post only replays the animation and sends no request. A
                    // logged-out user is sent to sign-in first, and on success the favorite is
                    // sent without the animation; onFail does nothing.
                    if (item.isLiked) {
                        playFrameAnimation()
                    } else {
                        if (!UserInfoManager.isLogin()) {
                            SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                                override fun onSuccess() {
                                    toggleFavorite(item, socialHolder.imgLike, position, clickPosition)
                                }

                                override fun onFail(error: Int) {

                                }

                            })

                        } else {
                            playFrameAnimation()
                            // position is the value captured when this row was bound.
                            toggleFavorite(item, socialHolder.imgLike, position, clickPosition)
                        }

                    }


                }

                override fun onSingleClick(v: View?) {
                    if (v != null) {
                        clickListener.onItemClick(item, v)
                    }
                }

            })

            socialHolder.imgHead.setOnClickListener {
                clickListener.onClickUser(item)
            }

            socialHolder.tvName.setOnClickListener {
                clickListener.onClickUser(item)
            }

            // The heart button toggles. A liked post is sent to doSocialFave with false, and an
            // unliked one is liked through toggleFavorite after the same sign-in check as the
            // double tap. This adapter sets the icon's selected state only during bind.
            socialHolder.imgLike.setOnClickListener {
                if (item.isLiked) {
                    SocialFavUtil.doSocialFave(mContext, item.id.toString() + "", false)
                } else {
                    if (!UserInfoManager.isLogin()) {
                        SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {
                                toggleFavorite(item, socialHolder.imgLike, position, clickPosition)

                            }

                            override fun onFail(error: Int) {

                            }

                        })

                    } else {
                        toggleFavorite(item, socialHolder.imgLike, position, clickPosition)
                    }

                }
            }

            //Creator info
            if (item.creator == null) {
                socialHolder.lltReproducedInfo.setVisibility(View.GONE)
            } else {
                socialHolder.lltReproducedInfo.setVisibility(View.VISIBLE)
                socialHolder.tvReproductedUsername.text = item.creator!!.nickName
                // Reposted items show the creator's name. A tap opens that creator's user space,
                // and creator is read again at tap time and must still be non-null then.
                socialHolder.lltReproducedInfo.setOnClickListener {
                    val creator = item.creator
                    JumpUtil.openUserSpace(mContext, creator!!.userId)
                }
            }

        } else if (viewType == ItemViewType.typeText()) {

            val socialHolder = holder as SocialTwoHolder
            var mposition = position - 1

            // skip the ad rows that sit between the items
            if (!GoogleSubscriptionUtil.isSubscribed()) {
                // Subtracts the ad rows above the position: position / 10 of them, plus one more
                // when the last digit is past 4. For position 15 that is 1 + 1 = 2 ads, and after
                // the switcher row the index is 15 - 2 - 1 = 12; for position 13 it is 13 - 1 - 1
                // = 11. The mapping applies whenever the user is not subscribed, whatever the
                // layoutType.
                mposition = position - (if (position % 10 > 4) (position - position % 10) / 10 + 1 else (position - position % 10) / 10) - 1
            }

            val item = list[mposition]

            if (item.hasGif) {
                socialHolder.rlVideo.visibility = View.VISIBLE
            } else {
                socialHolder.rlVideo.visibility = View.GONE
            }

            // A null or empty intro hides the text line rather than showing a blank one.
            if (item.intro == null || item.intro.equals("")) {
                socialHolder.tv_content.visibility = View.GONE
            } else {
                socialHolder.tv_content.setText(item.intro)
                socialHolder.tv_content.visibility = View.VISIBLE
            }

            // A long press copies the trimmed text to the clipboard through the application
            // context and shows a confirmation.
            socialHolder.tv_content.setOnLongClickListener {
                val cmb = mContext.applicationContext.getSystemService(Context
                        .CLIPBOARD_SERVICE) as ClipboardManager
                cmb.text = socialHolder.tv_content.text.toString().trim()
                SystemBlackToast(mContext, mContext.getString(R.string.mojiworld_copy_success))
                // Returning false reports the long press as not consumed.
                false
            }

            item.author!!.avatarUrl = HttpsUtil.toHttps(item.author!!.avatarUrl)
            Glide.with(mContext).load(item.author!!.avatarUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .error(R.drawable.me_unlogin)
                    .into(socialHolder.imgHead)
            socialHolder.tvName.text = item.author!!.nickName
            val newPreImageUrl = HttpsUtil.toHttps(item.previewImg)
            item.previewImg = newPreImageUrl
            val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext)
            val download = cacher.getBitmap(item.previewImg)
            if (download == null) {
                val downloader = ImageDownloader(item.previewImg, ImageDownloader.OnImageDownloadListener { url, res -> }, cacher)
                downloader.startDownload()
            }
            Glide.with(mContext).load(item.previewImg)
                    .into(object : ImageViewTarget<Drawable>(socialHolder.imgContent) {
                        override fun onLoadStarted(drawable: Drawable?) {
                            super.onLoadStarted(drawable)
                            socialHolder.progressBar.visibility = View.VISIBLE
                        }

                        override fun setResource(resource: Drawable?) {
                            socialHolder.progressBar.visibility = View.GONE
                            socialHolder.imgContent.setImageDrawable(resource)
                        }
                    })
            // The like count is shown as plain text, and tapping it opens the list of users who
            // liked this item.
            socialHolder.tvLikeNumbers.text = item.likeCount.toString() + ""
            socialHolder.tvLikeNumbers.setOnClickListener {
                JumpUtil.openLikeUsers(mContext, item.id)
            }

            if (item.isLiked) {
                socialHolder.imgLike.isSelected = true
            } else {
                socialHolder.imgLike.isSelected = false
            }
            socialHolder.rlContent.setOnClickListener(object : DoubleClickListener() {
                override fun onDoubleClcik(v: View?) {

                    frameAnimation = MyFrameAnimation()
                    frameAnimation?.setOnFrameAnimationListener(object : MyFrameAnimation.OnFrameAnimationListener {
                        override fun onStart() {
                            socialHolder.imgGif.setVisibility(View.VISIBLE)
                        }

                        override fun onEnd() {
                            socialHolder.imgGif.setVisibility(View.GONE)
                        }
                    })
                    for (i in 1..4) {
                        val resId = mContext.getResources().getIdentifier("comiclist_collection_icon$i",
                                "drawable", mContext.getPackageName())
                        val frame = mContext.getResources().getDrawable(resId)
                        frameAnimation?.addFrame(frame, 100)
                    }
                    frameAnimation?.setOneShot(true)
                    socialHolder.imgGif.setImageDrawable(frameAnimation)
                    if (item.isLiked) {
                        playFrameAnimation()
                    } else {
                        if (!UserInfoManager.isLogin()) {
                            SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                                override fun onSuccess() {
                                    toggleFavorite(item, socialHolder.imgLike, position, clickPosition)
                                }

                                override fun onFail(error: Int) {

                                }

                            })

                        } else {
                            playFrameAnimation()
                            toggleFavorite(item, socialHolder.imgLike, position, clickPosition)
                        }

                    }


                }

                override fun onSingleClick(v: View?) {
                    if (v != null) {
                        clickListener.onItemClick(item, v)
                    }
                }

            })
            // Both menu views call onClickMenu with the same item and pass along the view that was
            // tapped.
            socialHolder.imgMenu.setOnClickListener {
                clickListener.onClickMenu(item, it)
            }
            socialHolder.ivMenu.setOnClickListener {
                clickListener.onClickMenu(item, it)
            }
            socialHolder.imgHead.setOnClickListener {
                clickListener.onClickUser(item)
            }

            socialHolder.tvName.setOnClickListener {
                clickListener.onClickUser(item)
            }

            socialHolder.imgShare.setOnClickListener {
                clickListener.onClickShare(item)
            }

            socialHolder.imgLike.setOnClickListener {
                if (item.isLiked) {
                    SocialFavUtil.doSocialFave(mContext, item.id.toString() + "", false)
                } else {
                    if (!UserInfoManager.isLogin()) {
                        SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {
                                toggleFavorite(item, socialHolder.imgLike, position, clickPosition)

                            }

                            override fun onFail(error: Int) {

                            }

                        })

                    } else {
                        toggleFavorite(item, socialHolder.imgLike, position, clickPosition)
                    }

                }
            }
            // A comment count of zero or below shows an empty label instead of a number.
            socialHolder.tvCommentNum.text = if (item.commentCount > 0) {
                item.commentCount.toString() + ""
            } else {
                ""
            }
            socialHolder.imgComment.setOnClickListener {
                clickListener.onCommentClick(item)
            }

            socialHolder.tvCommentNum.setOnClickListener {
                clickListener.onCommentClick(item)
            }
            //Creator info
            if (item.creator == null) {
                // Items without a creator show the menu button. Items with one hide it and show
                // the creator line in its place.
                socialHolder.lltReproducedInfo.visibility = View.GONE
                socialHolder.imgMenu.visibility = View.VISIBLE
            } else {
                socialHolder.imgMenu.visibility = View.GONE
                socialHolder.lltReproducedInfo.visibility = View.VISIBLE
                socialHolder.tvReproductedUsername.text = item.creator!!.nickName
                socialHolder.lltReproducedInfo.setOnClickListener {
                    val creator = item.creator
                    JumpUtil.openUserSpace(mContext, creator!!.userId)
                }
            }
        } else if (viewType == ItemViewType.typeList()) {
            val socialHolder = holder as SocialHolder
            // Uses the same ad-skipping index mapping as the text layout above.
            var mposition = position - 1

            // skip the ad rows that sit between the items
            if (!GoogleSubscriptionUtil.isSubscribed()) {
                mposition = position - (if (position % 10 > 4) (position - position % 10) / 10 + 1 else (position - position % 10) / 10) - 1
            }
            val item = list[mposition]

            if (item.hasGif) {
                socialHolder.rlVideo.visibility = View.VISIBLE
            } else {
                socialHolder.rlVideo.visibility = View.GONE
            }

            item.author!!.avatarUrl = HttpsUtil.toHttps(item.author!!.avatarUrl)
            Glide.with(mContext).load(item.author!!.avatarUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .error(R.drawable.me_unlogin)
                    .into(socialHolder.imgHead)
            socialHolder.tvName.text = item.author!!.nickName
            // The relative time text comes from createTimeUtc through
            // DailyUtil.formatRelativeTime.
            socialHolder.tv_time.text = DailyUtil.formatRelativeTime(mContext, item.createTimeUtc)
            if (item.intro == null || item.intro.equals("")) {
                socialHolder.tv_content.visibility = View.GONE
            } else {
                socialHolder.tv_content.setText(item.intro)
                socialHolder.tv_content.visibility = View.VISIBLE
            }
            socialHolder.tv_content.setOnLongClickListener {
                val cmb = mContext.applicationContext.getSystemService(Context
                        .CLIPBOARD_SERVICE) as ClipboardManager
                cmb.text = socialHolder.tv_content.text.toString().trim()
                SystemBlackToast(mContext, mContext.getString(R.string.mojiworld_copy_success))
                false
            }

            val newPreImageUrl = HttpsUtil.toHttps(item.previewImg)
            item.previewImg = newPreImageUrl
            val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext)
            val download = cacher.getBitmap(item.previewImg)
            if (download == null) {
                val downloader = ImageDownloader(item.previewImg, ImageDownloader.OnImageDownloadListener { url, res -> }, cacher)
                downloader.startDownload()
            }
            Glide.with(mContext).load(item.previewImg)
                    .into(object : ImageViewTarget<Drawable>(socialHolder.imgContent) {
                        override fun onLoadStarted(drawable: Drawable?) {
                            super.onLoadStarted(drawable)
                            socialHolder.progressBar.visibility = View.VISIBLE
                        }

                        override fun setResource(resource: Drawable?) {
                            socialHolder.progressBar.visibility = View.GONE
                            socialHolder.imgContent.setImageDrawable(resource)
                        }
                    })

            // Comparing with true treats a null canRemix as false.
            if (item.canRemix == true) {
                socialHolder.tvRemix.visibility = View.VISIBLE
            } else {
                socialHolder.tvRemix.visibility = View.GONE
            }




            socialHolder.tvLikeNumbers.text = item.likeCount.toString() + ""
            socialHolder.tvLikeNumbers.setOnClickListener {
                JumpUtil.openLikeUsers(mContext, item.id)
            }

            // Liked posts also tint the like count. Both branches set a colour because holders are
            // reused across items.
            if (item.isLiked) {
                socialHolder.imgLike.isSelected = true
                socialHolder.tvLikeNumbers.setTextColor(Color.parseColor("#FF8282"))
            } else {
                socialHolder.imgLike.isSelected = false
                socialHolder.tvLikeNumbers.setTextColor(Color.parseColor("#8A9197"))
            }

            // the preview file name carries the image size as _<width>x<height>.
            socialHolder.rlContent.post {
                // post defers the sizing until rlContent has been laid out, so getWidth returns
                // the real width instead of 0.
                val width = socialHolder.rlContent.getWidth()
                val s = item.previewImg
                // For a preview URL ending in abc_300x400.jpg, secKey is 300x400.jpg, wh is
                // 400.jpg, w is 300 and h is 400. The parse uses the first underscore in the whole
                // URL and the first x and dot after it, and toInt throws if those pieces are not
                // plain numbers.
                val secKey = s.substring(s.indexOf("_") + 1)
                val wh = secKey.substring(secKey.indexOf("x") + 1)
                val w = secKey.substring(0, secKey.indexOf("x"))
                val h = wh.substring(0, wh.indexOf("."))
                val params = socialHolder.imgContent.getLayoutParams() as RelativeLayout.LayoutParams
                // The height keeps the image's aspect ratio at the measured width: a 540 px wide
                // container with that 300x400 preview gets 400 * 540 / 300 = 720 px. The
                // multiplication comes first, so integer division truncates only once.
                val height = h.toInt() * width / w.toInt()
                params.height = height
                params.width = width
                socialHolder.imgContent.setLayoutParams(params)
            }
            // Same double-tap and single-tap handling as the other two layouts.
            socialHolder.rlContent.setOnClickListener(object : DoubleClickListener() {
                override fun onDoubleClcik(v: View?) {

                    frameAnimation = MyFrameAnimation()
                    frameAnimation?.setOnFrameAnimationListener(object : MyFrameAnimation.OnFrameAnimationListener {
                        override fun onStart() {
                            socialHolder.imgGif.setVisibility(View.VISIBLE)
                        }

                        override fun onEnd() {
                            socialHolder.imgGif.setVisibility(View.GONE)
                        }
                    })
                    for (i in 1..4) {
                        val resId = mContext.getResources().getIdentifier("comiclist_collection_icon$i",
                                "drawable", mContext.getPackageName())
                        val frame = mContext.getResources().getDrawable(resId)
                        frameAnimation?.addFrame(frame, 100)
                    }
                    frameAnimation?.setOneShot(true)
                    socialHolder.imgGif.setImageDrawable(frameAnimation)
                    if (item.isLiked) {
                        playFrameAnimation()
                    } else {
                        if (!UserInfoManager.isLogin()) {
                            SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                                override fun onSuccess() {
                                    toggleFavorite(item, socialHolder.imgLike, position, clickPosition)
                                }

                                override fun onFail(error: Int) {

                                }

                            })

                        } else {
                            playFrameAnimation()
                            toggleFavorite(item, socialHolder.imgLike, position, clickPosition)
                        }

                    }


                }

                override fun onSingleClick(v: View?) {
                    if (v != null) {
                        clickListener.onItemClick(item, v)
                    }
                }

            })

            socialHolder.imgMenu.setOnClickListener {
                clickListener.onClickMenu(item, it)
            }
            socialHolder.ivMenu.setOnClickListener {
                clickListener.onClickMenu(item, it)
            }

            socialHolder.imgHead.setOnClickListener {
                clickListener.onClickUser(item)
            }

            socialHolder.tvName.setOnClickListener {
                clickListener.onClickUser(item)
            }

            socialHolder.imgShare.setOnClickListener {
                clickListener.onClickShare(item)
            }

            socialHolder.imgLike.setOnClickListener {
                if (item.isLiked) {
                    SocialFavUtil.doSocialFave(mContext, item.id.toString() + "", false)
                } else {
                    if (!UserInfoManager.isLogin()) {
                        SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {
                                toggleFavorite(item, socialHolder.imgLike, position, clickPosition)

                            }

                            override fun onFail(error: Int) {

                            }

                        })

                    } else {
                        toggleFavorite(item, socialHolder.imgLike, position, clickPosition)
                    }

                }
            }
            socialHolder.tvCommentNum.text = if (item.commentCount > 0) {
                item.commentCount.toString() + ""
            } else {
                ""
            }
            socialHolder.imgComment.setOnClickListener {
                clickListener.onCommentClick(item)
            }

            socialHolder.tvCommentNum.setOnClickListener {
                clickListener.onCommentClick(item)
            }
            // The remix button, visible only when canRemix is true, hands the item to the
            // listener.
            socialHolder.tvRemix.setOnClickListener {
                clickListener.onClickRemix(item)
            }
            //Creator info
            if (item.creator == null) {
                socialHolder.lltReproducedInfo.visibility = View.GONE
                socialHolder.imgMenu.visibility = View.VISIBLE
            } else {
                socialHolder.imgMenu.visibility = View.GONE
                socialHolder.lltReproducedInfo.visibility = View.VISIBLE
                socialHolder.tvReproductedUsername.text = item.creator!!.nickName
                socialHolder.lltReproducedInfo.setOnClickListener {
                    val creator = item.creator
                    JumpUtil.openUserSpace(mContext, creator!!.userId)
                }
            }
        } else if (viewType == ItemViewType.typeFooter()) {
            // Rebinding the footer pushes the current loadingState again and routes its taps to
            // onFooterClick.
            footerView?.setLoadingState(loadingState)
            footerView?.setOnClickListener {
                clickListener.onFooterClick()
            }
        } else {
            // Every ad row sits at 10k + 4, so the branch taken compares k, the ad slot number,
            // with placeholders.size. Row 4 is slot 0 and loads once placeholders has one entry,
            // and row 14 is slot 1 and needs two. If the check fails, nothing is loaded and the
            // holder keeps what it showed before.
            val adHolde: AdvHolder = holder as AdvHolder
            if (position % 10 > 4) {
                if ((position - position % 10) / 10 + 1 < placeholders.size) {
                    loadBannerAd(mContext, adHolde)
                }
            } else {
                if ((position - position % 10) / 10 < placeholders.size) {
                    loadBannerAd(mContext, adHolde)
                }


            }

        }
        // After the row itself is bound, the switcher row and each ad row grow placeholders to
        // cover the next slot. Because this runs after the ad branch, an ad row never unlocks
        // itself; row 4 relies on row 0 having been bound first.
        if (!GoogleSubscriptionUtil.isSubscribed() && (position % 10 == 4 || position == 0) && layoutType != 12) {
            if ((position + 1) % 10 > 4) {
                // Row 4 takes this branch, since 5 % 10 > 4, and adds entries while the size is at
                // most (4 - 4) / 10 + 1 = 1, leaving 2; row 14 leaves 3.
                while ((placeholders.size <= (position - position % 10) / 10 + 1)) {
                    placeholders.add("toutiao")
                }
            } else {
                // Row 0 takes this branch: (0 - 1) / 10 is 0 in Kotlin integer division, so
                // exactly one entry is added when the list is empty.
                while ((placeholders.size <= (position - (position + 1) % 10) / 10)) {
                    placeholders.add("toutiao")
                }
            }

        }
    }

    /**
     * Inflates a layout chosen by view type. Anything not matched by the footer, ad, switcher,
     * text or image constants falls through to the full list item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ItemViewType.typeFooter()) {
            val view = inflater.inflate(R.layout.normal_footer_item, parent, false)
            // Remembered so that the loadingState setter can update the footer later.
            val footerView: FooterView? = view.findViewById(R.id.footview) as FooterView?
            this.footerView = footerView
            footerView?.setLoadingState(loadingState)
            return OnlyShowViewHolder(view)
        } else if (viewType == ItemViewType.typeAdv()) {
            val view = inflater.inflate(R.layout.li_social_advitem, parent, false)
            return AdvHolder(view)
        } else if (viewType == ItemViewType.typeColumn()) {
            val view = inflater.inflate(R.layout.public_column_type, parent, false)
            return ColumnHolder(view)
        } else if (viewType == ItemViewType.typeText()) {
            val view = inflater.inflate(R.layout.li_socail_item_two, parent, false)
            return SocialTwoHolder(view)
        } else if (viewType == ItemViewType.typeImage()) {
            val view = inflater.inflate(R.layout.li_socail_item_three, parent, false)
            return SocialThreeHolder(view)
        } else {
            val view = inflater.inflate(R.layout.li_socail_item, parent, false)
            return SocialHolder(view)
        }

    }

    /**
     * favorite in social; layout types 0 to 4 also pass the position and layout type
     */
    private fun toggleFavorite(item: SocialItem, view: View, position: Int, layoutType: Int) {
        // Only values 0 to 4 take doSocialFaveTwo with the position and that value. The callers
        // here pass clickPosition, so at -1 the plain call is used. Both calls send true, so this
        // method only ever likes.
        if (layoutType == 0 || layoutType == 1 || layoutType == 2 || layoutType == 3 || layoutType == 4) {
            SocialFavUtil.doSocialFaveTwo(mContext, item.id.toString() + "", true, position, layoutType)
        } else {
            SocialFavUtil.doSocialFave(mContext, item.id.toString() + "", true)
        }
    }

    /**
     * The banner container holds an AdView and the express container holds a rendered express ad
     * view. heightLayout is the outer block, hidden when an ad fails or is dismissed.
     */
    inner class AdvHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var bannerContainer: FrameLayout = itemView.findViewById(R.id.banner_container) as FrameLayout
        var expressContainer: FrameLayout = itemView.findViewById(R.id.express_container) as FrameLayout
        var heightLayout: RelativeLayout = itemView.findViewById(R.id.rl_ad_height) as RelativeLayout
    }

    /**
     * The three switcher buttons that onBindViewHolder paints and wires to the column callbacks.
     */
    inner class ColumnHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var column1: RelativeLayout = itemView.findViewById(R.id.rl_column_1) as RelativeLayout
        var column2: RelativeLayout = itemView.findViewById(R.id.rl_column_2) as RelativeLayout
        var column3: RelativeLayout = itemView.findViewById(R.id.rl_column_3) as RelativeLayout
    }


    /**
     * Wires one express ad to the row that requested it. On render success its view replaces
     * whatever the express container held and the banner container is hidden; a render failure
     * hides all three views of the row. Each callback also shows a toast.
     */
    private fun bindExpressAd(ad: TTNativeExpressAd, holder: AdvHolder) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                TToast.show(mContext, "广告被点击")
            }

            override fun onAdShow(view: View, type: Int) {
                TToast.show(mContext, "广告展示")
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                Log.e("ExpressView", "render fail:" + System.currentTimeMillis())
                TToast.show(mContext, msg + " code:" + code)
                holder.heightLayout.visibility = View.GONE
                holder.expressContainer.visibility = View.GONE
                holder.bannerContainer.visibility = View.GONE
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                Log.e("ExpressView", "render suc:" + System.currentTimeMillis())
                TToast.show(mContext, "渲染成功")
                Log.e("loadExpressAd", "3333")
                holder.heightLayout.visibility = View.VISIBLE
                holder.bannerContainer.visibility = View.GONE
                holder.expressContainer.visibility = View.VISIBLE
                holder.expressContainer.removeAllViews()
                holder.expressContainer.addView(view)
            }
        })
        ad.setDislikeCallback(mContext, object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {}

            // Dismissing the ad through the dislike dialog hides the express block and leaves the
            // banner container's visibility as it was.
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                TToast.show(mContext, "点击 $value")
                Log.e("ExpressView", "2点击 $value")
                holder.heightLayout.visibility = View.GONE
                holder.expressContainer.visibility = View.GONE
            }

            override fun onCancel() {}
        })
    }

    /**
     * Subscribers never load ads here, even when an ad row is bound.
     */
    private fun loadBannerAd(activity: Activity, holder: AdvHolder) {
        if (GoogleSubscriptionUtil.isSubscribed()) {
            return
        }
        // The system country alone picks the path: CN uses the express ad loader, and every other
        // country uses an AdView.
        if ("CN".equals(InitAppLanguage.getSystemCountry(), ignoreCase = true) && !GoogleSubscriptionUtil.isSubscribed()) {
            loadExpressAd(holder)
        } else {

            // A new AdView is created on each bind of an ad row, and the adView field keeps only
            // the newest.
            adView = AdView(activity)
            adView!!.adUnitId = "YOUR_ADMOB_AD_UNIT_ID"

            holder.heightLayout.visibility = View.VISIBLE
            holder.bannerContainer.visibility = View.VISIBLE
            holder.expressContainer.visibility = View.GONE
            (holder.bannerContainer.getChildAt(0) as? AdView)?.destroy()
            // Any AdView left in the reused container is destroyed before it is removed, so the
            // old banner is released before a new one takes its place.
            holder.bannerContainer.removeAllViews()
            holder.bannerContainer.addView(adView)


            // Layout 2 uses the standard 300x250 medium rectangle. Other layouts use half the
            // screen width in dp minus 10, with a height of five sixths of that; if px2dip gives
            // 360, the banner is 170 by 141.
            if (layoutType == 2) {
                adView!!.setAdSize(AdSize.MEDIUM_RECTANGLE)

            } else {
                var adWidth = CommonUtils.px2dip(activity, ScreenConstants.getScreenWidth()) / 2 - 10
                var size = AdSize(adWidth, adWidth * 5 / 6)
                adView!!.setAdSize(size)
            }
            // adLoaded records only the latest load result across all ad rows, while the
            // visibility changes go to the holder this load was started for.
            adView!!.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    adLoaded = true
                    holder.heightLayout.visibility = View.VISIBLE
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    adLoaded = false
                    holder.heightLayout.visibility = View.GONE
                }
            })

            // A default request with no extra targeting starts the load; the listener above then
            // shows or hides this row.
            val adRequest = AdRequest.Builder().build()
            adView!!.loadAd(adRequest)
        }
    }

    /**
     * Sizes the express view in dp. Layout 2 asks for the full width at five sixths of it in
     * height; other layouts ask for half the width minus 10, at five twelfths of the full width in
     * height. On a 360 dp screen that is 360 by 300, or 170 by 150.
     */
    private fun loadExpressAd(holder: AdvHolder) {
        val width = CommonUtils.px2dip(mContext, ScreenConstants.getScreenWidth())
        val height: Int
        val width1: Int
        if (layoutType == 2) {
            width1 = width
            height = width * 5 / 6
        } else {
            width1 = width / 2 - 10
            height = width * 5 / 12
        }
        // One ad per request, with deep links allowed and the accepted view size computed above.
        val adSlot = AdSlot.Builder()
                .setCodeId("YOUR_PANGLE_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width1.toFloat(), height.toFloat())
                .build()

        // Loading throws a NullPointerException at once if mAdNative has not been set. On a load
        // error the row's three ad views are hidden.
        mAdNative!!.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                TToast.show(mContext, "load error : $code, $message")
                Log.e("loadExpressAd", "2222")
                holder.heightLayout.visibility = View.GONE
                holder.expressContainer.visibility = View.GONE
                holder.bannerContainer.visibility = View.GONE
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                // An empty result leaves the row unchanged. Otherwise only the first ad is used:
                // it is stored in the shared expressAd, bound to this row and then rendered, and
                // the callbacks in bindExpressAd place it.
                if (ads.isEmpty()) {
                    return
                }
                expressAd = ads[0]
                bindExpressAd(expressAd!!, holder)
                expressAd!!.render()  // 调用render开始渲染广告
            }

        })

    }


    /**
     * Reads the layout position at attach time. Rows whose view type is 10 or 1 are made to span
     * all columns when the list uses a StaggeredGridLayoutManager; other layout params are left
     * alone.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position: Int = holder.layoutPosition
        if (getItemViewType(position) == 10 || getItemViewType(position) == 1) {
            val layoutParams = holder.itemView.layoutParams
            if (layoutParams != null && layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                layoutParams.setFullSpan(true)
            }
        }

    }

    /**
     * Callbacks the host supplies for every user action the adapter does not handle itself. The
     * three column callbacks come from the switcher row and onFooterClick from the footer.
     */
    interface SocialClickListener {
        fun onItemClick(item: SocialItem, view: View)
        fun onClickUser(item: SocialItem)
        fun onClickShare(item: SocialItem)
        fun onClickMenu(item: SocialItem, view: View)
        fun onColumnOneClick()
        fun onColumnTwoClick()
        fun onColumnThreeClick()
        fun onCommentClick(item: SocialItem)
        fun onClickRemix(item: SocialItem)
        fun onFooterClick()
    }

    /**
     * Starts whatever animation the last double tap built, and does nothing if no double tap has
     * happened yet.
     */
    private fun playFrameAnimation() {
        frameAnimation?.start()
    }

}
