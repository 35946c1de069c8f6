/*
 * Feeds a RecyclerView with a mixed feed of social posts. Row 0 is a horizontal template strip,
 * row 1 holds three column tabs, and the last row is a loading footer. The rows between show list
 * items, and when the user is not subscribed and columnStyle is not 12, every index ending in 4
 * except the footer is a banner ad. columnStyle is also the view type of every item row, so one
 * field picks the item layout, the highlighted tab and whether ads appear. Each bind maps its row
 * back to a list index and wires taps to SocialClickListener, the login flow and the favourite
 * calls.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import java.util.ArrayList

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResponse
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
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.aimee.utils.custom.DoubleClickListener
import net.telrevan.aimee.utils.custom.MyFrameAnimation
import net.telrevan.common.view.SystemBlackToast

/**
 * Takes the host activity, the item list and the click listener. The list reference is kept as
 * given, so a caller that changes it must notify this adapter before row counts and bindings
 * follow.
 */
class HotSocialAdapter(mContext: Activity, list: ArrayList<SocialItem>, listener: SocialClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val mContext: Activity
    /**
     * Every item row reads from this list by its row index minus the header rows and, for two of
     * the layouts, minus the ad rows before it.
     */
    var list: ArrayList<SocialItem>

    val clickListener: SocialClickListener
    private var searchKey = ""
    /**
     * Sent as the page size of every template request in loadTemplateData; nothing in this class
     * changes it.
     */
    private var pageSize = 200
    /**
     * Backing list of the template strip. templateAdapter holds this same instance, so the list is
     * cleared and refilled in place and never replaced.
     */
    private val hotItems: ArrayList<SocialItem> = ArrayList()
    /**
     * Created during the first template setup in onBindViewHolder. The success callback of
     * loadTemplateData calls it, so that request must not be started before the first bind of row
     * 0.
     */
    lateinit var templateAdapter: HotTemplateAdapter
    /**
     * Changed only through setSearch, and passed as the reset flag of the template request on
     * every bind of row 0.
     */
    private var refresh = false
    private var initialized = true
    /**
     * Written by the template strip's scroll listener as one past the last visible template
     * position.
     */
    var lastVisiblePosition = 0
    /**
     * Returned as the view type of every item row and read to highlight a column tab. The tab code
     * handles the values 2, 11 and 12. A value of 12 turns ad rows off in getItemCount, in
     * getItemViewType and in the banner slot bookkeeping.
     */
    var columnStyle = 11
    /**
     * Passed to submitFavorite as its type. With the default of -1, favourites go through the
     * plain doSocialFave call.
     */
    var highlightViewType = -1
    /**
     * Row index of the most recent onBindViewHolder call. It follows bind order, not what is on
     * screen.
     */
    var position = 0
        private set
    var active = false

    /**
     * Points at the footer view of the footer holder created most recently. Footer binds and the
     * loadingState setter reach the footer through this field, not through a holder.
     */
    private var footerView: FooterView? = null
    /**
     * Holds one entry per banner slot recorded so far, and only its size is read. An ad row loads
     * a banner only when its slot index is below that size. Nothing in this class ever clears it.
     */
    private val bannerSlots = ArrayList<String>()
    /**
     * Assigning a new state pushes it to the current footer at once, so callers need not rebind
     * the footer row.
     */
    var loadingState: LoadingState = LoadingState.loading
        set(value) {
            field = value
            footerView?.setLoadingState(value)
        }

    /**
     * Holds only the newest AdView made by loadBannerAd. Each older one stays in its own container
     * until a later ad bind of that container destroys it.
     */
    private var adView: AdView? = null
    /**
     * Shared by every row. Each double tap builds a new animation and stores it here, and
     * playFrameAnimation starts whatever is stored at that moment.
     */
    var frameAnimation: MyFrameAnimation? = null
    /**
     * Does nothing until a double tap has built an animation.
     */
    private fun playFrameAnimation() {
        if (frameAnimation != null) {
            frameAnimation!!.start()
        }
    }

    init {
        this.mContext = mContext
        this.list = list
        this.clickListener = listener
    }

    /**
     * The row count is list.size plus two header rows and a footer, plus ad rows when ads show.
     * With ads, 25 items give 25 + 3 + 3 = 31 rows, and 20 items give 20 + 2 + 3 = 25. An empty
     * list yields no rows at all, headers and footer included.
     */
    override fun getItemCount(): Int {
        return if (list.size > 0) {
            // This ad condition must match the one in getItemViewType and in the slot bookkeeping.
            // If they differ, rows counted here get the wrong view type.
            if (!GoogleSubscriptionUtil.isSubscribed() && columnStyle != 12) {
                // Ads sit at rows 4, 14, 24 and so on: two items come before the first ad and
                // nine between two ads.
                list.size + (if (list.size > 2) (list.size - 3) / 9 + 1 else 0) + 3
            } else {
                // Two header rows plus the footer, and no ad rows.
                list.size + 3
            }
        } else 0
    }

    /**
     * The header and footer checks run before the ad check, so the last row stays the footer even
     * when its index ends in 4. For example, with two items itemCount is 5 and row 4 is the
     * footer.
     */
    override fun getItemViewType(i: Int): Int {
        if (i == 0) {
            return ItemViewType.hotTemplate
        }
        if (i == 1) {
            return ItemViewType.column
        }
        if (i == itemCount - 1) {
            return ItemViewType.footer
        }
        // Any other row is an ad when its index ends in 4 and ads are on, and otherwise it uses
        // columnStyle as its view type. Rows already bound keep their holder type until they are
        // notified again.
        return if (!GoogleSubscriptionUtil.isSubscribed() && i != 0 && i % 10 == 4 && columnStyle != 12) {
            ItemViewType.advert
        } else columnStyle
    }

    /**
     * This flag covers the whole adapter and is set at the first template setup. A later row-0
     * holder is still set up, because its nested list has no adapter yet.
     */
    private var templateLoaded = false

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val itemViewType = getItemViewType(i)
        // Overwritten on every bind of any row, including headers, ads and the footer.
        position = i
        if (itemViewType == ItemViewType.hotTemplate) {
            // onCreateViewHolder always gives the hotTemplate type a TemplateHolder, so this cast
            // holds as long as the two type switches agree.
            val templateHolder = viewHolder as TemplateHolder
            // This setup runs once per holder of row 0, while its nested list has no adapter, and
            // later binds of that holder only reload data. Change animations are turned off below so items updated
            // in place redraw without a crossfade. The cast assumes a SimpleItemAnimator, which
            // DefaultItemAnimator is.
            if (!templateLoaded || templateHolder.hotSocialList.getAdapter() == null) {
                templateLoaded = true
                // Orientation 0 is LinearLayoutManager's horizontal value, so the templates scroll
                // sideways.
                val linearLayoutManager = LinearLayoutManager(mContext)
                linearLayoutManager.setOrientation(0)
                (templateHolder.hotSocialList.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
                templateHolder.hotSocialList.setLayoutManager(linearLayoutManager)
                // The listener is added only during setup, so each row-0 holder carries exactly
                // one.
                templateHolder.hotSocialList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        val first = linearLayoutManager.findFirstVisibleItemPosition()
                        val last = linearLayoutManager.findLastVisibleItemPosition()
                        // first + (last - first) + 1 reduces to last + 1. With items 3 to 6
                        // visible it stores 7; with nothing shown both ends are -1 and it stores
                        // 0.
                        lastVisiblePosition = first + (last - first) + 1
                    }
                })
                // Retry requests again without reset; a successful answer replaces hotItems.
                templateHolder.retryView.setOnClickListener { v: View? ->
                    loadTemplateData(false, templateHolder)
                }
                // templateAdapter is made once and given hotItems itself, so every holder's list
                // shares it and loadTemplateData only changes that list and then notifies.
                if (!::templateAdapter.isInitialized) templateAdapter = HotTemplateAdapter(mContext, hotItems, object : HotTemplateAdapter.Social4SearchClickListener {
                    override fun onItemClick(item: SocialItem, v: View, pos: Int) {
                        clickListener.onItemClickTemplate(item, v, pos)
                    }
                })
                templateHolder.hotSocialList.setAdapter(templateAdapter)
            }
            // This runs on every bind of row 0, not just the first, so each rebind sends a new
            // template request. The refresh flag decides whether it skips the cache; the answer
            // replaces hotItems.
            loadTemplateData(refresh, templateHolder)
        } else if (itemViewType == ItemViewType.column) {
            val columnHolder = viewHolder as ColumnHolder
            // Paints the tab that matches columnStyle gray and the other two white. Any value
            // other than 2, 11 or 12 leaves whatever backgrounds a recycled view already had.
            when (columnStyle) {
                2 -> {
                    columnHolder.columnOne.setBackgroundResource(R.drawable.column_one_bg_gray)
                    columnHolder.columnTwo.setBackgroundResource(R.drawable.column_two_bg_white)
                    columnHolder.columnThree.setBackgroundResource(R.drawable.column_three_bg_white)
                }
                11 -> {
                    columnHolder.columnOne.setBackgroundResource(R.drawable.column_one_bg_white)
                    columnHolder.columnTwo.setBackgroundResource(R.drawable.column_two_bg_gray)
                    columnHolder.columnThree.setBackgroundResource(R.drawable.column_three_bg_white)
                }
                12 -> {
                    columnHolder.columnOne.setBackgroundResource(R.drawable.column_one_bg_white)
                    columnHolder.columnTwo.setBackgroundResource(R.drawable.column_two_bg_white)
                    columnHolder.columnThree.setBackgroundResource(R.drawable.column_three_bg_gray)
                }
            }
            // Tab clicks only repaint and call the listener; columnStyle is not changed here. The
            // next bind of this row repaints from whatever value the listener leaves in
            // columnStyle.
            columnHolder.columnOne.setOnClickListener { v: View? ->
                columnHolder.columnOne.setBackgroundResource(R.drawable.column_one_bg_gray)
                columnHolder.columnTwo.setBackgroundResource(R.drawable.column_two_bg_white)
                columnHolder.columnThree.setBackgroundResource(R.drawable.column_three_bg_white)
                clickListener.onColumnOneClick()
            }
            columnHolder.columnTwo.setOnClickListener { v: View? ->
                columnHolder.columnOne.setBackgroundResource(R.drawable.column_one_bg_white)
                columnHolder.columnTwo.setBackgroundResource(R.drawable.column_two_bg_gray)
                columnHolder.columnThree.setBackgroundResource(R.drawable.column_three_bg_white)
                clickListener.onColumnTwoClick()
            }
            columnHolder.columnThree.setOnClickListener { v: View? ->
                columnHolder.columnOne.setBackgroundResource(R.drawable.column_one_bg_white)
                columnHolder.columnTwo.setBackgroundResource(R.drawable.column_two_bg_white)
                columnHolder.columnThree.setBackgroundResource(R.drawable.column_three_bg_gray)
                clickListener.onColumnThreeClick()
            }
        } else if (itemViewType == ItemViewType.socialThree) {
            val socialThreeHolder = viewHolder as SocialThreeHolder

            // Only the two header rows are subtracted. Unlike the other two item layouts, this
            // layout applies no ad offset.
            var pos = i - 2
            val item = list[pos]
            // rlVideo is set both ways on every bind, so a recycled holder never keeps the
            // previous item's state.
            if (item.hasGif) {
                socialThreeHolder.rlVideo.setVisibility(View.VISIBLE)
            } else {
                socialThreeHolder.rlVideo.setVisibility(View.GONE)
            }

            //加载头像
            item.author!!.avatarUrl = HttpsUtil.toHttps(item.author!!.avatarUrl)
            // author must not be null here, or the !! above throws, and the https form of the url
            // is written back into the item itself. A failed avatar load shows me_unlogin, cropped
            // to a circle like the avatar.
            Glide.with(mContext)
                    .load(item.author!!.avatarUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop())).error(R.drawable.me_unlogin)
                    .into(socialThreeHolder.imgHead)
            //加载昵称
            socialThreeHolder.tvName.text = item.author!!.nickName

            //加载用户上传图片
            item.previewImg = HttpsUtil.toHttps(item.previewImg)
            // The cacher lookup only decides whether a separate download fills the cache. That
            // download's callback is empty, and the view is filled by the Glide load that follows
            // whether the bitmap was cached or not.
            val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext)
            if (cacher.getBitmap(item.previewImg) == null) {
                val downloader = ImageDownloader(item.previewImg, { _, _ -> }, cacher)
                downloader.startDownload()
            }
            // This custom target shows the progress bar when the load starts and hides it once
            // setResource receives the drawable.
            Glide.with(mContext)
                    .load(item.previewImg).into(object : ImageViewTarget<Drawable>(socialThreeHolder.imgContent) {
                        override fun onLoadStarted(placeholder: Drawable?) {
                            super.onLoadStarted(placeholder)
                            socialThreeHolder.progressBar.setVisibility(View.VISIBLE)
                        }

                        override fun setResource(resource: Drawable?) {
                            socialThreeHolder.progressBar.setVisibility(View.GONE)
                            socialThreeHolder.imgContent.setImageDrawable(resource)
                        }
                    })
            // The like icon's selected state follows isLiked at bind time. None of the handlers
            // below change isLiked or this state.
            socialThreeHolder.imgLike.setSelected(item.isLiked)
            // DoubleClickListener splits taps. A single tap opens the item through the listener; a
            // double tap plays the like animation and may send a favourite.
            socialThreeHolder.rlContent.setOnClickListener(object : DoubleClickListener() {
                override fun onSingleClick(v: View?) {
                    if (v != null) {
                        clickListener.onItemClick(item, v)
                    }
                }

                override fun onDoubleClcik(v: View?) {
                    // Each double tap builds a fresh one-shot animation of four 100 ms frames. The
                    // frames are drawables looked up by name, comiclist_collection_icon1 through
                    // 4, and the animation replaces the shared frameAnimation.
                    frameAnimation = MyFrameAnimation()
                    frameAnimation?.setOnFrameAnimationListener(object : MyFrameAnimation.OnFrameAnimationListener {
                        override fun onStart() {
                            socialThreeHolder.imgGif.setVisibility(View.VISIBLE)
                        }

                        override fun onEnd() {
                            socialThreeHolder.imgGif.setVisibility(View.GONE)
                        }
                    })
                    for (j in 1..4) {
                        val id = mContext.getResources().getIdentifier(
                                "comiclist_collection_icon$j", "drawable",
                                mContext.getPackageName()
                        )
                        val drawable = mContext.getResources().getDrawable(id)
                        frameAnimation?.addFrame(drawable, 100)
                    }
                    frameAnimation?.setOneShot(true)
                    socialThreeHolder.imgGif.setImageDrawable(frameAnimation)
                    // A liked item only replays the animation. A logged-out user is sent to sign
                    // in first, and after success the favourite is sent without the animation. A
                    // logged-in user gets both the animation and the favourite.
                    if (item.isLiked) {
                        playFrameAnimation()
                    } else {
                        if (!UserInfoManager.isLogin()) {
                            SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                                override fun onFail(errorCode: Int) {}
                                override fun onSuccess() {
                                    // i is the row index captured at bind time. It goes to
                                    // submitFavorite as pos, and it is not the index into list.
                                    submitFavorite(
                                            item, socialThreeHolder.imgLike, i,
                                            highlightViewType
                                    )
                                }
                            })
                            return
                        }
                        playFrameAnimation()
                        submitFavorite(
                                item, socialThreeHolder.imgLike, i,
                                highlightViewType
                        )
                    }
                }
            })
            socialThreeHolder.imgHead.setOnClickListener { v: View? ->
                clickListener.onClickUser(item)
            }
            socialThreeHolder.tvName.setOnClickListener { v: View? ->
                clickListener.onClickUser(item)
            }
            // A liked item is unfavourited at once. An unliked one needs a login first, as in the
            // double tap path, before submitFavorite runs.
            socialThreeHolder.imgLike.setOnClickListener { v: View? ->

                //取消收藏
                if (item.isLiked) {
                    // Unfavouriting passes false straight to doSocialFave and never goes through
                    // submitFavorite, so highlightViewType plays no part here.
                    SocialFavUtil.doSocialFave(mContext, "" + item.id, false)
                } else {
                    if (!UserInfoManager.isLogin()) {
                        SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                            override fun onFail(errorCode: Int) {}
                            override fun onSuccess() {
                                submitFavorite(
                                        item, socialThreeHolder.imgLike, i,
                                        highlightViewType
                                )
                            }
                        })
                        return@setOnClickListener
                    }
                    submitFavorite(item, socialThreeHolder.imgLike, i, highlightViewType)
                }
            }
            // Without a creator the repost line is hidden. With one, the creator's name shows and
            // a tap opens that creator's space.
            if (item.creator == null) {
                socialThreeHolder.lltReproducedInfo.setVisibility(View.GONE)
            } else {
                socialThreeHolder.lltReproducedInfo.setVisibility(View.VISIBLE)
                socialThreeHolder.tvReproductedUsername.setText(item.creator!!.nickName)
                socialThreeHolder.lltReproducedInfo.setOnClickListener { v: View? ->
                    JumpUtil.openUserSpace(mContext, item.creator!!.userId)
                }
            }
        } else if (itemViewType == ItemViewType.socialTwo) {
            val socialTwoHolder = viewHolder as SocialTwoHolder

            // skip the two header rows and the ad rows placed before this position
            var pos = i - 2
            if (!GoogleSubscriptionUtil.isSubscribed()) {
                // Ad rows before row i number (i - i % 10) / 10, plus one when i % 10 is above 4.
                // Row 5 gives 5 - 1 - 2 = 2, row 13 gives 13 - 1 - 2 = 10, and row 15 gives 15 - 2
                // - 2 = 11. This mapping assumes the ad layout that getItemViewType uses while
                // columnStyle is not 12.
                val stampType = i % 10
                pos =
                        i - (if (stampType > 4) (i - stampType) / 10 + 1 else (i - stampType) / 10) - 2
            }
            val item = list[pos]
            if (item.hasGif) {
                socialTwoHolder.rlVideo.setVisibility(View.VISIBLE)
            } else {
                socialTwoHolder.rlVideo.setVisibility(View.GONE)
            }
            // A null or empty intro hides the text line; any other intro is shown.
            if (item.intro.equals("") || item.intro == null) {
                socialTwoHolder.tv_content.setVisibility(View.GONE)
            } else {
                socialTwoHolder.tv_content.setText(item.intro)
                socialTwoHolder.tv_content.setVisibility(View.VISIBLE)
            }
            //长按复制文本信息
            socialTwoHolder.tv_content.setOnLongClickListener {
                // The long press copies the trimmed intro text to the clipboard and shows a
                // confirmation toast.
                val cmb = mContext.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setText(socialTwoHolder.tv_content.getText().toString().trim())
                SystemBlackToast(mContext, mContext.getString(R.string.mojiworld_copy_success))
                // Returning false marks the long press as not consumed, so the view's own
                // long-press handling can still run.
                false
            }
            //加载头像
            item.author!!.avatarUrl = HttpsUtil.toHttps(item.author!!.avatarUrl)
            Glide.with(mContext)
                    .load(item.author!!.avatarUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop())).error(R.drawable.me_unlogin)
                    .into(socialTwoHolder.imgHead)
            //加载昵称
            socialTwoHolder.tvName.text = item.author!!.nickName

            //加载用户上传图片
            item.previewImg = HttpsUtil.toHttps(item.previewImg)
            val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext)
            if (cacher.getBitmap(item.previewImg) == null) {
                val downloader = ImageDownloader(item.previewImg, { _, _ -> }, cacher)
                downloader.startDownload()
            }
            Glide.with(mContext)
                    .load(item.previewImg).into(object : ImageViewTarget<Drawable>(socialTwoHolder.imgContent) {
                        override fun onLoadStarted(placeholder: Drawable?) {
                            super.onLoadStarted(placeholder)
                            socialTwoHolder.progressBar.setVisibility(View.VISIBLE)
                        }

                        override fun setResource(resource: Drawable?) {
                            socialTwoHolder.progressBar.setVisibility(View.GONE)
                            socialTwoHolder.imgContent.setImageDrawable(resource)
                        }
                    })
            // The like count is shown as a plain number, and tapping it opens the users who liked
            // this item, by its id.
            socialTwoHolder.tvLikeNumbers.text = "" + item.likeCount
            socialTwoHolder.tvLikeNumbers.setOnClickListener { v: View? -> JumpUtil.openLikeUsers(mContext, item.id) }
            socialTwoHolder.imgLike.setSelected(item.isLiked)
            socialTwoHolder.rlContent.setOnClickListener(object : DoubleClickListener() {
                override fun onSingleClick(v: View?) {
                    if (v != null) {
                        clickListener.onItemClick(item, v)
                    }
                }

                override fun onDoubleClcik(v: View?) {
                    frameAnimation = MyFrameAnimation()
                    frameAnimation?.setOnFrameAnimationListener(object : MyFrameAnimation.OnFrameAnimationListener {
                        override fun onStart() {
                            socialTwoHolder.imgGif.setVisibility(View.VISIBLE)
                        }

                        override fun onEnd() {
                            socialTwoHolder.imgGif.setVisibility(View.GONE)
                        }
                    })
                    for (j in 1..4) {
                        val id = mContext.getResources().getIdentifier(
                                "comiclist_collection_icon$j", "drawable",
                                mContext.getPackageName()
                        )
                        val drawable = mContext.getResources().getDrawable(id)
                        frameAnimation?.addFrame(drawable, 100)
                    }
                    frameAnimation?.setOneShot(true)
                    socialTwoHolder.imgGif.setImageDrawable(frameAnimation)
                    if (item.isLiked) {
                        playFrameAnimation()
                    } else {
                        if (!UserInfoManager.isLogin()) {
                            SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                                override fun onFail(errorCode: Int) {}
                                override fun onSuccess() {
                                    submitFavorite(
                                            item, socialTwoHolder.imgLike, i,
                                            highlightViewType
                                    )
                                }
                            })
                            return
                        }
                        playFrameAnimation()
                        submitFavorite(
                                item, socialTwoHolder.imgLike, i,
                                highlightViewType
                        )
                    }
                }
            })
            // Both menu views call onClickMenu with the item and the view that was tapped.
            socialTwoHolder.imgMenu.setOnClickListener { v: View -> clickListener.onClickMenu(item, v) }
            socialTwoHolder.ivMenu.setOnClickListener { v: View -> clickListener.onClickMenu(item, v) }
            socialTwoHolder.imgHead.setOnClickListener { v: View? -> clickListener.onClickUser(item) }
            socialTwoHolder.tvName.setOnClickListener { v: View? -> clickListener.onClickUser(item) }
            socialTwoHolder.imgShare.setOnClickListener { v: View? -> clickListener.onClickShare(item) }
            socialTwoHolder.imgLike.setOnClickListener { v: View? ->

                //取消收藏
                if (item.isLiked) {
                    SocialFavUtil.doSocialFave(mContext, "" + item.id, false)
                } else {
                    if (!UserInfoManager.isLogin()) {
                        SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                            override fun onFail(errorCode: Int) {}
                            override fun onSuccess() {
                                submitFavorite(
                                        item, socialTwoHolder.imgLike, i,
                                        highlightViewType
                                )
                            }
                        })
                        return@setOnClickListener
                    }
                    submitFavorite(item, socialTwoHolder.imgLike, i, highlightViewType)
                }
            }
            // A comment count of zero or below shows as empty text, not 0.
            socialTwoHolder.tvCommentNum.text =
                if (item.commentCount > 0) item.commentCount.toString() + "" else ""
            socialTwoHolder.imgComment.setOnClickListener { v: View? -> clickListener.onCommentClick(item) }
            socialTwoHolder.tvCommentNum.setOnClickListener { v: View? -> clickListener.onCommentClick(item) }
            // The menu icon and the repost line are never shown together: a repost hides the menu
            // icon.
            if (item.creator == null) {
                socialTwoHolder.lltReproducedInfo.setVisibility(View.GONE)
                socialTwoHolder.imgMenu.setVisibility(View.VISIBLE)
            } else {
                socialTwoHolder.imgMenu.setVisibility(View.GONE)
                socialTwoHolder.lltReproducedInfo.setVisibility(View.VISIBLE)
                socialTwoHolder.tvReproductedUsername.text = item.creator!!.nickName
                socialTwoHolder.lltReproducedInfo.setOnClickListener { v: View? ->
                    JumpUtil.openUserSpace(mContext, item.creator!!.userId)
                }
            }
        } else if (itemViewType == ItemViewType.social) {
            val socialHolder = viewHolder as SocialHolder

            // skip the two header rows and the ad rows placed before this position
            var pos = i - 2
            if (!GoogleSubscriptionUtil.isSubscribed()) {
                // Uses the same row-to-index mapping as the two-column layout. Row 25 has i % 10
                // of 5, so rows 4, 14 and 24 are its 3 ads, and it maps to 25 - 3 - 2 = 20.
                val stampType = i % 10
                pos =
                        i - (if (stampType > 4) (i - stampType) / 10 + 1 else (i - stampType) / 10) - 2
            }
            val item = list[pos]
            if (item.hasGif) {
                socialHolder.rlVideo.setVisibility(View.VISIBLE)
            } else {
                socialHolder.rlVideo.setVisibility(View.GONE)
            }
            //加载头像
            item.author!!.avatarUrl = HttpsUtil.toHttps(item.author!!.avatarUrl)
            Glide.with(mContext)
                    .load(item.author!!.avatarUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop())).error(R.drawable.me_unlogin)
                    .into(socialHolder.imgHead)
            //加载昵称
            socialHolder.tvName.text = item.author!!.nickName
            // createTimeUtc is turned into relative time text by DailyUtil.
            socialHolder.tv_time.text = DailyUtil.formatRelativeTime(mContext, item.createTimeUtc)
            if (item.intro.equals("") || item.intro == null) {
                socialHolder.tv_content.setVisibility(View.GONE)
            } else {
                socialHolder.tv_content.setText(item.intro)
                socialHolder.tv_content.setVisibility(View.VISIBLE)
            }
            //长按复制文本信息
            socialHolder.tv_content.setOnLongClickListener {
                val cmb = mContext.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setText(socialHolder.tv_content.getText().toString().trim())
                SystemBlackToast(mContext, mContext.getString(R.string.mojiworld_copy_success))
                false
            }
            //加载用户上传图片
            item.previewImg = HttpsUtil.toHttps(item.previewImg)
            val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext)
            if (cacher.getBitmap(item.previewImg) == null) {
                val downloader = ImageDownloader(item.previewImg, { _, _ -> }, cacher)
                downloader.startDownload()
            }
            Glide.with(mContext)
                    .load(item.previewImg).into(object : ImageViewTarget<Drawable>(socialHolder.imgContent) {
                        override fun onLoadStarted(placeholder: Drawable?) {
                            super.onLoadStarted(placeholder)
                            socialHolder.progressBar.setVisibility(View.VISIBLE)
                        }

                        override fun setResource(resource: Drawable?) {
                            socialHolder.progressBar.setVisibility(View.GONE)
                            socialHolder.imgContent.setImageDrawable(resource)
                        }
                    })
            // The remix label shows only for items that allow remixing, and tapping it calls
            // onClickRemix.
            socialHolder.tvRemix.setVisibility(if (item.canRemix) View.VISIBLE else View.GONE)
            socialHolder.tvLikeNumbers.text = "" + item.likeCount
            socialHolder.tvLikeNumbers.setOnClickListener { v: View? -> JumpUtil.openLikeUsers(mContext, item.id) }
            socialHolder.imgLike.setSelected(item.isLiked)
            // The like count switches between two fixed text colours, the first for liked items.
            // It is set both ways so a recycled holder does not keep the previous item's colour.
            if (item.isLiked) {
                socialHolder.tvLikeNumbers.setTextColor(Color.parseColor("#FF8282"))
            } else {
                socialHolder.tvLikeNumbers.setTextColor(Color.parseColor("#8A9197"))
            }
            val finalSocialHolder = socialHolder
            // Posted so the size is computed after layout. Before layout, rlContent's width is 0
            // and the image height would come out as 0.
            socialHolder.rlContent.post(Runnable { applyPreviewSize(finalSocialHolder, item) })
            //添加点击事件
            socialHolder.rlContent.setOnClickListener(object : DoubleClickListener() {
                override fun onSingleClick(v: View?) {
                    if (v != null) {
                        clickListener.onItemClick(item, v)
                    }
                }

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
                    for (j in 1..4) {
                        val id = mContext.getResources().getIdentifier(
                                "comiclist_collection_icon$j", "drawable",
                                mContext.getPackageName()
                        )
                        val drawable = mContext.getResources().getDrawable(id)
                        frameAnimation?.addFrame(drawable, 100)
                    }
                    frameAnimation?.setOneShot(true)
                    socialHolder.imgGif.setImageDrawable(frameAnimation)
                    if (item.isLiked) {
                        playFrameAnimation()
                    } else {
                        if (!UserInfoManager.isLogin()) {
                            SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                                override fun onFail(errorCode: Int) {}
                                override fun onSuccess() {
                                    submitFavorite(item, socialHolder.imgLike, i, highlightViewType)
                                }
                            })
                            return
                        }
                        playFrameAnimation()
                        submitFavorite(item, socialHolder.imgLike, i, highlightViewType)
                    }
                }
            })
            socialHolder.imgMenu.setOnClickListener { view: View ->
                clickListener.onClickMenu(
                        item,
                        view
                )
            }
            socialHolder.ivMenu.setOnClickListener { view: View ->
                clickListener.onClickMenu(
                        item,
                        view
                )
            }
            socialHolder.imgHead.setOnClickListener { view: View ->
                clickListener.onClickUser(
                        item
                )
            }
            socialHolder.tvName.setOnClickListener { view: View ->
                clickListener.onClickUser(
                        item
                )
            }
            socialHolder.imgShare.setOnClickListener { view: View ->
                clickListener.onClickShare(
                        item
                )
            }
            socialHolder.imgLike.setOnClickListener { view: View ->

                //取消收藏
                if (item.isLiked) {
                    SocialFavUtil.doSocialFave(mContext, "" + item.id, false)
                } else {
                    if (!UserInfoManager.isLogin()) {
                        SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                            override fun onFail(errorCode: Int) {}
                            override fun onSuccess() {
                                submitFavorite(item, socialHolder.imgLike, i, highlightViewType)
                            }
                        })
                        return@setOnClickListener
                    }
                    submitFavorite(item, socialHolder.imgLike, i, highlightViewType)
                }
            }
            socialHolder.tvCommentNum.text =
                if (item.commentCount > 0) item.commentCount.toString() + "" else ""
            socialHolder.imgComment.setOnClickListener { view: View ->
                clickListener.onCommentClick(
                        item
                )
            }
            socialHolder.tvCommentNum.setOnClickListener { view: View ->
                clickListener.onCommentClick(
                        item
                )
            }
            socialHolder.tvRemix.setOnClickListener { view: View ->
                clickListener.onClickRemix(
                        item
                )
            }
            if (item.creator == null) {
                socialHolder.lltReproducedInfo.setVisibility(View.GONE)
                socialHolder.imgMenu.setVisibility(View.VISIBLE)
            } else {
                socialHolder.imgMenu.setVisibility(View.GONE)
                socialHolder.lltReproducedInfo.setVisibility(View.VISIBLE)
                socialHolder.tvReproductedUsername.text = item.creator!!.nickName
                socialHolder.lltReproducedInfo.setOnClickListener { view: View ->
                    JumpUtil.openUserSpace(
                            mContext,
                            item.creator!!.userId
                    )
                }
            }
        } else if (itemViewType == ItemViewType.footer) {
            // Binds through the footerView field set in onCreateViewHolder, not through
            // viewHolder. Each bind sets a new listener that calls onFooterClick whatever the
            // loading state.
            footerView?.setLoadingState(loadingState)
            footerView?.setOnClickListener { v: View? ->
                clickListener.onFooterClick()
            }
        } else if (itemViewType == ItemViewType.advert) {
            val advHolder = viewHolder as AdvHolder
            // Ad rows have i % 10 equal to 4, so the slot index is (i - 4) / 10: row 4 is slot 0,
            // row 14 is slot 1 and row 24 is slot 2. A banner loads only when that slot already
            // exists in bannerSlots, and binds of row 0 and of earlier ad rows add those slots.
            val stampType = i % 10
            if (stampType > 4) {
                if ((i - stampType) / 10 + 1 < bannerSlots.size) {
                    loadBannerAd(mContext, advHolder)
                }
            } else {
                if ((i - stampType) / 10 < bannerSlots.size) {
                    loadBannerAd(mContext, advHolder)
                }
            }
        }
        // This records banner slots while row 0 and each ad row are bound. It runs after the ad
        // branch above, so slots added in this call only count for later binds. Division truncates
        // toward zero: i = 0 gives slot (0 - 1) / 10 = 0, i = 4 gives (4 - 5 + 1) / 10 + 1 = 1, and i
        // = 14 gives 10 / 10 + 1 = 2.
        if (!GoogleSubscriptionUtil.isSubscribed() && (i % 10 == 4 || i == 0) && columnStyle != 12) {
            val stampType = (i + 1) % 10
            if (stampType > 4) {
                val finalTag = (i - stampType + 1) / 10 + 1
                // Padding up to finalTag keeps the size at the highest slot seen plus one. A
                // repeated bind of the same row adds nothing.
                while (bannerSlots.size <= finalTag) {
                    bannerSlots.add("banner")
                }
            } else {
                val finalTag = (i - stampType) / 10
                while (bannerSlots.size <= finalTag) {
                    bannerSlots.add("banner")
                }
            }
        }
    }

    /**
     * A type from 0 to 5 sends the favourite with its row and type through doSocialFaveTwo. Any
     * other type, including the default highlightViewType of -1, uses doSocialFave without them.
     * Both calls pass true, so this method only adds favourites.
     */
    fun submitFavorite(item: SocialItem, view: View, pos: Int, type: Int) {
        if (type == 0 || type == 1 || type == 2 || type == 3 || type == 4 || type == 5) {
            SocialFavUtil.doSocialFaveTwo(mContext, "" + item.id, true, pos, type)
        } else {
            SocialFavUtil.doSocialFave(mContext, "" + item.id, true)
        }
    }

    //广告代码
    private fun loadBannerAd(mContext: Activity, advHolder: AdvHolder) {
        // Subscribers get no banner even when the ad row and its slot exist.
        if (GoogleSubscriptionUtil.isSubscribed()) {
            return
        }
        // A new AdView is made on every ad bind. Any AdView already in the container is destroyed
        // and removed first, so each container holds one.
        val adView = AdView(mContext)
        this.adView = adView
        adView.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        advHolder.adHeightLayout.setVisibility(View.VISIBLE)
        advHolder.nativeAdContainer.setVisibility(View.VISIBLE)
        advHolder.expressContainer.setVisibility(View.GONE)
        (advHolder.nativeAdContainer.getChildAt(0) as? AdView)?.destroy()
        advHolder.nativeAdContainer.removeAllViews()
        advHolder.nativeAdContainer.addView(adView)
        // columnStyle 2 uses the standard banner size. Otherwise the width is half of the px2dip
        // screen width minus 10, and the height is five sixths of that width. A width of 360 gives
        // 170 by 170 * 5 / 6 = 141 after integer truncation.
        if (columnStyle == 2) {
            adView.setAdSize(AdSize.BANNER)
        } else {
            val scale = CommonUtils.px2dip(
                    mContext,
                    ScreenConstants.getScreenWidth()
            )
            val adWidth = scale / 2 - 10
            val adHeight = adWidth * 5 / 6
            val adSize = AdSize(adWidth, adHeight)
            adView.setAdSize(adSize)
        }
        // The listener takes no action on load or failure, so a failed load changes no visibility
        // set above.
        adView.setAdListener(HotSocialAdapterBannerAdListener())
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    //加载顶部模板数据
    fun loadTemplateData(isReset: Boolean, mHolder: TemplateHolder) {
        // Callbacks update the holder passed in. A failure hides the strip and shows the fail
        // layout, whose retry tap calls this again. The empty string and pageSize go unchanged
        // into every request.
        SSDataProvider.requestTmplCompositions(isReset, mContext, pageSize, "", object : BaseReqListener<SocialResponse>() {
            override fun onFail(types: ServerErrorTypes?) {
                mHolder.hotSocialList.setVisibility(View.GONE)
                mHolder.loadFailLayout.setVisibility(View.VISIBLE)
            }

            override fun onSuccess(result: SocialResponse) {
                mHolder.hotSocialList.setVisibility(View.VISIBLE)
                mHolder.loadFailLayout.setVisibility(View.GONE)
                // The strip always asks for the first page: the answer replaces the items held.
                hotItems.clear()
                hotItems.addAll(result.data)
                // templateAdapter must exist by this point. It is set in the first row-0 setup,
                // which runs before the first request from that bind or from the retry button.
                templateAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Footer holders also store their view in footerView, so later state changes reach the footer
     * created most recently, and it is given the current loadingState at once.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val from = LayoutInflater.from(viewGroup.context)
        return if (i == ItemViewType.footer) {
            //footer view
            val item = from.inflate(R.layout.normal_footer_item, viewGroup, false)
            footerView = item.findViewById(R.id.footview)
            if (footerView != null) {
                footerView!!.setLoadingState(loadingState)
            }
            OnlyShowViewHolder(item)
        } else if (i == ItemViewType.advert) {
            AdvHolder(from.inflate(R.layout.li_social_advitem, viewGroup, false))
        } else if (i == ItemViewType.hotTemplate) {
            TemplateHolder(from.inflate(R.layout.hot_social_top, viewGroup, false))
        } else if (i == ItemViewType.column) {
            ColumnHolder(from.inflate(R.layout.public_column_type, viewGroup, false))
        } else if (i == ItemViewType.socialTwo) {
            SocialTwoHolder(from.inflate(R.layout.li_socail_item_two, viewGroup, false))
        } else if (i == ItemViewType.socialThree) {
            SocialThreeHolder(from.inflate(R.layout.li_socail_item_three, viewGroup, false))
        } else {
            // Every view type not matched above gets a SocialHolder, including a columnStyle value
            // that equals none of the listed types.
            SocialHolder(from.inflate(R.layout.li_socail_item, viewGroup, false))
        }
    }

    /**
     * Under a StaggeredGridLayoutManager, rows whose view type is 6, 10 or 1 are stretched across
     * every column. Under any other layout manager the params are not the staggered kind, and
     * nothing changes.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // layoutPosition is read when the holder attaches, after layout has placed it.
        val position = holder.layoutPosition
        if (getItemViewType(position) == 6 || getItemViewType(position) == 10 || getItemViewType(
                        position
                ) == 1
        ) {
            val layoutParams = holder.itemView.layoutParams
            if (layoutParams != null && layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                layoutParams.setFullSpan(true)
            }
        }
    }

    /**
     * The flag keeps its value and is read on each bind of row 0. While it is true, every such
     * bind reloads from the server, skipping the cache.
     */
    fun setSearch(refresh: Boolean) {
        this.refresh = refresh
    }

    /**
     * Views of row 0: the nested template list, the layout shown when loading fails, and the retry
     * text.
     */
    inner class TemplateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val hotSocialList: RecyclerView
        val loadFailLayout: LinearLayout
        val retryView: TextView

        init {
            hotSocialList = itemView.findViewById(R.id.lv_hot_social)
            loadFailLayout = itemView.findViewById(R.id.ll_loadfail)
            retryView = itemView.findViewById(R.id.tv_retry)
        }
    }

    /**
     * The three column tabs of row 1. Each tab's background marks whether it is selected.
     */
    inner class ColumnHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val columnOne: RelativeLayout
        val columnTwo: RelativeLayout
        val columnThree: RelativeLayout

        init {
            columnOne = itemView.findViewById(R.id.rl_column_1)
            columnTwo = itemView.findViewById(R.id.rl_column_2)
            columnThree = itemView.findViewById(R.id.rl_column_3)
        }
    }

    // Sizes the preview image from the "_<width>x<height>." part of its url
    private fun applyPreviewSize(holder: SocialHolder, item: SocialItem) {
        // Read after layout because of the post in onBindViewHolder. This width sets the image
        // width and also scales its height.
        val rlWidth = holder.rlContent.getWidth()
        // The last '_' in the url starts the size part. With no '_' the size is left as it was.
        // For '..._600x800.jpg' shown 300 wide, the height is 300 * 800 /
        // 600 = 400.
        val widthIndex = item.previewImg.lastIndexOf("_")
        if (widthIndex < 0) return
        var temp = item.previewImg.substring(widthIndex + 1)
        val heightIndex = temp.indexOf("x", 0, false)
        if (heightIndex < 0) return
        val temp2 = temp.substring(heightIndex + 1)
        val imgWidth = temp.substring(0, heightIndex)
        val endTageIndex = temp2.indexOf(".", 0, false)
        if (endTageIndex < 0) return
        val imgHeight = temp2.substring(0, endTageIndex)
        // The cast needs imgContent to sit inside a RelativeLayout; any other params type throws
        // here.
        val param = holder.imgContent.getLayoutParams() as RelativeLayout.LayoutParams
        // A missing part, a non-number or a width of 0 leaves the size as it was.
        val parsedWidth = imgWidth.toIntOrNull()
        val parsedHeight = imgHeight.toIntOrNull()
        if (parsedWidth == null || parsedHeight == null || parsedWidth == 0) return
        // Integer math truncates: '..._600x801.jpg' shown 300 wide gives 300 * 801 / 600 = 400.
        param.height =
                rlWidth * parsedHeight / parsedWidth
        param.width = rlWidth
        holder.imgContent.setLayoutParams(param)
    }

    /**
     * Views of an ad row. loadBannerAd shows adHeightLayout and nativeAdContainer, hides
     * expressContainer, and places the banner in nativeAdContainer.
     */
    inner class AdvHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adHeightLayout: RelativeLayout
        val expressContainer: FrameLayout
        val nativeAdContainer: FrameLayout

        init {
            adHeightLayout = itemView.findViewById(R.id.rl_ad_height)
            expressContainer = itemView.findViewById(R.id.express_container)
            nativeAdContainer = itemView.findViewById(R.id.fl_native_ad)
        }
    }


    //图标点击事件
    interface SocialClickListener {
        /**
         * Single tap on an item's content area. The tapped view is passed only when it is not
         * null.
         */
        fun onItemClick(item: SocialItem, view: View)
        /**
         * Fired by the template strip's adapter, which supplies the item, the view and its
         * position.
         */
        fun onItemClickTemplate(item: SocialItem, view: View, pos: Int)
        /**
         * The three column callbacks fire after the tab row has already repainted itself.
         */
        fun onColumnOneClick()
        fun onColumnTwoClick()
        fun onColumnThreeClick()
        /**
         * Tapping either the avatar or the name calls this with the post's item.
         */
        fun onClickUser(item: SocialItem)
        fun onClickRemix(item: SocialItem)
        fun onClickMenu(item: SocialItem, view: View)
        fun onClickShare(item: SocialItem)
        fun onCommentClick(item: SocialItem)
        /**
         * Tap on the footer view, whatever loading state it shows.
         */
        fun onFooterClick()
    }
}
