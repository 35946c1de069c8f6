/*
 * Backs a staggered search-results grid: row 0 is a header with hot keywords, a head-count chooser
 * and an empty-result notice, and each later row shows list[row - 1] as a cartoon cell (resource
 * type 1 or GIF) or an emoticon cell. Binding a cell picks its image: with no cache hit and a
 * preview path, Fresco loads the preview; otherwise a placeholder is set and SSRenderUtil renders
 * into the holder. The heart icon mirrors DBManage favourite state and toggles through
 * SSDataProvider, gated by sign-in, opening SubscriptionActivity when an add is refused. Header
 * and image taps leave through listener, which the gender chooser requires to be set.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.searchs

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.raltanor.datas.cache.FileCacher
import com.raltanor.datas.cache.cachers.EmoticonGifCache
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.data.MCClientProvider
import net.telrevan.aimee.emoticon.adapter.anewadapters.ItemViewType
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.fragment.HomeCGHotwordsView
import net.telrevan.aimee.emoticon.holder.GV_Cartoon_Holder
import net.telrevan.aimee.emoticon.holder.GV_Emotion_Holder
import net.telrevan.aimee.emoticon.listenerinterface.OnHotWordsChangeListerner
import net.telrevan.aimee.emoticon.util.CommonUtils
import net.telrevan.aimee.emoticon.view.HeadCountChooseViewAllSearch
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.KUtil
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.aimee.utils.VersionUtil
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.event.EventTypes
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes
import net.telrevan.event.operators.EventManager
import net.telrevan.renderutils.SSRenderCachPathUtil
import net.telrevan.renderutils.SSRenderUtil
import org.jcodec.common.StringUtils

/**
 * list is indexed with an offset of one in every bind and type lookup, because row 0 is always the
 * header.
 */
class SearchCEAdapter(
    val mContext: Activity,
    private var curPCount: String,
    private var list: ArrayList<UIRandomCaricatureBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives header and image-tap events; image and keyword taps are dropped while it is null.
     */
    var listener: SearchCEListerner? = null
    /**
     * Read only when the header row is bound, so a change shows after the owner rebinds row 0.
     */
    private var showEmptyView = false
    /**
     * Holds the AdView made by the latest loadBanner call; each call replaces it, so only the
     * newest banner stays referenced here.
     */
    private var adView: AdView? = null
    /**
     * Only its size is read: an advertisement row loads a banner only while its computed slot
     * index is below that size, so an empty list means no banner.
     */
    private var advSlots = ArrayList<String>()


    /**
     * Called by FavoriseLoginListener after sign-in. A true result from addFavoriteCartoon marks
     * the button selected and the bean favourited; false is treated as the favourites limit, shown
     * with a toast before the subscription screen opens.
     */
    internal fun favoriseCartoon(bean: UICartoonBean, view: View) {
        if (SSDataProvider.addFavoriteCartoon(mContext, bean.toFavBean())) {
            view.isSelected = true
            bean.hasFavorate = true
            SystemBlackToast(
                mContext,
                mContext.getString(R.string.emoticons_addfavorite)
            )
        } else {
            SystemBlackToast(
                mContext,
                mContext.resources.getString(R.string.favorite_caricatures_reach_limit)
            )
            SubscriptionActivity.launch(mContext)
        }
    }

    /**
     * Adds the bean through isFavorite, which performs the add rather than a lookup. Success
     * selects the button and toasts; a refusal opens the subscription screen and then shows a
     * limit toast worded for caricatures or stickers.
     */
    private fun favoriseEmotion(bean: UIRandomCaricatureBean, view: View, id: Int) {
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            bean.getNeedPayView()
        }
        if (isFavorite(bean)) {
            view.isSelected = true
            bean.setHasFavorate(true)
            SystemBlackToast(mContext, mContext.getString(R.string.emoticons_addfavorite))
        } else {
            // Same split as getItemViewType: type 1 or any GIF counts as a caricature, so for
            // example type 2 without a GIF uses the sticker message.
            val limitRes = if (bean.getResourceTypeId() == 1 || bean.getHasGif())
                R.string.favorite_caricatures_reach_limit else R.string.favorite_stickers_reach_limit
            SubscriptionActivity.launch(mContext)
            SystemBlackToast(mContext, mContext.resources.getString(limitRes))
        }
    }

    /**
     * The heart starts enabled with its selection copied from hasFavorate, which the bind code
     * sets from DBManage just before this call. Taps go to onLikeClick, where the selected state
     * decides add versus remove.
     */
    private fun bindFavoriseButton(view: View, bean: UIRandomCaricatureBean, pos: Int, needPay: Boolean) {
        view.isEnabled = true
        view.isSelected = bean.getHasFavorate()
        val resourceCode = bean.getResourceCode()
        // The resource code is read once at bind time and passed on to the like and cancel event
        // logs.
        view.setOnClickListener { onLikeClick(view, resourceCode, this@SearchCEAdapter, bean, pos, it) }
    }


    inner class HeadChooseHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Header holder; its three views are looked up once when the holder is created, so later binds
     * reuse them.
     */
    class KeyWordsHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var headCountChooseView: HeadCountChooseViewAllSearch
            private set
        var hotwordsView: HomeCGHotwordsView
            private set
        var emptySearchView: LinearLayout
            private set

        init {
            headCountChooseView = itemView.findViewById<HeadCountChooseViewAllSearch>(R.id.headCountChooseView)
            hotwordsView = itemView.findViewById<HomeCGHotwordsView>(R.id.hotwords_view)
            emptySearchView = itemView.findViewById<LinearLayout>(R.id.ll_empty_search)
        }
    }

    /**
     * Holder for advertisement rows; loadBanner shows adbCardView and nativeAdContainer and hides
     * expressContainer.
     */
    inner class SocialAdvHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adbCardView: CardView = itemView.findViewById<CardView>(R.id.adb_cardview)
        val expressContainer: FrameLayout =
            itemView.findViewById<FrameLayout>(R.id.express_container)
        var nativeAdContainer: FrameLayout =
            itemView.findViewById<FrameLayout>(R.id.fl_native_ad)
            private set

    }

    /**
     * Performs an add, not a lookup: it stores the bean as a favourite emoticon, or as a favourite
     * cartoon when its type is 1 or it has a GIF, and returns the provider's add result.
     */
    fun isFavorite(itemBean: UIRandomCaricatureBean): Boolean {
        return if (itemBean.getResourceTypeId() != 1 && !itemBean.getHasGif())
            SSDataProvider.addFavoriteEmoticon(mContext, itemBean.toUIEmoticonBean().toFavBean())
        else SSDataProvider.addFavoriteCartoon(mContext, itemBean.toUICartoonBean().toFavBean())
    }

    /**
     * One extra row for the header, kept even with no results: 0 results give 1 row, 5 results
     * give 6 rows.
     */
    override fun getItemCount(): Int {
        return if (list.size == 0) 1 else list.size + 1
    }

    /**
     * Row 0 is always the keyword header. Other rows look at list[position - 1]: position 3 reads
     * list[2], which becomes a cartoon cell when its type id is 1 or it has a GIF, and an emoticon
     * cell otherwise.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ItemViewType.keyWordsType()
        } else {
            val pos = position - 1
            if (list[pos].getResourceTypeId() == 1 || list[pos].getHasGif()) {
                ItemViewType.cartoonType()
            } else {
                ItemViewType.emoticonType()
            }
        }
    }

    /**
     * Uses the same type split as isFavorite to remove from the matching favourite store by
     * resource code; a null resource code throws here.
     */
    fun removeFavorite(itemBean: UIRandomCaricatureBean) {
        if (itemBean.getResourceTypeId() != 1 && !itemBean.getHasGif())
            SSDataProvider.removeFavoriteEmoticon(mContext, itemBean.getResourceCode()!!)
        else
            SSDataProvider.removeFavoriteCartoon(mContext, itemBean.getResourceCode()!!)
    }

    /**
     * Only stores the flag; the header shows or hides the empty-search view on its next bind.
     */
    fun setShowEmptyView(show: Boolean) {
        showEmptyView = show
    }


    /**
     * Recomputes the row type from position, so the header returns early and each cell branch
     * reads list[position - 1].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == ItemViewType.keyWordsType()) {
            val keyWordsHolder: KeyWordsHolder = holder as KeyWordsHolder
            // A new callback is set on every header bind; it forwards the word and its index to
            // listener through notifyKeywordClick.
            keyWordsHolder.hotwordsView.listerner = OnHotWordsChangeListerner { key, pos -> notifyKeywordClick(this, key, pos) }
            keyWordsHolder.hotwordsView.attachActivity(mContext)
            keyWordsHolder.headCountChooseView.setupAdapter()
            keyWordsHolder.headCountChooseView.setListerner(object :
                HeadCountChooseViewAllSearch.HeadChangedListerner {
                override fun onHeadChanged(gender: String) {
                    // An empty gender string sets the shared clientVersion on the
                    // CrashApplicationLike instance to "6", and any other value sets it to "1",
                    // before the change is passed on.
                    if (StringUtils.isEmpty(gender))
                        CrashApplicationLike.getInstance().clientVersion = "6"
                    else
                        CrashApplicationLike.getInstance().clientVersion = "1"
                    // Uses !!, so a gender change while listener is null throws.
                    listener!!.onGendersChanged(gender)
                }
            })
            if (showEmptyView)
                keyWordsHolder.emptySearchView.visibility = View.VISIBLE
            else
                keyWordsHolder.emptySearchView.visibility = View.GONE
            return
        }

        if (type == ItemViewType.cartoonType()) {
            // Cartoon rows: progress and fail views are hidden first, so a recycled holder does
            // not keep them visible from an earlier bind.
            val gvCartoonHolder: GV_Cartoon_Holder = holder as GV_Cartoon_Holder
            val pos = position - 1
            val bean = list[pos]
            gvCartoonHolder.progressView.visibility = View.INVISIBLE
            gvCartoonHolder.failView.visibility = View.INVISIBLE


            bean.getResourceTypeId()
            // A cell is locked only when the user has no subscription, the bean asks for the pay
            // view and DailyUtil has not unlocked its resource code; a subscriber therefore never
            // sees the lock.
            val needPay =
                !GoogleSubscriptionUtil.isSubscribed() && bean.getNeedPayView() && !DailyUtil.isUnlocked(
                    bean.getResourceCode()
                )

            gvCartoonHolder.nameText.visibility = View.GONE
            gvCartoonHolder.contentLayout.visibility = View.VISIBLE
            // bg
            if (bean.getHasGif()) {
                gvCartoonHolder.bgLayout2.setVisibility(View.VISIBLE)
            } else {
                gvCartoonHolder.bgLayout2.setVisibility(View.GONE)
            }
            // 卡通
            if (bean.getResourceTypeId() == 1 || bean.getHasGif()) {
                gvCartoonHolder.cartoonView.setVisibility(View.VISIBLE)

                gvCartoonHolder.favoriseIcon.visibility = View.VISIBLE
                VersionUtil.setRippleBackground(gvCartoonHolder.favoriseIcon)
                gvCartoonHolder.tipIcon.visibility = View.INVISIBLE
                gvCartoonHolder.lockIcon.visibility = View.GONE
                if (needPay) {
                    gvCartoonHolder.lockIcon.visibility = View.VISIBLE
                }
                // The tap is ignored when no listener is set. With a listener, a locked item goes
                // to onItemChecked and an unlocked one to onItemUnchecked.
                gvCartoonHolder.ssgifView.setOnClickListener {
                    onCartoonFavoriseClick(
                        this@SearchCEAdapter,
                        needPay,
                        bean,
                        gvCartoonHolder
                    )
                }
            }
            // Stays false unless the render bean is type 1 or a GIF, in which case the heart shows
            // as not favourited.
            var isFavoriteBool = false
            // True for non-subscribers; it is passed both into the cache file name and into
            // renderHeadFlag.
            val bOpenSub = !GoogleSubscriptionUtil.isSubscribed()
            val ssrenderBean = bean.toSSRenderBean()
            // This branch is chosen from the render bean built from the row, not from the row type
            // itself.
            if (ssrenderBean.getRenderType() == 1 || ssrenderBean.isGif()) {
                isFavoriteBool = DBManage.isCartoonFavorite(bean.getResourceCode()!!)
                // The cache key comes from the GIF resource id when the bean has a GIF, otherwise
                // from the plain resource id; a null id throws.
                val path = if (bean.getHasGif()) ssrenderBean.getGifResId()!! else ssrenderBean.getResId()!!
                val cGifPath = SSRenderCachPathUtil.getFinalName(
                    path, true, false, false, bOpenSub, true
                )
                val playPath = SSRenderCachPathUtil.getPlayModelPath(path)
                val cacherNormal =
                    FileCacher.getInstance(EmoticonGifCache::class.java, mContext, MCClientProvider.instance)
                // Two cache entries are checked: the play-model path and the final-name path. A
                // miss on both, or no cacher at all, leads to the preview or render step below.
                val cPathPlayModel = cacherNormal?.getFilePathFromCache(playPath)
                val filePathnotPlayModel =
                    cacherNormal?.getFilePathFromCache(cGifPath)
                if (cPathPlayModel == null && filePathnotPlayModel == null) {
                    // With no preview path the cell shows a placeholder background and renders
                    // locally; a successful render stores its path on the bean, and a failure is
                    // ignored here.
                    if (StringUtils.isEmpty(bean.getPreviewPath())) {
                        gvCartoonHolder.ssgifView.setImageDrawable(
                            mContext.getResources().getDrawable(
                                KUtil.getPublicBackgroundRes(false, false)
                            )
                        )
                        SSRenderUtil.renderHeadFlag(
                            mContext,
                            gvCartoonHolder,
                            ssrenderBean,
                            object : SSRenderUtil.SSRenderUtilListener {
                                override fun onRenderSuc(path: String) {
                                    bean.setMyRenderPath(path)
                                }

                                override fun onRenderFail() {

                                }

                            }, bOpenSub
                        )
                    } else {
                        // With a preview path, Fresco requests the same preview URL as both the
                        // low-res and the final image, reusing the view's old controller.
                        val controller = Fresco.newDraweeControllerBuilder()
                            .setLowResImageRequest(ImageRequest.fromUri(Uri.parse("https://resource-cdn.example/" + bean.getPreviewPath())))
                            .setUri(Uri.parse("https://resource-cdn.example/" + bean.getPreviewPath()))
                            .setOldController(gvCartoonHolder.ssgifView.getController())
                            .build()
                        gvCartoonHolder.ssgifView.setController(controller)
                    }
                } else {
                    // Any cache hit skips the preview and goes straight to a placeholder plus a
                    // local render, as in the no-preview case.
                    gvCartoonHolder.ssgifView.setImageDrawable(
                        mContext.getResources().getDrawable(
                            KUtil.getPublicBackgroundRes(false, false)
                        )
                    )
                    SSRenderUtil.renderHeadFlag(
                        mContext,
                        gvCartoonHolder,
                        ssrenderBean,
                        object : SSRenderUtil.SSRenderUtilListener {
                            override fun onRenderSuc(path: String) {
                                bean.setMyRenderPath(path)
                            }

                            override fun onRenderFail() {

                            }

                        }, bOpenSub
                    )
                }

            }


            // Favourite state is written to the bean before bindFavoriseButton, which copies it
            // into the heart's selected state.
            bean.setHasFavorate(isFavoriteBool)
            val favoriteView: View = gvCartoonHolder.favoriseIcon
            bindFavoriseButton(favoriteView, bean, pos, needPay)
        } else if (type == ItemViewType.emoticonType()) {
            // Emoticon rows reset the progress and fail views and compute needPay the same way as
            // cartoon rows.
            val viewHolder: GV_Emotion_Holder = holder as GV_Emotion_Holder
            val pos = position - 1
            val bean = list[pos]
            viewHolder.progressView.visibility = View.INVISIBLE
            viewHolder.failView.visibility = View.INVISIBLE

            bean.getResourceTypeId()
            val needPay =
                !GoogleSubscriptionUtil.isSubscribed() && bean.getNeedPayView() && !DailyUtil.isUnlocked(
                    bean.getResourceCode()
                )
            viewHolder.nameText.setVisibility(View.GONE)
            viewHolder.contentLayout.setVisibility(View.VISIBLE)

            // 表情
            if (bean.getResourceTypeId() == 2) {
                // Visibility, lock icon and tap handler are set only when the type id is 2.
                viewHolder.emoticonView.visibility = View.VISIBLE
                viewHolder.favoriseIcon.visibility = View.VISIBLE

                VersionUtil.setRippleBackground(viewHolder.favoriseIcon)
                viewHolder.tipIcon.visibility = View.INVISIBLE
                viewHolder.lockIcon.visibility = View.GONE
                if (needPay) {
                    viewHolder.lockIcon.visibility = View.VISIBLE
                }
                viewHolder.ssgifView.setOnClickListener {
                    onEmotionFavoriseClick(
                        this@SearchCEAdapter,
                        needPay,
                        bean,
                        viewHolder
                    )
                }
            }
            GoogleSubscriptionUtil.isSubscribed()
            var isFavoriteBool = false
            val ssrenderBean = bean.toSSRenderBean()
            // Emoticon cache keys use different getFinalName flags from cartoons and leave the
            // subscription state out.
            if (ssrenderBean.getRenderType() == 2) {
                isFavoriteBool =
                    DBManage.isEmoticonFavorite(bean.getResourceCode()!!)
                val gifPath = ssrenderBean.getResId()!!
                val cachePath = SSRenderCachPathUtil.getFinalName(
                    gifPath, false, true, false, false, true
                )
                val gifPathPlayModel = SSRenderCachPathUtil.getPlayModelPath(gifPath)
                val cacherEmoticon =
                    FileCacher.getInstance(EmoticonGifCache::class.java, mContext, MCClientProvider.instance)
                val cPathPlayModel = cacherEmoticon?.getFilePathFromCache(gifPathPlayModel)
                val filePathnotPlayModel = cacherEmoticon?.getFilePathFromCache(cachePath)
                // On a cache miss with no preview, the GIF label is hidden, the emoticon
                // placeholder is shown and the cell renders with no callback. With a preview, the
                // label shows and Fresco loads the key frame as the low-res image and the preview
                // as the final one.
                if (cPathPlayModel == null && filePathnotPlayModel == null) {
                    if (StringUtils.isEmpty(bean!!.getPreviewPath())) {
                        viewHolder.gifText.setVisibility(View.GONE)
                        viewHolder.ssgifView.setImageDrawable(
                            mContext.getResources().getDrawable(
                                KUtil.getPublicBackgroundRes(true, false)
                            )
                        )
                        SSRenderUtil.renderNoHead(
                            mContext,
                            viewHolder,
                            ssrenderBean,
                            null
                        )

                    } else {
                        viewHolder.gifText.setVisibility(View.VISIBLE)
                        val controller = Fresco.newDraweeControllerBuilder()
                            .setLowResImageRequest(ImageRequest.fromUri(Uri.parse("https://resource-cdn.example/" + bean!!.getKeyFramePath())))
                            .setUri(Uri.parse("https://resource-cdn.example/" + bean!!.getPreviewPath()))
                            .setOldController(viewHolder.ssgifView.getController())
                            .build()
                        viewHolder.ssgifView.setController(controller)
                    }
                } else {
                    // A cache hit renders locally with the GIF label hidden.
                    viewHolder.gifText.setVisibility(View.GONE)
                    viewHolder.ssgifView.setImageDrawable(
                        mContext.getResources().getDrawable(
                            KUtil.getPublicBackgroundRes(true, false)
                        )
                    )
                    SSRenderUtil.renderNoHead(
                        mContext,
                        viewHolder,
                        ssrenderBean,
                        null
                    )

                }

            }
            bean.setHasFavorate(isFavoriteBool)
            val favoriteView: View = viewHolder.favoriseIcon
            bindFavoriseButton(favoriteView, bean, pos, needPay)

        } else if (type == ItemViewType.advertisementType()) {
            val socialAdvHolder: SocialAdvHolder = holder as SocialAdvHolder
            val pos = position - 1
            // Ad rows count slots in blocks of ten data positions. For pos = 23, index 3 is above
            // 2, so the slot is (23 - 3) / 10 + 1 = 3; for pos = 21, index 1 gives slot (21 - 1) /
            // 10 = 2. A banner loads only if that slot is below advSlots.size and the user has no
            // subscription.
            val index = pos % 10
            if (index > 2) {
                val advHeadIndex = (pos - index) / 10 + 1
                if (advHeadIndex < advSlots.size) {
                    if (!GoogleSubscriptionUtil.isSubscribed()) {
                        loadBanner(mContext, socialAdvHolder)
                    }
                }
            } else {
                val advEndIndex = (pos - index) / 10
                if (advEndIndex < advSlots.size) {
                    if (!GoogleSubscriptionUtil.isSubscribed()) {
                        loadBanner(mContext, socialAdvHolder)
                    }
                }
            }
        }
    }

    /**
     * Inflates one layout per row type; any type other than advertisement, keywords or cartoon
     * falls through to the emoticon layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (type == ItemViewType.advertisementType()) {

            val itemView = inflater.inflate(R.layout.li_socail_item4search_adv, parent, false)
            return SocialAdvHolder(itemView)
        }

        if (type == ItemViewType.keyWordsType()) {
            val itemView =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.li_ct_gif_keyworditem, parent, false)
            return KeyWordsHolder(itemView)
        }

        if (type == ItemViewType.cartoonType()) {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.c_grid_item, parent, false)
            return GV_Cartoon_Holder(itemView)
        }
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.e_grid_item, parent, false)
        return GV_Emotion_Holder(itemView)
    }

    /**
     * In a staggered grid, the header at layout position 0 is stretched across all columns, while
     * other rows keep single-column spans.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        if (lp is StaggeredGridLayoutManager.LayoutParams
            && holder.layoutPosition == 0
        ) {
            val p = lp as StaggeredGridLayoutManager.LayoutParams
            p.setFullSpan(true)
        }
    }


    /**
     * Creates a fresh AdView on each call, makes it the only child of nativeAdContainer, sets the
     * standard banner size and requests an ad with an empty listener.
     */
    private fun loadBanner(activity: Activity, holder: SocialAdvHolder) {
        adView = AdView(activity)
        adView!!.setAdUnitId("YOUR_AD_UNIT_ID")
        holder!!.adbCardView!!.setVisibility(View.VISIBLE)
        holder!!.nativeAdContainer!!.setVisibility(View.VISIBLE)
        holder.expressContainer.visibility = View.GONE
        // Clearing the container first keeps a recycled holder from stacking banners.
        holder!!.nativeAdContainer.removeAllViews()
        holder!!.nativeAdContainer!!.addView(adView)
        val adWidthRatio = 5
        val adHeightRatio = 6
        val screenWidth = ScreenConstants.getScreenWidth()

        val screenOldWidth = CommonUtils.px2dip(activity, screenWidth)
        val adWidth = (screenOldWidth / 2) - 10

        var adSize = AdSize(adWidth, adWidth * adWidthRatio / adHeightRatio)
        adSize = AdSize.BANNER
        adView!!.setAdSize(adSize)
        adView!!.setAdListener(object : AdListener() {})

        val adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest)
    }

    /**
     * btnView and view are both the heart button, since bindFavoriseButton passes it twice, and
     * its selected state decides the action. When selected, the code logs cancel events, removes
     * the favourite, clears both flags and toasts. When unselected, signed-in users (the "isLogin"
     * preference) log like events and add at once, while others go to sign-in first and add only
     * on success.
     */
    private fun onLikeClick(
        btnView: View,
        resourceCode: String?,
        adapter: SearchCEAdapter,
        bean: UIRandomCaricatureBean,
        pos: Int,
        view: View
    ) {
        if (btnView.isSelected) {
            FBEvent.logEvent(FBEventTypes.Emoticon_Like_Cancel, resourceCode)
            EventManager.instance.logEvent(EventTypes.Emoticon_Like_Cancel, resourceCode)
            adapter.removeFavorite(bean)
            btnView.setSelected(false)
            bean.setHasFavorate(false)
            SystemBlackToast(
                adapter.mContext,
                adapter.mContext.getString(R.string.prompt_removed_favourite)
            )
        } else {
            if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                FBEvent.logEvent(FBEventTypes.Emoticon_Like, resourceCode)
                EventManager.instance.logEvent(EventTypes.Emoticon_Like, resourceCode)
                adapter.favoriseEmotion(bean, btnView, pos)
            } else {
                SSLoginActUtil.startSignIn(
                    adapter.mContext,
                    object : SSLoginUtil.SSLoginListerner {
                        override fun onSuccess() {
                            adapter.favoriseEmotion(bean, btnView, pos)
                        }

                        // A failed sign-in takes no action, so the heart stays unselected.
                        override fun onFail(resultCode: Int) {
                            adapter.mContext
                        }
                    })
            }
        }
    }

    /**
     * Callbacks out of the adapter: checked and unchecked carry the bean and its image view for
     * locked and unlocked taps, keyword clicks carry the word and its index, and gender changes
     * carry the chosen value, which may be empty.
     */
    interface SearchCEListerner {
        fun onItemChecked(bean: UIRandomCaricatureBean?, v: View?)
        fun onItemUnchecked(bean: UIRandomCaricatureBean?, v: View?)
        fun onKeywordClicked(v: String, position: Int)
        fun onGendersChanged(gender: String)
    }

    /**
     * Reads adapter.listener at tap time rather than at bind time, so a listener set after binding
     * still receives the tap.
     */
    fun onCartoonFavoriseClick(
        adapter: SearchCEAdapter,
        needPay: Boolean,
        bean: UIRandomCaricatureBean,
        holder: GV_Cartoon_Holder
    ) {
        val listener = adapter.listener
        if (listener != null) {
            if (needPay) {
                listener.onItemChecked(bean, holder.ssgifView)
            } else {
                listener.onItemUnchecked(bean, holder.ssgifView)
            }
        }
    }

    /**
     * Forwards a hot-word tap; nothing happens without a listener.
     */
    fun notifyKeywordClick(adapter: SearchCEAdapter, key: String, pos: Int) {
        adapter.listener?.onKeywordClicked(key, pos)
    }


    /**
     * Routes emoticon cells the same way as onCartoonFavoriseClick: locked taps go to
     * onItemChecked, unlocked ones to onItemUnchecked, and nothing happens without a listener.
     */
    fun onEmotionFavoriseClick(
        adapter: SearchCEAdapter,
        needPay: Boolean,
        bean: UIRandomCaricatureBean,
        holder: GV_Emotion_Holder
    ) {
        val listener = adapter.listener
        if (listener != null) {
            if (needPay) {
                listener.onItemChecked(bean, holder.ssgifView)
            } else {
                listener.onItemUnchecked(bean, holder.ssgifView)
            }
        }
    }

}
