package net.telrevan.aimee.emoticon.activity.socialsacts

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import com.google.gson.Gson
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.renders.local.HeadInfoBean
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_complaints.ComplaintsAct
import net.telrevan.aimee.aa_stores.StoreAdapter
import net.telrevan.aimee.aa_stores.zazzles.ZazzleObject
import net.telrevan.aimee.aa_stores.zazzles.ZazzleUtil
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.acreategifs.ComicSaveHelper
import net.telrevan.aimee.acreategifs.DrawControl
import net.telrevan.aimee.acreategifs.TakeBackGroundActivity
import net.telrevan.aimee.advs.InterstitialAdUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItemDetail
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem
import net.telrevan.aimee.cache.image.ImageCacher
import net.telrevan.aimee.cache.view.ImageDownloader
import net.telrevan.aimee.changebody.operators.HeadManager
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.emoticon.activity.comments.CommentListActivity
import net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters.SocialSourcesAdapter
import net.telrevan.aimee.emoticon.dialog.SaveShareDialog
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.dialog.headchangeviews.DetailChangeHeadAdapter
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.share.manager.ShareManager
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.loading.CommunityNotificationDialog
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.renderutils.HeadGenderFixUtil
import net.telrevan.renderutils.SSRenderUtilNew

/**
 * Detail of one post: opened with the "item" extra from a feed, or with the "id" (and "actionId")
 * extras from a message. The post is fetched again by id, which fills the screen; its composition
 * is then rendered with the user's own heads and drawn over its background, from where it is saved
 * (GIF, MP4, JPG; HD for subscribers), shared, or taken into the picture editor.
 */
class SocialDetailAct : BaseActivity(), SaveShareDialog.SaveShareDialogListerner {
    var mId = 0
    lateinit var socialItem: SocialItem
    var socialItemDetail: SocialItemDetail? = null
    /** socialItemDetail once every item has been rendered with the user's heads. */
    var socialItemDetailNew: SocialItemDetail? = null
    /** The last JPG saved with the watermark (unpaid) and without it (paid, HD). */
    var filePathWater: String? = null
    var filePathNoWater: String? = null
    /** The last GIF or MP4 saved. */
    var filePathGif: String? = null
    /** 1: a failed render shows the fail panel. */
    var isDownLoadFail = 0
    /** The post is waiting to be drawn as soon as its render completes. */
    var isRenderFail = false
    /** The post has items that move, so the GIF/picture switch is shown. */
    var isShowType = false
    /** The post has an emoticon, so its HD result is a video, otherwise a JPG. */
    var isHaveEmotion = false
    /** true draws moving items as GIF, false as still pictures. */
    var isVideo = true
    /** The canvas holds the HD render, so a further HD save need not render again. */
    var isSaveHDSuccess = false

    /** The layer of the post's items over img_bg; every draw makes a new one. */
    var drawController: DrawControl? = null
    /** The background file the canvas is drawn on: the cached original background of the post. */
    var filePaht = ""
    /** Height of the picture area, worked out from the preview size the feed passes. */
    var rlMojiworldHeight = 0
    /** Entry 0 is the background fitted to the picture area: the bitmap every save starts from. */
    var mFilterItemArrayList: ArrayList<FilterItem>? = null
    /** The heads the items are rendered with, in the order of the items' head genders. */
    var headInfoBeanList = ArrayList<HeadInfoBean>()
    var detailChangeHeadAdapter: DetailChangeHeadAdapter? = null
    val mHandler = Handler(Looper.getMainLooper())
    /** Draws the rendered post again, for instance after a GIF/picture switch. */
    val mRunnable = SocialDetailRenderFailRunnable(this)

    var dialog: SaveShareDialog? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    var storeAdapter: StoreAdapter? = null
    var zazzleUtil: ZazzleUtil? = null
    var isShowZazzle = false

    // 1: show the interstitial ad, 2: show the store sheet once
    @SuppressLint("HandlerLeak")
    var zazzleHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> loadInterstitialAd()
                2 -> if (!isShowZazzle) {
                    isShowZazzle = true
                    showZazzle()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_social_detail)
        MobileAds.initialize(this, SocialDetailAdsInitListener.INSTANCE)
        initView()
        val item = intent.getParcelableExtra<SocialItem>("item")
        if (item != null) {
            socialItem = item
            mId = item.id
            fitUIWithSocialItem()
        } else {
            mId = intent.getIntExtra("id", 0)
        }
        initSocialItemWithId()
        initRemixed()
        review()
    }

    override fun onResume() {
        super.onResume()
        // The save helpers draw DrawControl.instance, which the picture editor replaces.
        drawController?.let { DrawControl.instance = it }
    }

    override fun onDestroy() {
        zazzleHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * The picture area is as wide as the screen and as high as the preview at that width, but at
     * least 1.22 widths and at most the screen height (as ContentFragment sizes it).
     */
    private fun initView() {
        val width = intent.getIntExtra("previewImgx", 1)
        val height = intent.getIntExtra("previewImgy", 1)
        val screenWidth = ScreenConstants.getScreenWidth()
        val narrowest = (screenWidth * 1.22).toInt()
        val widest = ScreenConstants.getScreenHeight()
        val inner = screenWidth * height / width
        rlMojiworldHeight = if (inner > widest) widest else if (inner < narrowest) narrowest else inner
        findViewById<RelativeLayout>(R.id.rl_mojiworld).layoutParams.height = rlMojiworldHeight

        findViewById<View>(R.id.img_back).setOnClickListener(SocialDetailBackClickListener(this))
        findViewById<View>(R.id.llt_hd_renderfail).setOnClickListener(SocialDetailRetryRenderClickListener(this))
        findViewById<View>(R.id.tv_gif_type).setOnClickListener(SocialDetailGifTypeClickListener(this))
        findViewById<View>(R.id.tv_image_type).setOnClickListener(SocialDetailImageTypeClickListener(this))
        findViewById<View>(R.id.tv_save_gif).setOnClickListener(SocialDetailSaveGifClickListener(this))
        findViewById<View>(R.id.tv_save_video).setOnClickListener(SocialDetailSaveVideoClickListener(this))
        findViewById<View>(R.id.tv_save_jpg).setOnClickListener(SocialDetailSaveJpgClickListener(this))
        findViewById<View>(R.id.tv_share_gif).setOnClickListener(SocialDetailShareGifClickListener(this))
        findViewById<View>(R.id.tv_share_video).setOnClickListener(SocialDetailShareVideoClickListener(this))
        findViewById<View>(R.id.tv_share_jpg).setOnClickListener(SocialDetailShareJpgClickListener(this))
        findViewById<View>(R.id.btn_hd).setOnClickListener(SocialDetailSaveHdClickListener(this))
        findViewById<View>(R.id.btn_share_hd).setOnClickListener(SocialDetailShareHdClickListener(this))
        findViewById<View>(R.id.iv_isWatermark).setOnClickListener(SocialDetailWatermarkClickListener(this))
        findViewById<View>(R.id.rl_mojiworld).setOnClickListener(SocialDetailOpenEditorClickListener(this))
        findViewById<View>(R.id.rlv_headlistview).setOnTouchListener(SocialDetailTouchListener(this))
        showType()
    }

    private fun initSocialItemWithId() {
        RequestManage.Inst(this).requestGetComposition(mId, SocialDetailItemListener(this))
    }

    /** Fetches the composition (items and background); it is rendered once it is there. */
    private fun initRemixed() {
        RequestManage.Inst(this).requestGetCompositionDetails(mId, object : BaseReqListener<SocialItemDetail>() {
            override fun onSuccess(t: SocialItemDetail?) {
                if (t != null) {
                    mHandler.post(SocialDetailItemRunnable(t, this@SocialDetailAct))
                }
            }

            override fun onFail(types: ServerErrorTypes?) {
                // A deleted post is reported and closed by SocialDetailItemListener.
                if (types !== ServerErrorTypes.SoicalDeleted) {
                    SocialDetailRenderListener.showRenderFailView(this@SocialDetailAct)
                }
            }
        })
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
            imgHead.setOnClickListener(SocialDetailAuthorHeadClickListener(this))
            findViewById<TextView>(R.id.tv_name).setOnClickListener(SocialDetailAuthorNameClickListener(this))
        }
        findViewById<View>(R.id.iv_store).setOnClickListener(SocialDetailStoreClickListener(this))
        findViewById<TextView>(R.id.tv_content).text = item.intro
        findViewById<TextView>(R.id.tv_content).setOnLongClickListener(SocialDetailContentLongClickListener(this))
        findViewById<TextView>(R.id.tv_likenumbers).text = "" + item.likeCount
        findViewById<TextView>(R.id.tv_likenumbers).setOnClickListener(SocialDetailLikeCountClickListener(this))
        findViewById<TextView>(R.id.tv_commentnum).text = "" + item.commentCount
        val imgLike = findViewById<ImageView>(R.id.img_like)
        imgLike.isSelected = item.isLiked
        imgLike.setOnClickListener(SocialDetailLikeClickListener(this))
        findViewById<View>(R.id.img_comment).setOnClickListener(SocialDetailCommentClickListener(this))
        findViewById<View>(R.id.tv_commentnum).setOnClickListener(SocialDetailCommentCountClickListener(this))
        findViewById<View>(R.id.img_menu).setOnClickListener(SocialDetailMenuClickListener(this))
        findViewById<View>(R.id.img_share).setOnClickListener(SocialDetailShareClickListener(this))
        // Remix is offered until the post is drawn with the user's heads; the drawn picture then
        // opens the editor itself.
        val tvRemix = findViewById<TextView>(R.id.tv_remix)
        tvRemix.visibility = if (item.canRemix == true && drawController == null) View.VISIBLE else View.GONE
        tvRemix.setOnClickListener(SocialDetailRemixClickListener(this))
        val creator = item.creator
        val reproduced = findViewById<LinearLayout>(R.id.llt_reproduced_info)
        if (creator == null) {
            reproduced.visibility = View.GONE
        } else {
            reproduced.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_reproducted_username).text = creator.nickName
            reproduced.setOnClickListener(SocialDetailCreatorClickListener(this))
        }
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

    private fun openComments() {
        startActivity(Intent(this, CommentListActivity::class.java).putExtra("item", socialItem))
    }

    /** The GIF/picture switch: only posts with moving items have it. */
    private fun showType() {
        findViewById<View>(R.id.tv_gif_type).setBackgroundResource(if (isVideo) R.drawable.dialog_save_share_bg_white else 0)
        findViewById<View>(R.id.tv_image_type).setBackgroundResource(if (isVideo) 0 else R.drawable.dialog_save_share_bg_white)
    }

    private fun changeType(video: Boolean) {
        // Only a drawn post is drawn again; mRunnable would wait for it otherwise.
        if (socialItemDetailNew == null || drawController == null) {
            return
        }
        isVideo = video
        showType()
        findViewById<CircularProgressIndicator>(R.id.progressBar).visibility = View.VISIBLE
        mHandler.post(mRunnable)
    }

    /**
     * The head list shows one slot per head of the post; choosing another head renders the post
     * again with it.
     */
    private fun initHeadChanges(headNum: Int) {
        val headList = findViewById<RecyclerView>(R.id.rlv_headlistview)
        headList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        detailChangeHeadAdapter = DetailChangeHeadAdapter(this, headNum, false, HeadManager.getInstance().headInfos,
            object : DetailChangeHeadAdapter.DetailChangeHeadListener {
                override fun onHeadChanged(headInfoBean: HeadInfoBean, position: Int) {
                    val newList = ArrayList(headInfoBeanList)
                    newList[position] = headInfoBean
                    headInfoBeanList = newList
                    detailChangeHeadAdapter!!.mheadInfoBeanList = newList
                    gotoGifCreateByRemixAfterBmOKHD("jpg", true, false)
                }
            })
        detailChangeHeadAdapter!!.mheadInfoBeanList = headInfoBeanList
        headList.adapter = detailChangeHeadAdapter
    }

    /**
     * Renders every item with its share of headInfoBeanList: each item takes the heads from the sum
     * of the earlier items' head genders on, as JumpUtil.goToGifCreate splits them.
     */
    fun renderItems(detail: SocialItemDetail, listenerFor: (SocialResrouceItem) -> SSRenderUtilNew.SSRenderUtilListener) {
        var startIndex = 0
        for (i in detail.items.indices) {
            val item = detail.items[i]
            if (i > 0) {
                startIndex += detail.items[i - 1].resource!!.headGender.length
            }
            val heads = ArrayList(headInfoBeanList.drop(startIndex))
            item.headInfoBeanListString = Gson().toJson(heads)
            val bean = item.resource!!.toSSRenderBean()
            if (item.resource!!.resourceType == 2) {
                bean.setRenderType(2)
            }
            SSRenderUtilNew.renderHeadInfo(this, null, bean, 10 + i, listenerFor(item), false, heads)
        }
    }

    /** Renders the post with the user's heads; SocialDetailRenderListener draws it when all are done. */
    fun gotoGifCreateByRemixAfterBmOK() {
        val detail = socialItemDetail ?: return
        val sucNumber = intArrayOf(0)
        renderItems(detail) { SocialDetailRenderListener(it, sucNumber, detail.items.size, this) }
    }

    /**
     * Renders the post again in HD. changePeople only shows it (after a head change); otherwise
     * the HD result is saved, or shared with isShare, as imgType: "jpg", "gif" or "video".
     */
    fun gotoGifCreateByRemixAfterBmOKHD(imgType: String, changePeople: Boolean, isShare: Boolean) {
        val detail = socialItemDetail ?: return
        if (TextUtils.isEmpty(filePaht)) {
            return
        }
        if (!changePeople) {
            UIUtil.getInstance().showLoading(this, SocialDetailDismissCancelListener.INSTANCE)
            if (isSaveHDSuccess) {
                saveRenderedHD(imgType, isShare)
                return
            }
        }
        findViewById<CircularProgressIndicator>(R.id.progressBar).visibility = View.VISIBLE
        val sucNumber = intArrayOf(0)
        renderItems(detail) { SocialDetailRenderHdListener(it, sucNumber, detail.items.size, this, changePeople, isShare, imgType) }
    }

    private fun saveRenderedHD(imgType: String, isShare: Boolean) {
        when (imgType) {
            "jpg" -> onSaveHDJPG(isShare)
            "gif" -> if (isShare) onSaveGifMP4ShareHD(true, true) else onSaveGifMP4HD(true)
            "video" -> if (isShare) onSaveGifMP4ShareHD(false, true) else onSaveGifMP4HD(false)
        }
    }

    /**
     * Draws socialItemDetailNew over the cached background: a path that is no cache file yet is
     * looked up in the cache, or downloaded first; a failed download goes to listener.
     */
    fun gotoGifCreateByRemix(listener: JumpUtil.GotoGifCreateListener) {
        val detail = socialItemDetailNew ?: return
        if (!detail.originalBgImg.contains(".cach")) {
            val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, this)
            detail.originalBgImg = HttpsUtil.toHttps(detail.originalBgImg)
            if (cacher.getBitmap(detail.originalBgImg) == null) {
                ImageDownloader(detail.originalBgImg, GifCreateImageDownloadListener(listener, this, cacher), cacher).startDownload()
                return
            }
            detail.originalBgImg = cacher.getFilePath(detail.originalBgImg)
        }
        filePaht = detail.originalBgImg
        doWhenBgIsOk(detail)
    }

    /** A new canvas over the background at filePaht, with the rendered items of socialItemDetail. */
    fun doWhenBgIsOk(socialItemDetail: SocialItemDetail) {
        val bitmapOri = BitmapFactory.decodeFile(filePaht)
        if (bitmapOri == null) {
            SocialDetailRenderListener.showRenderFailView(this)
            return
        }
        isSaveHDSuccess = false
        this.socialItemDetail = socialItemDetail
        val rltPp = findViewById<RelativeLayout>(R.id.rlt_pp)
        rltPp.removeAllViews()
        findViewById<ImageView>(R.id.img_bg).setImageDrawable(null)
        drawController = DrawControl(this)
        rltPp.addView(drawController)
        rltPp.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fade_detail))
        val bitmapBG = initBGBitmap(bitmapOri)
        mFilterItemArrayList = arrayListOf(FilterItem(bitmapBG, -1, getString(R.string.camera_filter_nofilter_text), false, -1))
        CrashApplicationLike.cachedBitmap = bitmapBG
        val width = Ref.IntRef()
        width.element = bitmapBG.width
        // Posted so that the canvas has its size before the items are placed on it.
        drawController!!.post {
            SocialDetailRenderHdListener.renderItemsAndSave(this, width, true, false, "")
            findViewById<TextView>(R.id.tv_remix).visibility = View.GONE
            findViewById<View>(R.id.iv_isWatermark).visibility =
                if (GoogleSubscriptionUtil.isSubscribed()) View.GONE else View.VISIBLE
            UIUtil.getInstance().dismissDialog()
        }
    }

    /**
     * Fits the background into the screen width by rlMojiworldHeight, keeping its aspect ratio, and
     * gives the canvas and img_bg that size, centred.
     */
    private fun initBGBitmap(bitmapOri: Bitmap): Bitmap {
        val width = bitmapOri.width
        val height = bitmapOri.height
        val newWidth = ScreenConstants.getScreenWidth()
        val scale = if (width * 1.0f / height > newWidth * 1.0f / rlMojiworldHeight) {
            newWidth * 1.0f / width
        } else {
            rlMojiworldHeight * 1.0f / height
        }
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        val bitmapBG = Bitmap.createBitmap(bitmapOri, 0, 0, width, height, matrix, true)
        val layoutParams = drawController!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = bitmapBG.width
        layoutParams.height = bitmapBG.height
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        drawController!!.layoutParams = layoutParams
        drawController!!.setDrawSize(layoutParams.width, layoutParams.height, 0)
        val imgBg = findViewById<ImageView>(R.id.img_bg)
        imgBg.layoutParams = layoutParams
        imgBg.setImageBitmap(bitmapBG)
        return bitmapBG
    }

    /** The fitted background every save draws the canvas on; null until the post is drawn. */
    fun canvasBitmap(): Bitmap? {
        return mFilterItemArrayList?.get(0)?.filterBitmap
    }

    /** Tap on the fail panel: draws the rendered post again, or renders it again. */
    private fun retryRender() {
        findViewById<LinearLayout>(R.id.llt_hd_renderfail).visibility = View.GONE
        findViewById<CircularProgressIndicator>(R.id.progressBar).visibility = View.VISIBLE
        isDownLoadFail = 1
        if (socialItemDetail == null) {
            initRemixed()
        } else if (socialItemDetailNew != null) {
            gotoGifCreateByRemix(SocialDetailGifCreateFailRetryListener(this))
        } else {
            isRenderFail = true
            gotoGifCreateByRemixAfterBmOK()
        }
    }

    /** Remix as the feed does it: the composition again, rendered and opened in the editor. */
    private fun toRemix() {
        UIUtil.getInstance().showLoading(this, null)
        RequestManage.Inst(this).requestGetCompositionDetails(mId, object : BaseReqListener<SocialItemDetail>() {
            override fun onSuccess(t: SocialItemDetail?) {
                UIUtil.getInstance().dismissDialog()
                if (t != null) {
                    mHandler.post(SocialDetailRemixItemRunnable(t, this@SocialDetailAct))
                }
            }

            override fun onFail(types: ServerErrorTypes?) {
                UIUtil.getInstance().dismissDialog()
                if (types === ServerErrorTypes.SoicalDeleted) {
                    SocialFavUtil.tellDeleted(this@SocialDetailAct, mId, true)
                }
            }
        })
    }

    /** The drawn post, with the user's heads, in the picture editor. */
    private fun openEditor() {
        val detail = socialItemDetailNew ?: return
        if (drawController == null) {
            return
        }
        val intent = Intent(this, TakeBackGroundActivity::class.java)
        intent.putExtra("isWatermark", true)
        intent.putExtra("bean", detail)
        startActivity(intent)
    }

    /** HD is for subscribers; the subscription page resumes the HD save when it succeeds. */
    private fun saveHD(isShare: Boolean) {
        if (canvasBitmap() == null) {
            return
        }
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            SubscriptionActivity.launchWithCallBack(this, "hd", SocialDetailSubscriptionCallBack(this))
            return
        }
        gotoGifCreateByRemixAfterBmOKHD(if (isHaveEmotion) "video" else "jpg", false, isShare)
    }

    private fun showSaveShareDialog() {
        if (canvasBitmap() == null) {
            return
        }
        val type = if (isHaveEmotion) "video" else "jpg"
        if (dialog == null) {
            dialog = SaveShareDialog(this, type, true)
        }
        dialog!!.setOptions(type, true)
        dialog!!.setListener(this)
        dialog!!.showDialog()
    }

    override fun onSave(type: String?, quality: String?) {
        if (quality == "hd") {
            gotoGifCreateByRemixAfterBmOKHD(type!!, false, false)
            return
        }
        when (type) {
            "video" -> onSaveGifMP4(false)
            "gif" -> onSaveGifMP4(true)
            "jpg" -> onSaveJPG(false)
        }
    }

    override fun onShare(type: String?, quality: String?) {
        if (quality == "hd") {
            gotoGifCreateByRemixAfterBmOKHD(type!!, false, true)
            return
        }
        when (type) {
            "video" -> onSaveGifMP4Share(false, true)
            "gif" -> onSaveGifMP4Share(true, true)
            "jpg" -> onSaveJPG(true)
        }
    }

    /** Saves the canvas as a GIF or MP4 while the processing dialog shows. */
    fun onSaveGifMP4(isGif: Boolean) {
        if (canvasBitmap() == null) {
            return
        }
        UIUtil.getInstance().showProcessing(this, getString(R.string.loading_save), SocialDetailCancelListener.INSTANCE,
            SocialDetailLoadingShowListener(isGif, this))
    }

    fun onSaveGifMP4Share(isGif: Boolean, isShare: Boolean) {
        val bitmap = canvasBitmap() ?: return
        UIUtil.getInstance().showProcessing(this, getString(R.string.loading_save), SocialDetailCancelListener.INSTANCE) { dialog ->
            ComicSaveHelper.saveGifOrMp4(bitmap, isGif, dialog, SocialDetailSaveGifMp4ShareListener(this, isShare, isGif))
        }
    }

    /** HD saves follow the HD render, whose loading dialog stays until the save ends. */
    fun onSaveGifMP4HD(isGif: Boolean) {
        ComicSaveHelper.saveGifOrMp4(canvasBitmap(), isGif, null, SocialDetailSaveGifMp4HdListener(this))
    }

    fun onSaveGifMP4ShareHD(isGif: Boolean, isShare: Boolean) {
        ComicSaveHelper.saveGifOrMp4(canvasBitmap(), isGif, null, SocialDetailSaveGifMp4ShareHdListener(this, isShare, isGif))
    }

    /** The canvas as a JPG: with the watermark unless subscribed. */
    fun onSaveJPG(isShare: Boolean) {
        val bitmap = canvasBitmap() ?: return
        UIUtil.getInstance().showProcessing(this, getString(R.string.loading_save), SocialDetailCancelListener.INSTANCE) { _ ->
            val listener = object : ComicSaveHelper.ComicSaveHelperListerner2 {
                override fun onSaveSuc(path: String, pathNoWatermark: String, path3: String) {
                    UIUtil.getInstance().dismissDialog()
                    if (GoogleSubscriptionUtil.isSubscribed()) {
                        filePathNoWater = pathNoWatermark
                        onJpgSaved(pathNoWatermark, isShare)
                    } else {
                        filePathWater = path
                        onJpgSaved(path, isShare)
                    }
                }

                override fun onSaveErr(message: String) {
                    showSaveError(message)
                }
            }
            if (GoogleSubscriptionUtil.isSubscribed()) {
                ComicSaveHelper.saveSubscribed(this, bitmap, 1f, listener)
            } else {
                ComicSaveHelper.saveUnsubscribed(this, bitmap, 1f, listener)
            }
        }
    }

    /** The HD JPG: the canvas scaled up to the size of the original background, without watermark. */
    fun onSaveHDJPG(isShare: Boolean) {
        val bitmap = canvasBitmap() ?: return
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePaht, options)
        val scale = Math.max(1f, options.outWidth * 1f / bitmap.width)
        ComicSaveHelper.saveSubscribed(this, bitmap, scale, object : ComicSaveHelper.ComicSaveHelperListerner2 {
            override fun onSaveSuc(path: String, pathNoWatermark: String, path3: String) {
                UIUtil.getInstance().dismissDialog()
                filePathNoWater = pathNoWatermark
                onJpgSaved(pathNoWatermark, isShare)
            }

            override fun onSaveErr(message: String) {
                showSaveError(message)
            }
        })
    }

    private fun onJpgSaved(path: String, isShare: Boolean) {
        ComicSaveHelper.addToGallery(path, this)
        if (isShare) {
            ShareManager.shareImage(this, path)
            return
        }
        SystemBlackToast(this, getString(R.string.content_saved_confirm))
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            zazzleHandler.sendEmptyMessageDelayed(1, 2000)
            zazzleHandler.sendEmptyMessageDelayed(2, 4000)
        } else {
            zazzleHandler.sendEmptyMessageDelayed(2, 2000)
        }
    }

    private fun showSaveError(message: String) {
        UIUtil.getInstance().dismissDialog()
        if (!TextUtils.isEmpty(message)) {
            SystemBlackToast(this, message)
        }
    }

    fun loadInterstitialAd() {
        val interstitialAd = CrashApplicationLike.interstitialAd
        if (interstitialAd != null) {
            interstitialAd.show(this)
        }
        InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext())
    }

    /**
     * The store for the last JPG saved: at first the post's preview, which applyBackground saves once
     * it has been fetched. Until then, or when the preview can't be fetched, there is no picture to
     * offer and a tap opens nothing.
     */
    fun showZazzle() {
        val picPath = if (!TextUtils.isEmpty(filePathNoWater)) filePathNoWater else filePathWater
        if (isFinishing || TextUtils.isEmpty(picPath)) {
            return
        }
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomSheetDialog!!.setContentView(R.layout.zazzle_show)
        bottomSheetDialog!!.setDismissWithAnimation(true)
        val sheet = bottomSheetDialog!!.findViewById<View>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(sheet)
        behavior.setPeekHeight(ScreenConstants.getScreenHeight())
        behavior.addBottomSheetCallback(SocialDetailBottomSheetCallback())
        val drawer = sheet.findViewById<LinearLayout>(R.id.bottom_drawer_2)
        drawer.layoutParams.width = ScreenConstants.getScreenWidth()
        drawer.layoutParams.height = ScreenConstants.getScreenHeight()
        sheet.findViewById<ImageView>(R.id.btn_close).setOnClickListener { bottomSheetDialog!!.cancel() }
        val recyclerView = sheet.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        storeAdapter = StoreAdapter(this, object : StoreAdapter.StoreAdapterListener {
            override fun getImageUrl4ProductId(productId: String): String? {
                return zazzleUtil?.doGetImageUrl4ZazzleProductWithProductId(productId)
            }

            override fun onClickProduct(productId: String) {
                zazzleUtil?.doStoreDetails(productId)
            }

            override fun onClickMore() {
                zazzleUtil?.doStore()
            }
        }, SSDataProvider.getZazzleProducts(this, 2))
        recyclerView.adapter = storeAdapter
        zazzleUtil = ZazzleUtil(this, ZazzleObject(picPath!!), null, false, false)
        zazzleUtil?.loadPaths { storeAdapter?.notifyDataSetChanged() }
        bottomSheetDialog!!.show()
    }

    /** The review prompt on the fifth opening, as the sticker share screen asks for it. */
    private fun review() {
        val count = SharedPreferencesManager.getInstance().getInt("show_review_five", 0) + 1
        SharedPreferencesManager.getInstance().putInt("show_review_five", count)
        if (count == 5) {
            val manager = ReviewManagerFactory.create(this)
            @Suppress("UNCHECKED_CAST")
            manager.requestReviewFlow().addOnCompleteListener(ReviewCompleteListener(manager, this) as OnCompleteListener<ReviewInfo>)
        }
    }

    /** One entry of mFilterItemArrayList. */
    class FilterItem(
        var filterBitmap: Bitmap,
        var filterICON: Int,
        var filterName: String,
        var selected: Boolean,
        var filterType: Int
    )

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

        /** The composition is there: its heads, its sources and its render start. */
        @JvmStatic
        fun runItemDetailTask(item: SocialItemDetail, act: SocialDetailAct) {
            act.socialItemDetail = item
            if (item.items.isEmpty()) {
                act.findViewById<ImageView>(R.id.community_loading).visibility = View.GONE
                return
            }
            act.isHaveEmotion = item.items.any { it.resource!!.resourceType == 2 }
            act.isShowType = item.items.any { it.resource!!.resourceType == 2 || it.resource!!.hasGif }
            var genders = ""
            for (resourceItem in item.items) {
                genders += resourceItem.resource!!.headGender
            }
            val headSize = HeadManager.getInstance().headInfos.size
            act.headInfoBeanList = HeadGenderFixUtil.fixHeadInfos(genders, headSize, headSize)
            act.initHeadChanges(genders.length)
            val sources = act.findViewById<RecyclerView>(R.id.rlv_sources)
            sources.layoutManager = LinearLayoutManager(act)
            sources.adapter = SocialSourcesAdapter(act, null, ArrayList(item.items), SocialSourcesItemClickListener(act))
            // The background comes down while the items render.
            val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, act)
            item.originalBgImg = HttpsUtil.toHttps(item.originalBgImg)
            if (cacher.getBitmap(item.originalBgImg) == null) {
                ImageDownloader(item.originalBgImg, SocialDetailOriginalBgDownloadListener(act), cacher).startDownload()
            }
            act.findViewById<CircularProgressIndicator>(R.id.progressBar).visibility = View.VISIBLE
            act.isRenderFail = true
            act.gotoGifCreateByRemixAfterBmOK()
        }

        /** The composition for a remix: rendered and opened in the editor, as the feed does. */
        @JvmStatic
        fun runRemixItemDetailTask(item: SocialItemDetail, act: SocialDetailAct) {
            JumpUtil.goToGifCreate(act, item, SocialDetailGifCreateFailRemixListener(act))
        }

        /** The background of the composition has come down; without it a failed render says so. */
        @JvmStatic
        fun onDetailImageDownloaded(act: SocialDetailAct, url: String?, bitmap: Bitmap?) {
            if (bitmap == null) {
                act.isDownLoadFail = 1
            }
        }

        @JvmStatic
        fun onGifImageDownloaded(listener: JumpUtil.GotoGifCreateListener, act: SocialDetailAct, cacher: ImageCacher, url: String?, bitmap: Bitmap?) {
            val detail = act.socialItemDetailNew ?: return
            if (bitmap == null) {
                listener.onFail()
                return
            }
            detail.originalBgImg = cacher.getFilePath(detail.originalBgImg)
            act.filePaht = detail.originalBgImg
            act.doWhenBgIsOk(detail)
        }

        @JvmStatic
        fun onRemixGifCreateFail(act: SocialDetailAct) {
            SystemBlackToast(act, act.getString(R.string.mojiworld_remixpage_bgdownloadfailed))
        }

        @JvmStatic
        fun onRetryGifCreateFail(act: SocialDetailAct) {
            SocialDetailRenderListener.showRenderFailView(act)
            SystemBlackToast(act, act.getString(R.string.mojiworld_remixpage_bgdownloadfailed))
        }

        @JvmStatic
        fun onLoadingDialogShown(isGif: Boolean, act: SocialDetailAct, dialog: CommunityNotificationDialog) {
            ComicSaveHelper.saveGifOrMp4(act.canvasBitmap(), isGif, dialog, SocialDetailSaveGifMp4Listener(act))
        }

        /** Cancelling the processing dialog stops the save. */
        @JvmStatic
        fun onCancelDialog(di: DialogInterface) {
            ComicSaveHelper.cancelSave()
        }

        /** Cancelling the HD loading dialog only closes it; the render goes on. */
        @JvmStatic
        fun onDismissCancel(di: DialogInterface) {
            UIUtil.getInstance().dismissDialog()
        }

        /** After a subscription the items are rendered again without the watermark. */
        @JvmStatic
        fun onSubscriptionSuccess(act: SocialDetailAct) {
            val detail = act.socialItemDetail ?: return
            if (TextUtils.isEmpty(act.filePaht)) {
                return
            }
            UIUtil.getInstance().showLoading(act, SocialDetailDismissCancelListener.INSTANCE)
            val sucNumber = intArrayOf(0)
            act.renderItems(detail) { SocialDetailRefreshWaterMarkListener(it, sucNumber, detail.items.size, act) }
        }

        @JvmStatic
        fun onAdsInitialized(status: InitializationStatus) {
        }

        @JvmStatic
        fun onReviewComplete(manager: ReviewManager, act: SocialDetailAct, task: Task<*>) {
            if (task.isSuccessful) {
                @Suppress("UNCHECKED_CAST")
                manager.launchReviewFlow(act, task.result as ReviewInfo)
                    .addOnCompleteListener(SocialDetailPlayCompleteListener.INSTANCE as OnCompleteListener<Void>)
            }
        }

        /** The review flow has ended, reviewed or not; nothing follows. */
        @JvmStatic
        fun onPlayTaskComplete(task: Task<*>) {
        }

        /** A touch on the head list clears the highlighted slot; the list still scrolls. */
        @JvmStatic
        fun onViewTouch(act: SocialDetailAct, view: View, event: MotionEvent): Boolean {
            act.detailChangeHeadAdapter?.let {
                it.mClickPosition = -2
                it.notifyDataSetChanged()
            }
            return false
        }

        @JvmStatic
        fun onBackClick(act: SocialDetailAct, view: View) = act.finish()

        @JvmStatic
        fun onRetryRenderClick(act: SocialDetailAct, view: View) = act.retryRender()

        @JvmStatic
        fun onGifTypeClick(act: SocialDetailAct, view: View) = act.changeType(true)

        @JvmStatic
        fun onImageTypeClick(act: SocialDetailAct, view: View) = act.changeType(false)

        @JvmStatic
        fun onSaveGifClick(act: SocialDetailAct, view: View) = act.onSaveGifMP4(true)

        @JvmStatic
        fun onSaveVideoClick(act: SocialDetailAct, view: View) = act.onSaveGifMP4(false)

        @JvmStatic
        fun onSaveJpgClick(act: SocialDetailAct, view: View) = act.onSaveJPG(false)

        @JvmStatic
        fun onShareGifClick(act: SocialDetailAct, view: View) = act.onSaveGifMP4Share(true, true)

        @JvmStatic
        fun onShareVideoClick(act: SocialDetailAct, view: View) = act.onSaveGifMP4Share(false, true)

        @JvmStatic
        fun onShareJpgClick(act: SocialDetailAct, view: View) = act.onSaveJPG(true)

        @JvmStatic
        fun onSaveHdClick(act: SocialDetailAct, view: View) = act.saveHD(false)

        @JvmStatic
        fun onShareHdClick(act: SocialDetailAct, view: View) = act.saveHD(true)

        /** The watermark: subscribing removes it. */
        @JvmStatic
        fun onWatermarkClick(act: SocialDetailAct, view: View) =
            SubscriptionActivity.launchWithCallBack(act, "watermark", SubscriptionCallbackListener(act))

        @JvmStatic
        fun onOpenEditorClick(act: SocialDetailAct, view: View) = act.openEditor()

        @JvmStatic
        fun onAuthorHeadClick(act: SocialDetailAct, view: View) = JumpUtil.openUserSpace(act, act.socialItem.author!!.userId)

        @JvmStatic
        fun onAuthorNameClick(act: SocialDetailAct, view: View) = JumpUtil.openUserSpace(act, act.socialItem.author!!.userId)

        @JvmStatic
        fun onShowZazzleClick(act: SocialDetailAct, view: View) = act.showZazzle()

        @JvmStatic
        fun onLikeCountClick(act: SocialDetailAct, view: View) = JumpUtil.openLikeUsers(act, act.socialItem.id)

        /** Like or unlike; liking asks a signed-out user to sign in first. */
        @JvmStatic
        fun onLikeClick(act: SocialDetailAct, view: View) {
            val item = act.socialItem
            if (item.isLiked) {
                item.isLiked = false
                item.likeCount -= 1
                SocialFavUtil.doSocialFave(act, "" + item.id, false)
                act.fitUIWithSocialItem()
            } else if (!UserInfoManager.isLogin()) {
                SSLoginActUtil.startSignIn(act, SocialDetailLoginListener(act))
            } else {
                act.addFavorites(item)
            }
        }

        @JvmStatic
        fun onCommentClick(act: SocialDetailAct, view: View) = act.openComments()

        @JvmStatic
        fun onCommentCountClick(act: SocialDetailAct, view: View) = act.openComments()

        @JvmStatic
        fun onMenuClick(act: SocialDetailAct, view: View) = act.showMenu(view)

        @JvmStatic
        fun onShareClick(act: SocialDetailAct, view: View) = act.showSaveShareDialog()

        @JvmStatic
        fun onRemixClick(act: SocialDetailAct, view: View) = act.toRemix()

        @JvmStatic
        fun onCreatorClick(act: SocialDetailAct, view: View) = JumpUtil.openUserSpace(act, act.socialItem.creator!!.userId)

        /** A long press on the text copies it. */
        @JvmStatic
        fun onContentLongClick(act: SocialDetailAct, view: View): Boolean {
            val cmb = act.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.text = (view as TextView).text.toString().trim()
            SystemBlackToast(act, act.getString(R.string.mojiworld_copy_success))
            return false
        }
    }
}
