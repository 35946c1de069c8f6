/*
 * The activity needs an SSRenderBean extra and closes without one; it then either shows a still
 * file passed in or renders the caricature with the heads picked in the head list, and isLoaded
 * gates every save and share until a picture is shown. Every save goes through one shared
 * SSEmoticonSaveBean: a fresh SSEmoticonSaveFormatUtil is built on cachedPath, a result listener
 * is set, and save() either leaves GIF caricatures to the saver or writes a padded JPG itself. HD
 * saves pass through the subscription check, a one-time purchase that is consumed, or the
 * subscription screen. Successful saves and shares queue a delayed interstitial and product sheet
 * on zazzleHandler, which finish clears.
 */
package net.telrevan.aimee.emoticon.activity

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.raltanor.renders.local.HeadInfoBean
import kotlinx.android.synthetic.main.emotionshare_act.*
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_stores.StoreAdapter
import net.telrevan.aimee.aa_stores.zazzles.ZazzleObject
import net.telrevan.aimee.aa_stores.zazzles.ZazzleUtil
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.acreategifs.ComicSaveHelper
import net.telrevan.aimee.advs.GoogleAdUtil
import net.telrevan.aimee.advs.InterstitialAdUtil
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean
import net.telrevan.aimee.changebody.operators.HeadManager
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialSearchIntentData
import net.telrevan.aimee.emoticon.dialog.SaveShareDialog
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.dialog.headchangeviews.DetailChangeHeadAdapter
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.util.SSEmoticonSaveBean
import net.telrevan.aimee.emoticon.util.SSEmoticonSaveFormatUtil
import net.telrevan.aimee.share.bean.ShareObj
import net.telrevan.aimee.share.bean.SharePlatforms
import net.telrevan.aimee.share.db.CommunityContentShareTable
import net.telrevan.aimee.share.manager.ShareManager
import net.telrevan.aimee.share.util.ShareSupportType
import net.telrevan.aimee.share.util.ShareType
import net.telrevan.aimee.share.view.ViewInfo
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.aimee.utils.Util
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.loading.CommunityNotificationDialog
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.utils.ImageUtil
import net.telrevan.common.view.CustomToolbar
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.renderutils.HeadGenderFixUtil
import net.telrevan.renderutils.SSRenderBean
import net.telrevan.renderutils.SSRenderUtil

/**
 * Caricature screen: shows the rendered caricature ("showpath", or renders "cartoonbean" with the
 * user's heads), saves it as GIF, JPG or MP4, shares it to the platforms of the share grid, and
 * saves the HD picture ("hdPath") for subscribers or after the HD purchase.
 */
class CartoonShareActivity : BaseActivity(), SaveShareDialog.SaveShareDialogListerner {
    /**
     * Set once in onCreate from the intent; every later use asserts it non-null, which holds
     * because onCreate returns early without it.
     */
    var mCartoonBean: SSRenderBean? = null
    /**
     * Shared by every save and share: each one rewrites its save path and listener, so only the
     * listener set last hears a result.
     */
    lateinit var ssRenderUtilBean: SSEmoticonSaveBean
    /**
     * At most one saver is referenced; the previous one is released before a new one is built, and
     * again in finish.
     */
    var saveFormatUtil: SSEmoticonSaveFormatUtil? = null
    var gifCartoonPath: String? = null
    var gifCartoonThumPath: String? = null
    /**
     * Starts empty and is not assigned in this class; onShare's video branch shares it directly
     * once it holds a path and otherwise makes the MP4.
     */
    var videoCartoonPath: String? = ""
    /**
     * The file on screen and the source of every save: set from "showpath", by showFile and by a
     * successful render.
     */
    var cachedPath: String? = null
    var hashd = false
    /**
     * Lets saveHD buy the single HD product instead of asking for a subscription.
     */
    var hasUnlock = false
    /**
     * Either a file to save in HD, null, or the marker word handled in onCreate, which is cleared
     * there so it is never read as a path.
     */
    var hdPath: String? = null
    var openorigin: String? = "homepage"
    var fromDetail: String? = ""
    /**
     * False while a render runs or after it fails, which makes onPlatformClick, onSave and onShare
     * return without doing anything.
     */
    var isLoaded = false
    /**
     * Set the first time message 2 arrives and never cleared, so the product sheet opens at most
     * once per activity.
     */
    var isShowZazzle = false
    var dialog: SaveShareDialog? = null
    var billingClient: BillingClient? = null
    /**
     * Replaced by a new list on every head change rather than edited, and passed to each render
     * and to the store helper.
     */
    var headInfoBeanList: ArrayList<HeadInfoBean>? = null
    var detailChangeHeadAdapter: DetailChangeHeadAdapter? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    var storeAdapter: StoreAdapter? = null
    var zazzleUtil: ZazzleUtil? = null
    var productIds = ArrayList<ZazzleProductBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.emotionshare_act)
        StatusBarUtil.setStatusBar(this)
        MobileAds.initialize(this, AdsInitCartoonListener.INSTANCE)
        val bean = intent.getParcelableExtra<SSRenderBean>("cartoonbean")
        // Without the bean nothing can be shown or saved, so the screen closes and the rest of the
        // setup is skipped.
        if (bean == null) {
            finish()
            return
        }
        mCartoonBean = bean
        cachedPath = intent.getStringExtra("showpath")
        hashd = intent.getBooleanExtra("hashd", false)
        hasUnlock = intent.getBooleanExtra("hasUnlock", false)
        hdPath = intent.getStringExtra("hdPath")
        fromDetail = intent.getStringExtra("fromDetail")
        // openorigin keeps "homepage" when the extra is missing, whereas fromDetail becomes null.
        intent.getStringExtra("openorigin")?.let { openorigin = it }

        titleView.setTitleListener(object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                finish()
            }

            override fun setRightViewListener() {}

            override fun setRightViewShareListener() {}
        })
        ssRenderUtilBean = SSEmoticonSaveBean()
        ssRenderUtilBean.setKeepOriginal(false)
        ssRenderUtilBean.setShowProgress(true)
        // the render's file id, under which the saver finds the render's first frame
        ssRenderUtilBean.setFileName(if (bean.isGif) bean.gifResId else bean.resId)

        // A ratio of 1.0 keeps the picture view square.
        emoticon_theme_content_item_palygif.aspectRatio = 1.0f
        emoticon_theme_content_item_palygif.setOnClickListener(CartoonShareGifClickListener(this))
        emoticon_theme_content_item_palygif_fail.setOnClickListener(CartoonShareClickListener(this))
        img_photo.setOnClickListener(CartoonShareTitleClickListener(this))
        tv_similar_numbers.setOnClickListener(CartoonShareSimilarsClickListener(this))
        rlt_similar_list.visibility = View.GONE
        hlv_share_emoticon.showList(CommunityContentShareTable.shareTYPE.caricatures.toString(), true)
        // Only the ViewInfo of the tapped platform is used.
        hlv_share_emoticon.setOnClickHListViewListener { _, _, _, _, info, _ -> onPlatformClick(info) }
        // Subscribers get neither the banner nor its divider line.
        if (GoogleSubscriptionUtil.isSubscribed()) {
            fl_banner_ad.visibility = View.GONE
            v_ad_line.visibility = View.GONE
        } else {
            showBanner()
        }
        banner_container.visibility = View.GONE
        // Must run before render, which passes headInfoBeanList; called the other way round, the
        // first render would get null in place of the chosen heads.
        initHeadChanges()
        // the card of a GIF caricature hands over its still picture: the GIF is rendered here
        if (!TextUtils.isEmpty(cachedPath) && !bean.isGif) {
            // cachedPath is known to be non-empty here, so the assertion holds.
            showFile(cachedPath!!)
        } else {
            render()
        }
        // The HD button of a daily card opens the screen with this word in place of an HD path:
        // the HD save of the picture shown starts once the screen is up.
        if (hdPath == "billingStartPayHd") {
            // The marker is cleared so doSaveHDDetail falls back to the picture on screen, and the
            // runnable is posted so it runs on the main thread after onCreate has returned.
            hdPath = null
            emoticon_theme_content_item_palygif.post(CartoonShareRunnable(this))
        }
    }

    private fun showBanner() {
        // The large banner is shared through GoogleAdUtil; when none is loaded, the slot stays as
        // it is.
        val v = GoogleAdUtil.largeBannerView ?: return
        (v.parent as? ViewGroup)?.removeView(v)
        fl_banner_ad.removeAllViews()
        fl_banner_ad.addView(v, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
    }

    private fun showFile(path: String) {
        // Evicting the URI first makes a file rewritten at the same path show its new content
        // rather than the image Fresco still holds for it.
        Fresco.getImagePipeline().evictFromCache(Uri.parse("file://$path"))
        emoticon_theme_content_item_palygif.controller = Fresco.newDraweeControllerBuilder()
            .setAutoPlayAnimations(true)
            .setOldController(emoticon_theme_content_item_palygif.controller)
            .setUri("file://$path")
            .build()
        emoticon_theme_content_item_palygif.visibility = View.VISIBLE
        emoticon_theme_content_item_progressbar.visibility = View.GONE
        // From here on saves read this file, and isLoaded lets taps on save and share through.
        cachedPath = path
        isLoaded = true
    }

    /**
     * Renders the caricature with the heads chosen in the head list (the user's heads by default).
     */
    fun render() {
        // Taps on save and share are ignored from here until onRenderSuc sets the flag again.
        isLoaded = false
        emoticon_theme_content_item_progressbar.visibility = View.VISIBLE
        SSRenderUtil.renderDefault(this, object : SSRenderUtil.SSRenderHolder {
            override val ssgifView: SimpleDraweeView get() = emoticon_theme_content_item_palygif
            override val progressView: View get() = emoticon_theme_content_item_progressbar
            override val failView: View get() = emoticon_theme_content_item_palygif_fail
        }, mCartoonBean!!, object : SSRenderUtil.SSRenderUtilListener {
            override fun onRenderSuc(gifPath: String) {
                // The rendered file becomes the source of later saves.
                cachedPath = gifPath
                isLoaded = true
                emoticon_theme_content_item_palygif.visibility = View.VISIBLE
            }

            override fun onRenderFail() {
                // A failed render leaves saving blocked until a later render succeeds, such as the
                // one onHdRetryClick starts.
                isLoaded = false
            }
        }, headInfoBeanList)
    }

    private fun initHeadChanges() {
        // A bean without headGender is treated as an empty string, which gives a length of 0
        // below.
        val headGender = mCartoonBean!!.headGender ?: ""
        val heads = HeadManager.getInstance().headInfos
        headInfoBeanList = ArrayList(HeadGenderFixUtil.fixHeadInfos(headGender, heads.size, heads.size))
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // With reverseLayout the vertical list is filled from the bottom, so the first head sits
        // lowest.
        layoutManager.reverseLayout = true
        rlv_headlistview.layoutManager = layoutManager
        detailChangeHeadAdapter = DetailChangeHeadAdapter(this, headGender.length, false, heads,
            object : DetailChangeHeadAdapter.DetailChangeHeadListener {
                override fun onHeadChanged(headInfoBean: HeadInfoBean, position: Int) {
                    // A copy is changed rather than the current list, so a list already handed to
                    // a running render or to the store helper keeps its contents.
                    val newList = ArrayList(headInfoBeanList!!)
                    // A position past the end leaves the heads unchanged, yet the picture is still
                    // rendered again.
                    if (position < newList.size) newList[position] = headInfoBean
                    headInfoBeanList = newList
                    detailChangeHeadAdapter!!.mheadInfoBeanList = newList
                    // The tip is hidden after the first change of a head.
                    rlt_tip.visibility = View.GONE
                    render()
                }
            })
        // The adapter and render share the same list object until the next change replaces both
        // references.
        detailChangeHeadAdapter!!.mheadInfoBeanList = headInfoBeanList!!
        rlv_headlistview.adapter = detailChangeHeadAdapter
        rlv_headlistview.setOnTouchListener(CartoonShareTouchListener(this))
    }

    private fun newSaveUtil(): SSEmoticonSaveFormatUtil {
        // The path is set before the saver is built, so the new saver reads the file now on
        // screen.
        ssRenderUtilBean.setSavePath(cachedPath)
        saveFormatUtil?.release()
        saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean, "share")
        return saveFormatUtil!!
    }

    /** The saver reads GIF frames; a still caricature (the renderer's WEBP picture) is written to the gallery as a JPG. */
    private fun save(util: SSEmoticonSaveFormatUtil, jpg: Boolean) {
        // For a GIF caricature the saver's own methods are used and this method returns; only a
        // still picture goes to the thread below.
        if (mCartoonBean!!.isGif) {
            if (jpg) util.saveJpg() else util.saveGif()
            return
        }
        Thread {
            // The name joins a timestamp to the second with the render's file id, so two saves of
            // the same caricature within one second get the same name.
            val name = "MojiPop_" + SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + "_" + ssRenderUtilBean.getFileName() + ".jpg"
            // Any exception while decoding, padding, compressing, writing or scanning ends as a
            // failure instead of escaping the thread.
            val saved = runCatching {
                val out = ByteArrayOutputStream()
                // The picture gets a white padding from ImageUtil and is compressed at JPEG
                // quality 100 into memory before being written.
                ImageUtil.addPaddingToBitmap(BitmapFactory.decodeFile(ssRenderUtilBean.getSavePath()), Color.WHITE).compress(Bitmap.CompressFormat.JPEG, 100, out)
                Util.saveBytesToDir(out.toByteArray(), Util.galleryDirPath, name)
                // Both paths now point at the gallery JPG, which is what saveResult shares.
                ssRenderUtilBean.setSavePath(Util.galleryDirPath + name)
                ssRenderUtilBean.setExportPath(Util.galleryDirPath + name)
                Util.scanMediaFile(Util.galleryDirPath + name, this)
            }.isSuccess
            // The listener is told on the UI thread.
            runOnUiThread { if (saved) ssRenderUtilBean.notifySaveSuccess() else ssRenderUtilBean.notifySaveFail() }
        }.start()
    }

    private fun onPlatformClick(info: ViewInfo) {
        if (!isLoaded) return
        // The save tile opens the save dialog instead of saving at once; the platform is compared
        // by identity.
        if (info.platform === SharePlatforms.SAVE) {
            openSaveDialog()
            return
        }
        // Every platform gets the saved GIF; CartoonShareSaveGifListener shares it once saved.
        val util = newSaveUtil()
        // The listener is set before save starts, so it is in place whenever the save ends.
        ssRenderUtilBean.setSaveListener(CartoonShareSaveGifListener(this, true, info))
        save(util, false)
    }

    fun openSaveDialog() {
        // One dialog is kept for the screen's life; its options and listener are set again on
        // every opening.
        if (dialog == null) {
            dialog = SaveShareDialog(this, "gif", hashd)
        }
        dialog!!.setOptions("gif", hashd)
        dialog!!.setListener(this)
        dialog!!.showDialog()
    }

    internal fun shareViewInfoEmotion(sharePath: String, iconPath: String, info: ViewInfo) {
        ShareManager.shareWithPlatform(true, ShareObj(ShareType.SHARE_GIF, sharePath, iconPath,
            object : ShareManager.OnShareManagerListener() {
                override fun success(sharePlatforms: SharePlatforms) {
                    // Only a successful share queues the ad and the product sheet.
                    scheduleAfterSave()
                }
            }), this, ShareSupportType.FormatType.gif, info.platform)
    }

    /** Non-subscribers get the interstitial at 2 s and the product sheet at 4 s; subscribers the sheet at 2 s. */
    fun scheduleAfterSave() {
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            // Each call queues new messages, so repeated saves show the interstitial once per
            // call, while message 2 opens the sheet only the first time.
            zazzleHandler.sendEmptyMessageDelayed(1, 2000)
            zazzleHandler.sendEmptyMessageDelayed(2, 4000)
        } else {
            zazzleHandler.sendEmptyMessageDelayed(2, 2000)
        }
    }

    override fun onSave(type: String?, quality: String?) {
        if (!isLoaded) return
        // An HD request goes to saveHD whatever format was chosen.
        if (quality == "hd") {
            saveHD()
            return
        }
        val util = newSaveUtil()
        // A type other than gif, jpg or video does nothing.
        when (type) {
            "gif" -> {
                ssRenderUtilBean.setSaveListener(CartoonShareGifSaveOrShareListener(this, false))
                save(util, false)
            }
            "jpg" -> {
                ssRenderUtilBean.setSaveListener(saveResult(false))
                save(util, true)
            }
            "video" -> onSaveGifMP4(false)
        }
    }

    override fun onShare(type: String?, quality: String?) {
        if (!isLoaded) return
        val util = newSaveUtil()
        // quality is not read here, so sharing never takes the HD route.
        when (type) {
            "gif" -> {
                ssRenderUtilBean.setSaveListener(CartoonShareGifSaveOrShareListener(this, true))
                save(util, false)
            }
            "jpg" -> {
                ssRenderUtilBean.setSaveListener(saveResult(true))
                save(util, true)
            }
            "video" -> {
                // An MP4 path already known is shared at once instead of making the MP4 again.
                if (!TextUtils.isEmpty(videoCartoonPath)) {
                    ShareManager.shareVideo(this, videoCartoonPath)
                } else {
                    onSaveGifMP4(true)
                }
            }
        }
    }

    /**
     * Makes an MP4 of the caricature under a loading dialog that cancels it; the share branch and the
     * save branch each have their own relays, and the MP4 is shared or the save confirmed.
     */
    fun onSaveGifMP4(isShare: Boolean) {
        // The share and save branches differ only in their cancel listener and loading callback;
        // both show the same loading text.
        if (isShare) {
            UIUtil.getInstance().showProcessing(this, getString(R.string.loading_save), CartoonShareCancelListener.INSTANCE, CartoonShareLoadingCallback(this, isShare))
        } else {
            UIUtil.getInstance().showProcessing(this, getString(R.string.loading_save), CartoonShareMp4SaveCancelListener.INSTANCE, CartoonShareMp4SaveLoadingCallback(this, isShare))
        }
    }

    /** Converts the GIF shown to an MP4 in the gallery; the listener gets the MP4 path. */
    private fun saveGifAsMp4(listener: ComicSaveHelper.ComicSaveHelperListerner) {
        val util = newSaveUtil()
        // This listener replaces any earlier one on the shared bean, so the MP4 result goes only
        // to the given helper listener.
        ssRenderUtilBean.setSaveListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveSuccess() {
                // A null save path is handed on as an empty string, and a failure carries an empty
                // error text.
                listener.onSaveSuc(ssRenderUtilBean.getSavePath() ?: "")
            }

            override fun saveFail() {
                listener.onSaveErr("")
            }
        })
        util.saveMp4(false)
    }

    /** Result of a JPG save: shares the file, or confirms the save. */
    private fun saveResult(isShare: Boolean) = object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
        override fun saveFail() {
            // Posted to the UI thread, where a toast must be shown, whichever thread the saver
            // calls from.
            runOnUiThread { SystemBlackToast(this@CartoonShareActivity, getString(R.string.camera_texture_save_failed)) }
        }

        override fun saveSuccess() {
            runOnUiThread {
                if (isShare) {
                    // Shares whatever path the bean holds after the save; for a still picture that
                    // is the gallery JPG.
                    ShareManager.shareImage(this@CartoonShareActivity, ssRenderUtilBean.getSavePath())
                } else {
                    SystemBlackToast(this@CartoonShareActivity, getString(R.string.content_saved_confirm))
                    // Only a plain save queues the ad and sheet here; a JPG share does not.
                    scheduleAfterSave()
                }
            }
        }
    }

    /** Called once the GIF for a JPG share is saved (CartoonShareGifThenJpgShareListener): shares the picture. */
    fun saveJpgShare() {
        // Same steps as the JPG branch of onShare.
        val util = newSaveUtil()
        ssRenderUtilBean.setSaveListener(saveResult(true))
        save(util, true)
    }

    /**
     * HD is for subscribers; content that must be unlocked is bought once ("hasUnlock"). Otherwise the
     * subscription screen opens and the save goes on after a successful subscription.
     */
    fun saveHD() {
        if (GoogleSubscriptionUtil.isSubscribed()) {
            doSaveHDDetail()
        } else if (hasUnlock) {
            buyHD()
        } else {
            SubscriptionActivity.launchWithCallBack(this, "hd", CartoonShareSubscriptionCallback(this))
        }
    }

    /** Saves the HD picture (or the shown one when no HD path was given) to the gallery. */
    fun doSaveHDDetail() {
        // An empty or missing HD path falls back to the picture on screen.
        val path = if (!TextUtils.isEmpty(hdPath)) hdPath else cachedPath
        // The saver is built here rather than by newSaveUtil, which would overwrite the save path
        // with cachedPath.
        ssRenderUtilBean.setSavePath(path)
        saveFormatUtil?.release()
        saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean, "share")
        ssRenderUtilBean.setSaveListener(saveResult(false))
        // jpg is true, so a still picture becomes a gallery JPG and a GIF caricature goes to the
        // saver's saveJpg.
        save(saveFormatUtil!!, true)
    }

    private fun buyHD() {
        // onConsumeResponse and runShowFailCancle both dismiss this loading dialog.
        UIUtil.getInstance().showLoading(this, null)
        // A new client is built on each purchase attempt; its purchase results arrive through
        // onPurchasesUpdated, and finish ends the connection of the last one.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases()
            .setListener(PurchasesUpdatedListener { result, purchases -> onPurchasesUpdated(result, purchases) })
            .build()
        // One in-app product is queried, and the params go to the connection listener.
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(
            QueryProductDetailsParams.Product.newBuilder().setProductId("28102018_hd_contentpurchase")
                .setProductType(BillingClient.ProductType.INAPP).build())).build()
        billingClient!!.startConnection(CartoonShareBillingListener(this, params))
    }

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Any non-OK code, a user cancel included, or an empty purchase list counts as a failure.
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchases.isNullOrEmpty()) {
            showFail()
            return
        }
        // Each purchase is consumed, which in Play Billing makes the one-time product purchasable
        // again; each consume answer arrives separately.
        for (purchase in purchases) {
            billingClient!!.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build(),
                CartoonShareConsumeListener(this))
        }
    }

    fun showFail() {
        // Goes through runOnUiThread, so it can be called from the billing callbacks.
        runOnUiThread(CartoonShareFinishTask(this))
    }

    /**
     * Handler() binds to the looper of the thread that creates the activity, the main thread, so
     * the messages are handled there.
     */
    var zazzleHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Message 1 shows the interstitial on every arrival; message 2 opens the product
                // sheet only once.
                1 -> loadInterstitialAd()
                2 -> if (!isShowZazzle) {
                    isShowZazzle = true
                    showZazzle()
                }
            }
        }
    }

    /** The sheet of store products with the caricature; it opens once, not on a closing screen. */
    fun showZazzle() {
        // A delayed message can still arrive while the screen is closing, and no sheet is opened
        // then.
        if (isFinishing) return
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomSheetDialog!!.setContentView(R.layout.zazzle_show)
        bottomSheetDialog!!.setDismissWithAnimation(true)
        // design_bottom_sheet is the Material dialog's own sheet container; the assertion fails if
        // the layout lacks it.
        val bottomSheet = bottomSheetDialog!!.findViewById<View>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // A peek height of the whole screen shows the sheet at full height as soon as it opens.
        behavior.setPeekHeight(ScreenConstants.getScreenHeight())
        behavior.addBottomSheetCallback(CartoonShareBottomSheetCallback())
        val bottomDrawer = bottomSheet.findViewById<LinearLayout>(R.id.bottom_drawer_2)
        val layoutParams = bottomDrawer.layoutParams
        // The drawer is sized to the full screen in both directions.
        layoutParams.width = ScreenConstants.getScreenWidth()
        layoutParams.height = ScreenConstants.getScreenHeight()
        bottomDrawer.layoutParams = layoutParams
        bottomSheet.findViewById<ImageView>(R.id.btn_close).setOnClickListener(CartoonShareCancelClickListener(this))
        val products = bottomSheet.findViewById<RecyclerView>(R.id.recycler_view)
        // Products are laid out in two columns.
        products.layoutManager = GridLayoutManager(this, 2)
        productIds = SSDataProvider.getZazzleProducts(this, 1)
        storeAdapter = StoreAdapter(this, object : StoreAdapter.StoreAdapterListener {
            override fun getImageUrl4ProductId(productId: String): String? {
                // The store helper is read at call time; it is built only after the adapter, so
                // calls before that get null.
                return zazzleUtil?.doGetImageUrl4ZazzleProductWithProductId(productId)
            }

            override fun onClickMore() {
                zazzleUtil?.doStore()
            }

            override fun onClickProduct(productId: String) {
                zazzleUtil?.doStoreDetails(productId)
            }
        }, productIds)
        products.adapter = storeAdapter
        zazzleUtil = ZazzleUtil(this, ZazzleObject(mCartoonBean!!), headInfoBeanList, false, true)
        // Once the helper's paths are loaded the grid is redrawn, so product images are asked for
        // again.
        zazzleUtil?.loadPaths { storeAdapter?.notifyDataSetChanged() }
        bottomSheetDialog!!.show()
    }

    private fun loadInterstitialAd() {
        // Shows the interstitial already held, if any, and then loads the next one with the
        // application context.
        CrashApplicationLike.interstitialAd?.show(this)
        InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext())
    }

    override fun finish() {
        super.finish()
        // Pending delayed messages are removed so no ad or sheet appears after the screen is left;
        // the saver is released and the billing connection ended.
        zazzleHandler.removeCallbacksAndMessages(null)
        saveFormatUtil?.release()
        billingClient?.endConnection()
    }

    companion object {
        @JvmStatic
        fun onAdsInitialized(status: InitializationStatus) {
        }

        /** Tap on the fail view: renders again. */
        @JvmStatic
        fun onHdRetryClick(activity: CartoonShareActivity, view: View) {
            // The fail view is hidden before rendering again; render shows the progress bar.
            view.visibility = View.INVISIBLE
            activity.render()
        }

        /** Tap on the caricature: the head list folds up, as a touch on the list does. */
        @JvmStatic
        fun onViewClick(activity: CartoonShareActivity, view: View) {
            // Writes the same value onHeadListTouch does and redraws the list.
            activity.detailChangeHeadAdapter?.mClickPosition = -2
            activity.detailChangeHeadAdapter?.notifyDataSetChanged()
        }

        /** The close button of the store sheet. */
        @JvmStatic
        fun onCancelClick(activity: CartoonShareActivity, view: View) {
            activity.bottomSheetDialog?.cancel()
        }

        /** The HD save that the opener asked for ("billingStartPayHd"). */
        @JvmStatic
        fun onRun(activity: CartoonShareActivity) {
            activity.saveHD()
        }

        @JvmStatic
        fun runSaveGifMp4Share(activity: CartoonShareActivity, isShare: Boolean, dialog: CommunityNotificationDialog) {
            // The share variant wraps the MP4 result in the share listener; onLoadingShow uses the
            // save listener.
            activity.saveGifAsMp4(CartoonShareMp4ShareListener(activity, isShare))
        }

        @JvmStatic
        fun onLoadingShow(activity: CartoonShareActivity, isShare: Boolean, dialog: CommunityNotificationDialog) {
            activity.saveGifAsMp4(CartoonShareMp4SaveListener(activity, isShare))
        }

        @JvmStatic
        fun onSaveDialogClick(activity: CartoonShareActivity, view: View) {
            activity.openSaveDialog()
        }

        @JvmStatic
        fun onSimilarsSearchClick(activity: CartoonShareActivity, view: View) {
            // Opens social search with the caricature's resource code.
            JumpUtil.openSocialSearch(activity, SocialSearchIntentData(activity.mCartoonBean!!.resCode))
        }

        /** A touch on the head list clears the highlighted slot and lets the list scroll. */
        @JvmStatic
        fun onHeadListTouch(activity: CartoonShareActivity, view: View, event: MotionEvent): Boolean {
            activity.detailChangeHeadAdapter?.mClickPosition = -2
            activity.detailChangeHeadAdapter?.notifyDataSetChanged()
            // Returning false leaves the touch unconsumed, so the list still scrolls.
            return false
        }

        @JvmStatic
        fun onConsumeResponse(activity: CartoonShareActivity, billingResult: BillingResult, purchaseToken: String) {
            // The consume answer is handled on the UI thread: the loading dialog closes, then a
            // successful consume starts the HD save and any other result takes the failure path.
            activity.runOnUiThread {
                UIUtil.getInstance().dismissDialog()
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) activity.doSaveHDDetail()
                else activity.showFail()
            }
        }

        @JvmStatic
        fun runShowFailCancle(activity: CartoonShareActivity) {
            UIUtil.getInstance().dismissDialog()
            // Closes the purchase's loading dialog and shows the payment failure toast.
            SystemBlackToast(activity, activity.getString(R.string.e_payment_fail))
        }

        @JvmStatic
        fun onRemoveWaterMarkDone(activity: CartoonShareActivity) {
            // Goes straight to the HD save, without the subscription or purchase checks of saveHD.
            activity.doSaveHDDetail()
        }

        /** The MP4 loading dialog was cancelled: ComicSaveHelper's save is cancelled, as on the share screens beside it. */
        @JvmStatic
        fun onDialogCancel(dialog: DialogInterface) {
            ComicSaveHelper.cancelSave()
        }

        @JvmStatic
        fun onMp4SaveDialogCancel(dialog: DialogInterface) {
            // Same cancel as onDialogCancel, for the save branch's dialog.
            ComicSaveHelper.cancelSave()
        }
    }
}
