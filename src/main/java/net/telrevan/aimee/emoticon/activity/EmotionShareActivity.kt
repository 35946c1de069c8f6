/*
 * Shows one emoticon rendered with the user's chosen heads and lets the user share it to a
 * platform, save or share it as GIF, JPG or video through a dialog, swap heads, open similar
 * items, jump to the camera and browse a product sheet. Each render goes through SSRenderUtil; on
 * success it writes cachedFilePathgifFilePath and sets isLoaded. Each save or share copies that
 * path into the shared SSEmoticonSaveBean and builds a fresh SSEmoticonSaveFormatUtil. Its
 * listener then either shares the output through preformShare (platform taps) or reports the
 * dialog's result. The flags isLoaded, isSaving, btnClickable and loading turn away repeat taps
 * while a render, save, share or camera render is running. Head changes, a changed head count on
 * resume and the detail origins delete the cached render so it is produced again.
 */
package net.telrevan.aimee.emoticon.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.raltanor.datas.cache.FileCacher
import com.raltanor.datas.cache.cachers.EmoticonGifCache
import com.raltanor.datas.utils.DataUtil
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.renders.local.HeadInfoBean

import kotlinx.android.synthetic.main.emotionshare_act.*

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_stores.StoreAdapter
import net.telrevan.aimee.aa_stores.zazzles.ZazzleObject
import net.telrevan.aimee.aa_stores.zazzles.ZazzleUtil
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.advs.InterstitialAdUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialSearchResult
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean
import net.telrevan.aimee.camera.activity.CustomCameraActivity
import net.telrevan.aimee.changebody.operators.HeadManager
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.data.MCClientProvider
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialSearchIntentData
import net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters.SocialAdapterSimple
import net.telrevan.aimee.emoticon.dialog.SaveShareDialog
import net.telrevan.aimee.emoticon.dialog.headchangeviews.DetailChangeHeadAdapter
import net.telrevan.aimee.emoticon.util.CommonUtils
import net.telrevan.aimee.emoticon.util.GlideLoadUtils
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.util.SSEmoticonSaveBean
import net.telrevan.aimee.emoticon.util.SSEmoticonSaveFormatUtil
import net.telrevan.aimee.pay.billing.BillingUtil
import net.telrevan.aimee.share.bean.ShareObj
import net.telrevan.aimee.share.bean.SharePlatforms
import net.telrevan.aimee.share.db.CommunityContentShareTable
import net.telrevan.aimee.share.manager.ShareManager
import net.telrevan.aimee.share.util.ShareSupportType
import net.telrevan.aimee.share.util.ShareSupportType.FormatType
import net.telrevan.aimee.share.util.ShareType
import net.telrevan.aimee.share.view.ViewInfo
import net.telrevan.aimee.utils.GetPhoneInfo
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.aimee.utils.Util
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.CustomToolbar
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.config.UrlConfigs
import net.telrevan.event.EventTypes
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes
import net.telrevan.event.operators.EventManager
import net.telrevan.renderutils.HeadGenderFixUtil
import net.telrevan.renderutils.SSRenderCachPathUtil
import net.telrevan.renderutils.SSRenderUtil

import org.jcodec.common.StringUtils

/**
 * Implements SaveShareDialog's callbacks, so the dialog opened from the SAVE grid entry routes
 * back into onSave and onShare.
 */
class EmotionShareActivity : BaseActivity(), SaveShareDialog.SaveShareDialogListerner {
    /**
     * Share button of the save/share dialog: s picks the format ("gif", "jpg" or "video"). Any
     * other value still records the recent item and builds the save helper, but starts no save.
     * The source path is the last finished render. Unlike processClickEvent, this path neither
     * checks isLoaded or isSaving nor sets isSaving.
     */
    override fun onShare(s: String?, s1: String?) {
        DBManage.saveRecentEmoticon(emoticonItemBean.toRecentEmoticon())
        ssRenderUtilBean.setShowProgress(true)
        ssRenderUtilBean.setSavePath(cachedFilePathgifFilePath)
        // A new helper is built for each request around the one shared bean. finish() releases
        // only the latest one held in saveFormatUtil.
        saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean, "share")
        when (s) {
            "gif" -> saveGif(true)
            "jpg" -> saveJpg(true)
            "video" -> saveMov(true)
        }
    }

    /**
     * Same sequence as onShare, except the saveX(Boolean) overloads get false here and true there.
     * That value reaches the result listener as its second constructor argument.
     */
    override fun onSave(s: String?, s1: String?) {
        DBManage.saveRecentEmoticon(emoticonItemBean.toRecentEmoticon())
        ssRenderUtilBean.setShowProgress(true)
        ssRenderUtilBean.setSavePath(cachedFilePathgifFilePath)
        saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean, "share")
        when (s) {
            "gif" -> saveGif(false)
            "jpg" -> saveJpg(false)
            "video" -> saveMov(false)
        }
    }

    /**
     * Assigned in onCreate from the "bean" extra and read by nearly every other method. onCreate
     * finishes the activity when that extra is missing.
     */
    lateinit var emoticonItemBean: UIEmoticonBean
    /**
     * Created while the activity is constructed, so it posts to the main thread. It runs the 500
     * ms button-reset runnable.
     */
    var handler = Handler()
    /**
     * Debounce flag for preformShare. It is cleared when a share starts and set back either by
     * runnable after 500 ms or by PreformShareListener on success or failure, whichever comes
     * first.
     */
    private var btnClickable = true
    private val runnable = Runnable { btnClickable = true }
    /**
     * 0 means no store action is pending. toStroe sets 1 and toStoreDetail sets 2 (with
     * temProductId) when the store helper cannot show yet; prepareZazzle resets it to 0.
     */
    var clickState = 0
    /**
     * Set to true only by zazzleHandler just before showZazzle and never cleared in this class, so
     * that handler opens the sheet at most once per activity.
     */
    var isShowZazzle = false //是否弹框已经出来了
    /**
     * Pre-rendered file from the "showpath" extra. When it is non-empty and fromDetail is empty,
     * it is displayed directly and becomes the share source without a new render.
     */
    var mPath: String? = null
    lateinit var ssRenderUtilBean: SSEmoticonSaveBean
    var zazzleUtil: ZazzleUtil? = null
    var storeAdapter: StoreAdapter? = null
    /**
     * True only while cachedFilePathgifFilePath holds a finished render. Every render start clears
     * it, and processClickEvent ignores taps while it is false.
     */
    var isLoaded = false
    /**
     * Set by processClickEvent and cleared in both callbacks of the platform save listeners, so a
     * second platform tap during a save is dropped.
     */
    var isSaving = false
    /**
     * From the "isShare" extra. When true, the first completed load (direct path or render)
     * triggers a share via the MORE platform, then the flag is cleared so this happens only once.
     */
    var isShare = false
    var dialog: SaveShareDialog? = null
    var mHasShowDownloadActive = false
    var removeed = false
    /**
     * Reported in the Content_popup event. The extra may be null, and onCreate then puts back this
     * same default.
     */
    var openorigin: String? = "homepage"
    var productIds = ArrayList<ZazzleProductBean>()
    /**
     * Path of the latest displayed render, written by the direct-path branch and by both render
     * success callbacks. It is copied into the save bean before every save.
     */
    var cachedFilePathgifFilePath: String? = ""
    /**
     * Origin code from the extras. "1", "2" and "3" delete the cached render in onCreate; "1" and
     * "2" also do so on every head change and pick the broadcast sent after a render. Any
     * non-empty value forces a render instead of using mPath.
     */
    var fromDetail: String? = ""
    /**
     * Relative key of a frame loaded blurred into iv_mohu. Nothing is loaded when the extra is
     * missing or empty.
     */
    var keyFramePath: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.emotionshare_act)
        keyFramePath = intent.getStringExtra("keyFramePath")
        if (!StringUtils.isEmpty(keyFramePath)) {
            GlideLoadUtils.getInstance().loadBlurImage(
                this,
                "https://resource.example/" + keyFramePath,
                findViewById(R.id.iv_mohu)
            )
        }
        StatusBarUtil.setStatusBar(this)
        // The ads SDK is initialised with an empty completion callback, and its request
        // configuration is set before loadBanner runs below.
        MobileAds.initialize(this) {
        }
        val testDeviceIds = listOf("ABCDEF012345")
        val configuration =
            RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build()
        MobileAds.setRequestConfiguration(configuration)

        // Cleared here so the first onResume does not re-render because of this flag. onResume
        // checks it again together with headNum.
        CrashApplicationLike.getInstance().isRecordingEnabled = false
        // Head count snapshot taken before the first onResume. If the count is unchanged, onResume
        // does not render a second time on launch, since onCreate already rendered.
        headNum = HeadManager.getInstance().headInfos.size
        // A missing bean ends the activity at once. finish() still logs its hide event, and the ?.
        // call on saveFormatUtil finds null and skips release.
        val b = intent.getParcelableExtra<UIEmoticonBean>("bean")
        if (b == null) {
            finish()
            return
        }
        emoticonItemBean = b
        mPath = intent.getStringExtra("showpath")
        isShare = intent.getBooleanExtra("isShare", false)
        openorigin = intent.getStringExtra("openorigin")
        fromDetail = intent.getStringExtra("fromDetail")
        //首先删除
        if (fromDetail.equals("1") || fromDetail.equals("2") || fromDetail.equals("3")) {
            // For origins "1" to "3", two cache entries for this resource are deleted: the one
            // under the thumbnail key and the one under the final-name key. The render below then
            // produces a fresh file instead of reusing the cached one. A null lookup skips that
            // deletion.
            val ssRenderBean = emoticonItemBean.toSSRenderBean()
            val cachePath = ssRenderBean.resId!!
            val ssgifPath: String =
                SSRenderCachPathUtil.getFinalName(cachePath, false, true, false, false, true)
            val ssgifCachKey: String = SSRenderCachPathUtil.getThumbName(cachePath)

            // FileCacher may return null, in which case nothing is deleted.
            val emoticonGifCache = FileCacher.getInstance(
                EmoticonGifCache::class.java,
                this, MCClientProvider.instance
            )
            if (emoticonGifCache != null) {
                val ssroomingMp3Path = emoticonGifCache.getFilePathFromCache(ssgifCachKey)
                if (ssroomingMp3Path != null) {
                    Util.deleteFile(ssroomingMp3Path)
                }
                val preSSRenderWithoutRoomingCahePath =
                    emoticonGifCache.getFilePathFromCache(ssgifPath)
                if (preSSRenderWithoutRoomingCahePath != null) {
                    Util.deleteFile(preSSRenderWithoutRoomingCahePath)
                }
            }
        }

        if (openorigin == null) {
            openorigin = "homepage"
        }
        titleView.setRightIconShare(R.drawable.cartoon_share_link)
        titleView.setRightViewShareVisiable(true)
        titleView.listener = object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                finish()
            }

            override fun setRightViewListener() {}
            // Opens the web page for this template, built as the base URL followed by
            // "templateId=" and its resourceCode.
            override fun setRightViewShareListener() {
                JumpUtil.openUrl(
                    this@EmotionShareActivity,
                    UrlConfigs.baseUrl + "templateId=" + emoticonItemBean.resourceCode
                )
            }
        }


        // Square preview on white. Tapping the fail view hides it and starts a new render with
        // is_error true.
        emoticon_theme_content_item_palygif.aspectRatio = 1.0f
        emoticon_theme_content_item_palygif.setBackgroundColor(Color.WHITE)
        emoticon_theme_content_item_palygif_fail.setOnClickListener {
            emoticon_theme_content_item_palygif_fail.visibility = View.INVISIBLE
            loadSaveDialogEmoticon(true, true, this@EmotionShareActivity)
        }
        // Six columns for the platform grid that setRedLineGridView fills.
        hlv_share_emoticon.setGridColumnNums(6)
        // One bean is reused by every save: keep-original off, progress hidden until a save turns
        // it on, and the file name taken from the emoticon.
        ssRenderUtilBean = SSEmoticonSaveBean()
        ssRenderUtilBean.setKeepOriginal(false)
        ssRenderUtilBean.setShowProgress(false)
        ssRenderUtilBean.setFileName(emoticonItemBean.fileName)
        setRedLineGridView()
        // Non-subscribers get the banner frame, which the ad listener later shows or hides.
        // Subscribers have all three ad views removed.
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            banner_container.visibility = View.GONE
            fl_banner_ad.visibility = View.VISIBLE
            loadBanner()
        } else {
            fl_banner_ad.visibility = View.GONE
            banner_container.visibility = View.GONE
            v_ad_line.visibility = View.GONE
        }
        // Display source priority: a non-empty fromDetail always renders, otherwise a non-empty
        // mPath is shown as is, otherwise it renders. Example: fromDetail "" with mPath "/x.gif"
        // takes the middle branch and runs no render.
        if (!StringUtils.isEmpty(fromDetail)) {
            loadSaveDialogEmoticon(true, false, this
            )
        } else if (!StringUtils.isEmpty(mPath)) {
            // Evicting first stops Fresco from serving a previously decoded image for the same
            // file URI after the file was rewritten.
            Fresco.getImagePipeline().evictFromCache(Uri.parse("file://$mPath"))
            val controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setOldController(emoticon_theme_content_item_palygif.controller)
                .setUri("file://$mPath")
                .build()
            emoticon_theme_content_item_palygif.controller = controller
            emoticon_theme_content_item_palygif.visibility = View.VISIBLE
            // No render runs on this branch, so the progress bar is hidden and the path is marked
            // loaded here by hand.
            emoticon_theme_content_item_progressbar!!.visibility = View.GONE
            cachedFilePathgifFilePath = mPath
            isLoaded = true
            // Automatic share: a hidden MORE entry with count 8 goes through processClickEvent,
            // exactly like a grid tap.
            if (isShare) {
                val info = ViewInfo()
                info.setCount(8)
                info.setHidden(true)
                info.platform = SharePlatforms.MORE
                info.setType("emoticon")
                info.title = "其他"
                processClickEvent(info, true)
                isShare = false
            }
        } else {
            loadSaveDialogEmoticon(true, false, this
            )
        }
        // headGender's length is passed as the number of head slots; the !! throws if headGender
        // is null.
        initHeadChanges(emoticonItemBean.headGender!!.length)
        initSimilars()
        // Counts this opening of the screen toward the review prompt.
        review()
        img_photo.setOnClickListener {
            tophoto()
        }
    }

    /**
     * Increments a persisted open counter and requests the in-app review flow only when it reaches
     * exactly 5. Stored 4 becomes 5 and the request runs; later openings give 6, 7 and so on, so
     * it never runs again. A failed request task is ignored, and the launch result is not
     * inspected.
     */
    private fun review() {
        var showReviewFlowCount = SharedPreferencesManager.getInstance().getInt(
            "show_review_five",
            0
        )
        showReviewFlowCount += 1
        SharedPreferencesManager.getInstance().putInt(
            "show_review_five",
            showReviewFlowCount
        )
        if (showReviewFlowCount == 5) {
            val manager = ReviewManagerFactory.create(
                this
            )
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    val flow = manager.launchReviewFlow(this, reviewInfo)
                    flow.addOnCompleteListener { }
                }
            }
        }
    }

    /**
     * Head count seen at the last onCreate or onResume check. It is a different value from the
     * headNum parameter of initHeadChanges, which is the template's slot count.
     */
    var headNum = 0

    /**
     * Re-renders when the stored head count differs from HeadManager's current count, e.g. 2
     * stored and 3 now, or when the application flag reads true. The count is stored and the flag
     * cleared first, so the next resume does not repeat the work.
     */
    override fun onResume() {
        super.onResume()
        val number = HeadManager.getInstance().headInfos.size
        if (headNum != number || CrashApplicationLike.getInstance().isRecordingEnabled) {
            //头像替换
            headNum = number
            CrashApplicationLike.getInstance().isRecordingEnabled = false
            initHeadChanges(emoticonItemBean.headGender!!.length)
            loadSaveDialogEmoticon(true, false, this
            )
        }
    }

    private var adView: AdView? = null

    /**
     * Subscribers get no ad even when this is called directly. The frame is emptied before the new
     * AdView is added, so repeated calls do not stack banners. Only the newest view is kept in
     * adView for onDestroy.
     */
    private fun loadBanner() {
        if (GoogleSubscriptionUtil.isSubscribed()) {
            return
        }
        adView = AdView(this)
        adView!!.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        fl_banner_ad!!.removeAllViews()
        fl_banner_ad!!.addView(adView)
        val adWidth = CommonUtils.calcAdWidth(
            this,
            ScreenConstants.getScreenWidth()
        ) - 20
        val adSize = AdSize(adWidth, adWidth * 5 / 6)
        adView!!.setAdSize(AdSize.BANNER)
        // Failure hides the frame and divider; a loaded ad shows both.
        adView!!.adListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                fl_banner_ad!!.visibility = View.GONE
                v_ad_line!!.visibility = View.GONE
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                fl_banner_ad!!.visibility = View.VISIBLE
                v_ad_line!!.visibility = View.VISIBLE
            }
        }
        val adRequest: AdRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest)
    }

    /**
     * Shows the interstitial the application holds, if there is one, and in both cases starts
     * loading the next so a later call has one ready.
     */
    private fun loadInterstitialAd() {
        val interstitialAd = CrashApplicationLike.interstitialAd
        if (interstitialAd != null) {
            interstitialAd.show(this)
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext())
        } else {
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext())
        }
    }

    /**
     * Pending handler messages are removed first, so a queued message cannot open the store sheet
     * on a destroyed activity. The banner is destroyed after super.
     */
    override fun onDestroy() {
        zazzleHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        if (adView != null) {
            adView!!.destroy()
        }
    }

    /**
     * Product list for the store sheet, replaced on each showZazzle call before the adapter is
     * built from it.
     */
    private fun initProductIds() {
        productIds =
            SSDataProvider.getZazzleProducts(this, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to BillingUtil after the base handling.
        BillingUtil.handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * Logs the hide event and releases the last save helper on every finish, including the early
     * finish in onCreate.
     */
    override fun finish() {
        super.finish()
        EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Hide)
        saveFormatUtil?.release()
    }

    /**
     * Head chosen for each slot. It is rebuilt by initHeadChanges and replaced, not mutated, on a
     * head change. It is passed to every render and to the store helper, and sent as JSON to the
     * camera.
     */
    var headInfoBeanList: ArrayList<HeadInfoBean>? = null

    var detailChangeHeadAdapter: DetailChangeHeadAdapter? = null

    /**
     * 头像替换功能初始化
     *
     * @param headNum 头的个数
     */
    private fun initHeadChanges(headNum: Int) {
        // Starts from fixHeadInfos with the template's gender string, the stored head count and a
        // select index equal to that same count.
        rlv_headlistview!!.visibility = View.VISIBLE
        headInfoBeanList = ArrayList()
        var selectIndex = 0
        val headInfoList = HeadManager.getInstance().headInfos
        selectIndex = headInfoList.size
        headInfoBeanList!!.addAll(
            HeadGenderFixUtil.fixHeadInfos(
                emoticonItemBean.headGender!!,
                headInfoList.size,
                selectIndex
            )
        )
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Vertical list laid out from the bottom up because reverseLayout is on.
        layoutManager.reverseLayout = true
        rlv_headlistview!!.layoutManager = layoutManager
        rlv_headlistview!!.setHasFixedSize(true)
        rlv_headlistview!!.isNestedScrollingEnabled = true
        val headInfos = HeadManager.getInstance().headInfos
        detailChangeHeadAdapter =
            DetailChangeHeadAdapter(
                this@EmotionShareActivity,
                headNum,
                false,
                headInfos,
                object : DetailChangeHeadAdapter.DetailChangeHeadListener {
                    // Copies the list with only the slot at position replaced: slots [A,B] with
                    // position 1 and new head C give [A,C]. A position outside the list keeps the
                    // contents as they were. The copy is then given to the adapter so the activity
                    // and adapter share the same reference.
                    override fun onHeadChanged(headInfoBean: HeadInfoBean, position: Int) {
                        val newList = ArrayList<HeadInfoBean>()
                        for (i in 0 until headInfoBeanList!!.size) {
                            if (i == position) {
                                newList.add(headInfoBean)
                            } else {
                                newList.add(headInfoBeanList!![i])
                            }
                        }
                        headInfoBeanList = newList
                        detailChangeHeadAdapter!!.mheadInfoBeanList = headInfoBeanList!!
                        // Only origins "1" and "2" clear the cached render here; "3" is cleared
                        // once, in onCreate.
                        if (fromDetail.equals("1") || fromDetail.equals("2")) {
                            val ssRenderBean =
                                emoticonItemBean.toSSRenderBean()
                            val cachePath = ssRenderBean.resId!!
                            val ssgifPath: String =
                                SSRenderCachPathUtil.getFinalName(cachePath, false, true, false, false, true)
                            val ssgifCachKey: String =
                                SSRenderCachPathUtil.getThumbName(cachePath)

                            val emoticonGifCache = FileCacher.getInstance(
                                EmoticonGifCache::class.java,
                                this@EmotionShareActivity, MCClientProvider.instance
                            )
                            if (emoticonGifCache != null) {
                                val ssroomingMp3Path = emoticonGifCache.getFilePathFromCache(ssgifCachKey)
                                if (ssroomingMp3Path != null) {
                                    Util.deleteFile(ssroomingMp3Path)
                                }
                                val preSSRenderWithoutRoomingCahePath =
                                    emoticonGifCache.getFilePathFromCache(ssgifPath)
                                if (preSSRenderWithoutRoomingCahePath != null) {
                                    Util.deleteFile(preSSRenderWithoutRoomingCahePath)
                                }
                            }
                        }
                        // Re-renders with the new heads, then hides the tip view, which stays
                        // hidden after the first change.
                        loadSaveDialogEmoticon(true, false, this@EmotionShareActivity
                        )
                        rlt_tip!!.visibility = View.GONE
                    }
                })
        detailChangeHeadAdapter!!.mheadInfoBeanList = headInfoBeanList!!
        rlv_headlistview!!.adapter = detailChangeHeadAdapter
        // Any touch on the list, or a tap on the preview, resets the adapter's click position to
        // -2 and rebinds. Returning false lets the RecyclerView still handle the touch for
        // scrolling.
        rlv_headlistview!!.setOnTouchListener { v, event ->
            detailChangeHeadAdapter!!.mClickPosition = -2
            detailChangeHeadAdapter!!.notifyDataSetChanged()
            false
        }

        emoticon_theme_content_item_palygif.setOnClickListener {
            detailChangeHeadAdapter!!.mClickPosition = -2
            detailChangeHeadAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Renders the emoticon with the current head list into the preview, fail and progress views
     * supplied by the holder. isLoaded is cleared first, so share taps are ignored until
     * onRenderSuc stores the new path. shouldRemove is passed through to SSRenderUtil. After a
     * failed render isLoaded stays false until the fail view's click or another trigger renders
     * again.
     */
    private fun loadSaveDialogEmoticon(
        shouldRemove: Boolean, is_error: Boolean,
        context: Activity
    ) {
        if (emoticonItemBean == null) return
        emoticon_theme_content_item_progressbar.visibility = View.VISIBLE
        isLoaded = false
        SSRenderUtil.renderWithHeadList(context, object : SSRenderUtil.SSRenderHolder {
            override val ssgifView: SimpleDraweeView get() = emoticon_theme_content_item_palygif

            override val failView: View get() = emoticon_theme_content_item_palygif_fail

            override val progressView: View get() = emoticon_theme_content_item_progressbar
        }, emoticonItemBean.toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
            override fun onRenderSuc(gifpath: String) {
                emoticon_theme_content_item_palygif.visibility = View.VISIBLE
                cachedFilePathgifFilePath = gifpath
                isLoaded = true
                // Origin "1" sends the "EmoticonsStickers" action and "2" sends "FavoriteStickers"
                // after a successful render; other origins send nothing.
                if (fromDetail.equals("1")) sendBroadcast(Intent("EmoticonsStickers"))
                if (fromDetail.equals("2")) sendBroadcast(Intent("FavoriteStickers"))
                if (isShare) {
                    val info = ViewInfo()
                    info.setCount(8)
                    info.setHidden(true)
                    info.platform = SharePlatforms.MORE
                    info.setType("emoticon")
                    info.title = "其他"
                    processClickEvent(info, true)
                    isShare = false
                }
            }

            override fun onRenderFail() {
            }
        }, shouldRemove, false, headInfoBeanList)
    }

    fun dismiss() {}

    /**
     * Shares the saved file on info.platform. It refuses when the path is null, the title is empty
     * or btnClickable is still false from a recent call. Without a network it refuses every
     * platform except MORE. It returns false on every path, so the outcome shows only through
     * PreformShareListener and btnClickable.
     */
    fun preformShare(
        info: ViewInfo,
        imageUrl: String?,
        title: String,
        type: FormatType
    ): Boolean {
        try {
            if (imageUrl == null || title.length == 0) {
                return false
            }
            if (!btnClickable) {
                return false
            }
            // Locks out further shares. The reset posted below fires 500 ms later, whether or not
            // the platform has reported back.
            btnClickable = false
            try {
                val platform = info.platform
                val template_Id = emoticonItemBean.resourceCode
                if (template_Id != null) {
                    try {
                        // Analytics map built from resourceCode and the platform key. An exception
                        // here is printed and does not stop the share.
                        val map = HashMap<String, String?>()
                        map["sharePicture"] = "click"
                        map["share_picture_value"] = "pictureID=$template_Id"
                        map["share_picture_type"] = platform.key
                        Util.addVersionCodeParam(this, "event_emoticon", "sharePicture", map)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                if (!GetPhoneInfo.isNetworkAvailable() && platform != SharePlatforms.MORE) {
                    UIUtil.showNoNetworkToast()
                    // The no-network refusal also re-arms the 500 ms reset, so the button unlocks
                    // even though nothing was shared.
                    handler.removeCallbacks(runnable)

                    //重置按钮可用
                    handler.postDelayed(runnable, 500)
                    return false
                }
                // FormatType mov maps to SHARE_MOV, gif to SHARE_GIF, and any other type to
                // SHARE_IMAGE.
                var shareType = ShareType.SHARE_IMAGE
                if (type === FormatType.mov) {
                    shareType = ShareType.SHARE_MOV
                } else if (type === FormatType.gif) {
                    shareType = ShareType.SHARE_GIF
                }
                //是否需要原透明底
                val bg_Transparent = DataUtil.isColor(template_Id)
                ShareManager.shareWithPlatform(
                    bg_Transparent, ShareObj(
                        shareType,
                        imageUrl,
                        title,
                        PreformShareListener(activity = this)
                    ), this, type, platform
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            //重置重复分享按钮
            handler.removeCallbacks(runnable)
            // removeCallbacks first leaves at most one reset pending, so two quick calls do not
            // queue two.
            handler.postDelayed(runnable, 500)
        } catch (ee: Exception) {
            ee.printStackTrace()
        }
        return false
    }

    /**
     * Re-enables sharing on either outcome, possibly before the 500 ms timer does.
     */
    internal class PreformShareListener(
        private val activity: EmotionShareActivity
    ) : ShareManager.OnShareManagerListener() {
        override fun success(sharePlatforms: SharePlatforms) {
            activity.btnClickable = true
        }

        override fun fail() {
            activity.btnClickable = true
        }
    }

    /**
     * Builds a new store helper from the current render bean and head list, then refreshes the
     * adapter twice: once now and again when loadPaths reports paths. It must run after
     * storeAdapter is assigned, and showZazzle ensures that order.
     */
    private fun prepareZazzle() {
        clickState = 0
        zazzleUtil = ZazzleUtil(
            this,
            ZazzleObject(emoticonItemBean!!.toSSRenderBean()),
            headInfoBeanList,
            false,
            true
        )
        storeAdapter?.notifyDataSetChanged()
        zazzleUtil?.loadPaths { paths -> storeAdapter?.notifyDataSetChanged() }
    }

    var bottomSheetDialog: BottomSheetDialog? = null
    private var temProductId: String? = null
    /**
     * Asks the helper to open one product. When it cannot yet, the id and clickState 2 are kept.
     * Nothing happens while no helper exists.
     */
    private fun toStoreDetail(productId: String) {
        if (zazzleUtil == null) {
            return
        }
        val canShow = zazzleUtil!!.doStoreDetails(productId)
        if (!canShow) {
            temProductId = productId
            clickState = 2
        }
    }

    /**
     * Like toStoreDetail but for the whole store, recording clickState 1 when it cannot show yet.
     */
    private fun toStroe() {
        if (zazzleUtil == null) {
            return
        }
        val canShow = zazzleUtil!!.doStore()
        if (!canShow) {
            clickState = 1
        }
    }

    /**
     * Builds a fresh bottom sheet on each call and does nothing while finishing. Order matters:
     * the product list is loaded before the adapter takes it, and prepareZazzle runs after
     * storeAdapter is set so its refreshes reach this adapter.
     */
    fun showZazzle() {
        if (isFinishing) {
            return
        }
        bottomSheetDialog = BottomSheetDialog(this,R.style.BottomSheetDialog)
        bottomSheetDialog!!.setContentView(R.layout.zazzle_show)
        bottomSheetDialog!!.setDismissWithAnimation(true)
        initProductIds()
        val design_bottom_sheet =
            bottomSheetDialog!!.findViewById<View>(R.id.design_bottom_sheet)
        val displayHeight = ScreenConstants.getScreenHeight()

        // A peek height equal to the screen height opens the sheet at full height; the drawer
        // inside is also sized to the full screen.
        BottomSheetBehavior.from(design_bottom_sheet!!).setPeekHeight(displayHeight)
        BottomSheetBehavior.from(design_bottom_sheet).addBottomSheetCallback(createBottomSheetCallback())

        val bottom_drawer: LinearLayout = design_bottom_sheet.findViewById(R.id.bottom_drawer_2)
        val layoutParams = bottom_drawer.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = ScreenConstants.getScreenWidth()
        layoutParams.height = displayHeight
        bottom_drawer.layoutParams = layoutParams

        val btn_close =
            design_bottom_sheet.findViewById<ImageView>(R.id.btn_close)
        btn_close.setOnClickListener { v: View? -> bottomSheetDialog!!.cancel() }


        val recycler_view = design_bottom_sheet.findViewById<RecyclerView>(R.id.recycler_view)
        // Two-column product grid.
        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_view.layoutManager = gridLayoutManager
        storeAdapter = StoreAdapter(
            this,
            object : StoreAdapter.StoreAdapterListener {
                // Returns null while no store helper exists.
                override fun getImageUrl4ProductId(productId: String): String? {
                    return zazzleUtil?.doGetImageUrl4ZazzleProductWithProductId(productId)
                }

                override fun onClickMore() {
                    zazzleUtil?.doStore()
                }

                override fun onClickProduct(productId: String) {
                    zazzleUtil?.doStoreDetails(productId)
                }
            },
            productIds
        )
        recycler_view.setAdapter(storeAdapter)
        prepareZazzle()
        bottomSheetDialog!!.show()
    }

    /**
     * Both callbacks are empty, so sheet state changes and sliding trigger nothing.
     */
    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
        return object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
    }

    /**
     * Common path for a platform tap: ignored until a render has loaded and while a save is
     * running. It logs the share and popup events, plus a save event only for the MP4, GIF and JPG
     * platforms. It then sets isSaving and saves in the format ShareSupportType picks, and the
     * matching listener ends in preformShare.
     */
    fun processClickEvent(
        info: ViewInfo,
        showProgress: Boolean
    ) {
        if (!isLoaded) return
        if (isSaving) return
        FBEvent.logEvent(
            FBEventTypes.Shared_content, "Sticker", info.platform.displayName,
            "share_app"
        )
        FBEvent.logEvent(
            FBEventTypes.Content_popup, "Sticker", openorigin,
            emoticonItemBean!!.resourceCode
        )
        // format is used only as a flag: non-null for the three file platforms and null for the
        // rest.
        val format: String?
        if (info.platform == SharePlatforms.MP4) {
            format = "MOV"
        } else if (info.platform == SharePlatforms.GIF) {
            format = "GIF"
        } else if (info.platform == SharePlatforms.JPG) {
            format = "JPG"
        } else {
            format = null
        }
        if (format != null) {
            FBEvent.logEvent(
                FBEventTypes.Save_content, "Sticker", "Normal",
                emoticonItemBean!!.resourceCode
            )
        }
        // Cleared in both callbacks of the save listener attached below.
        isSaving = true

        DBManage.saveRecentEmoticon(emoticonItemBean.toRecentEmoticon())
        val sharePlatforms = info.platform
        ssRenderUtilBean.setShowProgress(showProgress)
        // The last render's path is the save source; the listener reads the bean's save path back
        // when the save completes.
        ssRenderUtilBean.setSavePath(cachedFilePathgifFilePath)
        saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean, "share")
        val formatType = ShareSupportType.getFormatType(sharePlatforms)
        // gif and mov have their own savers; every other format type goes to the JPG saver.
        if (formatType === FormatType.gif) {
            saveGif(info, sharePlatforms, formatType, showProgress)
        } else if (formatType === FormatType.mov) {
            saveMov(info, sharePlatforms, formatType, showProgress)
        } else {
            saveJpg(info, sharePlatforms, formatType, showProgress)
        }
    }

    internal var saveFormatUtil: SSEmoticonSaveFormatUtil? = null

    /**
     * Logs the platform choice, attaches a listener that shares the output on success, then starts
     * the GIF save. saveFormatUtil must already exist; processClickEvent builds it just before,
     * otherwise the !! throws.
     */
    private fun saveGif(
        info: ViewInfo,
        sharePlatforms: SharePlatforms,
        formatType: FormatType,
        showProgress: Boolean
    ) {
        EventManager.instance.logEvent(
            EventTypes.Emotion_SaveDialog_Btn_SharePlatform,
            emoticonItemBean.resourceCode, sharePlatforms.displayName, "gif"
        )
        ssRenderUtilBean.setSaveListener(GifSaveListener(
            sharePlatforms,
            this,
            info,
            formatType
        ))
        saveFormatUtil!!.saveGif()
    }

    /**
     * Dialog variant: the result goes to EmotionShareSaveGifResultListener with the dialog's flag.
     * saveFormatUtil comes from onSave or onShare.
     */
    private fun saveGif(showProgress: Boolean) {
        ssRenderUtilBean.setSaveListener(EmotionShareSaveGifResultListener(this, showProgress))
        saveFormatUtil!!.saveGif()
    }

    /**
     * JPG counterpart of saveGif, logged as "jpg".
     */
    private fun saveJpg(
        info: ViewInfo,
        sharePlatforms: SharePlatforms,
        formatType: FormatType,
        showProgress: Boolean
    ) {
        EventManager.instance.logEvent(
            EventTypes.Emotion_SaveDialog_Btn_SharePlatform,
            emoticonItemBean.resourceCode, sharePlatforms.displayName, "jpg"
        )
        ssRenderUtilBean.setSaveListener(JpgSaveListener(
            sharePlatforms,
            this,
            info,
            formatType
        ))
        saveFormatUtil!!.saveJpg()
    }

    /**
     * Dialog variant of the JPG save, with EmotionShareSaveJpgResultListener receiving the flag.
     */
    private fun saveJpg(showProgress: Boolean) {
        ssRenderUtilBean.setSaveListener(EmotionShareSaveJpgResultListener(this, showProgress))
        saveFormatUtil!!.saveJpg()
    }

    /**
     * Video counterpart of saveGif, logged as "movie" and written through saveMp4 with true.
     */
    private fun saveMov(
        info: ViewInfo,
        sharePlatforms: SharePlatforms,
        formatType: FormatType,
        showProgress: Boolean
    ) {
        EventManager.instance.logEvent(
            EventTypes.Emotion_SaveDialog_Btn_SharePlatform,
            emoticonItemBean.resourceCode, sharePlatforms.displayName, "movie"
        )
        ssRenderUtilBean.setSaveListener(MovSaveListener(
            sharePlatforms,
            this,
            info,
            formatType
        ))
        saveFormatUtil!!.saveMp4(true)
    }

    /**
     * Dialog variant of the video save, with EmotionShareSaveMovResultListener receiving the flag.
     */
    private fun saveMov(showProgress: Boolean) {
        ssRenderUtilBean.setSaveListener(EmotionShareSaveMovResultListener(this, showProgress))
        saveFormatUtil!!.saveMp4(true)
    }

    // 红线gridview
    private fun setRedLineGridView() {
        // Fills the grid with the emoticon share platforms and routes taps three ways. WhatsApp
        // entries render again with shouldRemove false and share from RedLineGridViewListener once
        // the new file exists. SAVE opens the save/share dialog. All other entries share the
        // current render directly.
        hlv_share_emoticon.showList(CommunityContentShareTable.shareTYPE.emoticon.toString(), true)
        hlv_share_emoticon.setOnClickHListViewListener { parent, view, position, id, info, adapter ->
            if (info.platform === SharePlatforms.WHATSAPP || info.platform === SharePlatforms.WHATSAPP_PROFILE) {
                isLoaded = false
                SSRenderUtil.renderWithHeadList(
                    this,
                    RedLineGridViewHolder(this),
                    emoticonItemBean.toSSRenderBean(),
                    RedLineGridViewListener(this, info),
                    false,
                    false,
                    headInfoBeanList
                )
            } else if (info.platform === SharePlatforms.SAVE) {
                // Created once and reused; options and listener are applied again on every open.
                if (dialog == null) {
                    dialog =
                        SaveShareDialog(this, "gif", false)
                }
                dialog?.setOptions("gif", false)
                dialog?.setListener(this)
                dialog?.showDialog()
            } else {
                processClickEvent(info, true)
            }
        }
    }

    /**
     * Requests related compositions for this resourceCode, passing 9 to the request. A failed
     * request is shown the same way as an empty result.
     */
    private fun initSimilars() {
        val manage = RequestManage.Inst(this)
        manage.requestGetCompositionsByResourceCode(
            emoticonItemBean.resourceCode, 9,
            object : BaseReqListener<SocialSearchResult>() {
                override fun onSuccess(result: SocialSearchResult) {
                    showSimilars(result)
                }

                override fun onFail(types: ServerErrorTypes?) {
                    showSimilars(null)
                }
            })
    }

    /**
     * Shows the horizontal list only for a non-null result with at least one item, otherwise hides
     * the section. The count label opens a full search for the same resource code.
     */
    private fun showSimilars(result: SocialSearchResult?) {
        if (result != null && result.response.size > 0) {
            rlt_similar_list!!.visibility = View.VISIBLE
            val layoutManager =
                LinearLayoutManager(this)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            lv_similar!!.isNestedScrollingEnabled = false
            lv_similar!!.layoutManager = layoutManager
            val adapter =
                SocialAdapterSimple(this,
                    result.response,
                    object : SocialAdapterSimple.Social4SearchClickListener {
                        override fun onItemClick(item: SocialItem, v: View) {
                            JumpUtil.openSocialDetail(this@EmotionShareActivity, item, v)
                        }
                    })
            lv_similar!!.adapter = adapter
            tv_similar_numbers.setOnClickListener {
                JumpUtil.openSocialSearch(
                    this@EmotionShareActivity,
                    SocialSearchIntentData(emoticonItemBean.resourceCode)
                )
            }
        } else {
            rlt_similar_list!!.visibility = View.GONE
        }
    }

    /**
     * Renders the GIF with no view holder and opens CustomCameraActivity with the file, render
     * bean, codes and head list. loading turns away repeat taps until either callback clears it.
     * An empty path only closes the loading dialog; a failure creates a SystemBlackToast with the
     * save-failed text.
     */
    internal fun tophoto() {
        if (loading) {
            return
        }
        loading = true
        UIUtil.getInstance().showLoading(this, null)
        val ssrenderbean = emoticonItemBean.toSSRenderBean()
        SSRenderUtil.renderGifWithList(this@EmotionShareActivity, null,
            ssrenderbean, object : SSRenderUtil.SSRenderUtilListener {
                override fun onRenderSuc(gifpath: String) {
                    loading = false
                    UIUtil.getInstance().dismissDialog()
                    if (TextUtils.isEmpty(gifpath)) {
                        return
                    }
                    val intent = Intent(this@EmotionShareActivity, CustomCameraActivity::class.java)
                    intent.putExtra("comicmakepath", gifpath)
                    intent.putExtra("resCode", ssrenderbean!!.resCode)
                    intent.putExtra("hasGif", false)
                    intent.putExtra("resourceTypeId", ssrenderbean.resourceTypeId)
                    intent.putExtra("renderBean", ssrenderbean)
                    intent.putExtra(
                        "headInfoBeanListString",
                        Gson().toJson(headInfoBeanList)
                    )
                    startActivity(intent)
                }

                override fun onRenderFail() {
                    loading = false
                    SystemBlackToast(
                        this@EmotionShareActivity, getString(
                            R.string.camera_texture_save_failed
                        )
                    )
                    UIUtil.getInstance().dismissDialog()
                }
            }, false, headInfoBeanList)
    }

    /**
     * Guard for tophoto, true from its start until a render callback returns.
     */
    internal var loading = false

    /**
     * Message what 2 opens the store sheet only the first time; other message codes are ignored.
     */
    var zazzleHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when {
                msg.what == 2 -> {
                    if (!isShowZazzle) {
                        isShowZazzle = true
                        showZazzle()
                    }
                }
            }
        }
    }

    /**
     * Exposes the same three views as the holder in loadSaveDialogEmoticon, for the WhatsApp
     * render path.
     */
    class RedLineGridViewHolder(
        private val activity: EmotionShareActivity
    ) : SSRenderUtil.SSRenderHolder {
        override val ssgifView: SimpleDraweeView get() = activity.emoticon_theme_content_item_palygif

        override val failView: View get() = activity.emoticon_theme_content_item_palygif_fail

        override val progressView: View get() = activity.emoticon_theme_content_item_progressbar
    }

    /**
     * Completes a WhatsApp tap. On success it stores the fresh path, marks it loaded and re-enters
     * processClickEvent with the tapped entry. On failure the tap is dropped and isLoaded stays
     * false until another render succeeds.
     */
    internal class RedLineGridViewListener(
        private val activity: EmotionShareActivity,
        private val info: ViewInfo
    ) : SSRenderUtil.SSRenderUtilListener {
        override fun onRenderSuc(fileFullPath: String) {
            activity.isLoaded = true
            activity.cachedFilePathgifFilePath = fileFullPath
            activity.processClickEvent(info, true)
        }

        override fun onRenderFail() {
            activity.isLoaded = false
        }
    }

    // Shares the saved file on the chosen platform
    internal class GifSaveListener(
        private val platforms: SharePlatforms,
        private val activity: EmotionShareActivity,
        private val info: ViewInfo,
        private val formatType: FormatType
    ) : SSEmoticonSaveFormatUtil.PlatformSaveListener {
        /**
         * Clears isSaving before sharing, so the share path does not block the next tap. It then
         * shares the bean's save path, titled with the app name, in the saved format.
         */
        override fun saveSuccess() {
            activity.isSaving = false
            activity.preformShare(info, activity.ssRenderUtilBean.getSavePath(), activity.getString(R.string.app_name), formatType)
        }

        /**
         * A failed save only releases the isSaving guard; nothing is shared.
         */
        override fun saveFail() {
            activity.isSaving = false
        }
    }

    internal class JpgSaveListener(
        private val platforms: SharePlatforms,
        private val activity: EmotionShareActivity,
        private val info: ViewInfo,
        private val formatType: FormatType
    ) : SSEmoticonSaveFormatUtil.PlatformSaveListener {
        /**
         * Same flow as the GIF listener, for the JPG output.
         */
        override fun saveSuccess() {
            activity.isSaving = false
            activity.preformShare(info, activity.ssRenderUtilBean.getSavePath(), activity.getString(R.string.app_name), formatType)
        }

        override fun saveFail() {
            activity.isSaving = false
        }
    }

    internal class MovSaveListener(
        private val platforms: SharePlatforms,
        private val activity: EmotionShareActivity,
        private val info: ViewInfo,
        private val formatType: FormatType
    ) : SSEmoticonSaveFormatUtil.PlatformSaveListener {
        /**
         * Same flow as the GIF listener, for the video output.
         */
        override fun saveSuccess() {
            activity.isSaving = false
            activity.preformShare(info, activity.ssRenderUtilBean.getSavePath(), activity.getString(R.string.app_name), formatType)
        }

        override fun saveFail() {
            activity.isSaving = false
        }
    }

    // Result of a save started from the save/share dialog
    internal class GifSaveResultListener(
        private val activity: EmotionShareActivity,
        private val share: Boolean
    ) : SSEmoticonSaveFormatUtil.PlatformSaveListener {
        /**
         * Neither callback starts a share; both only clear isSaving.
         */
        override fun saveSuccess() {
            activity.isSaving = false
        }

        override fun saveFail() {
            activity.isSaving = false
        }
    }

    internal class JpgSaveResultListener(
        private val activity: EmotionShareActivity,
        private val share: Boolean
    ) : SSEmoticonSaveFormatUtil.PlatformSaveListener {
        /**
         * Clears isSaving on success and on failure alike.
         */
        override fun saveSuccess() {
            activity.isSaving = false
        }

        override fun saveFail() {
            activity.isSaving = false
        }
    }

    internal class MovSaveResultListener(
        private val activity: EmotionShareActivity,
        private val share: Boolean
    ) : SSEmoticonSaveFormatUtil.PlatformSaveListener {
        /**
         * Clears isSaving on success and on failure alike.
         */
        override fun saveSuccess() {
            activity.isSaving = false
        }

        override fun saveFail() {
            activity.isSaving = false
        }
    }
}
