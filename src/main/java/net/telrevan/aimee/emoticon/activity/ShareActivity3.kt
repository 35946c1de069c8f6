/*
 * Shows the share screen for a finished image: a list of share platforms, save actions and, for
 * non-subscribers, ads. All setup comes from intent extras read in onCreate. Platform clicks go to
 * shareViewInfo, and save clicks go to save() or the GIF/MP4 helpers. Each successful save or
 * share queues delayed messages on zazzleHandler, which show an interstitial and then the store
 * bottom sheet. When a GifCreateShareBean arrives with isShared, the summary image (and the GIF
 * when mode is zero or less) is uploaded to S3 and the composition is then posted to the server.
 * Network, upload and server failures end in sendFail2Social's retry dialog.
 */
package net.telrevan.aimee.emoticon.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.services.s3.model.ObjectMetadata
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_awsutils.AWSUtil
import net.telrevan.aimee.aa_stores.StoreAdapter
import net.telrevan.aimee.aa_stores.zazzles.ZazzleObject
import net.telrevan.aimee.aa_stores.zazzles.ZazzleUtil
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.acreategifs.ComicSaveHelper
import net.telrevan.aimee.acreategifs.TakeBackGroundActivity
import net.telrevan.aimee.acreategifs.beans.GifCreateShareBean
import net.telrevan.aimee.advs.GoogleAdUtil
import net.telrevan.aimee.advs.InterstitialAdUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans
import net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSendBean
import net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSend_ResourceItem
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.emoticon.adapter.SharePlatformAdapter
import net.telrevan.aimee.emoticon.adapter.SharePlatformAdapterListener
import net.telrevan.aimee.emoticon.dialog.SSAdSaveDialog4Banner
import net.telrevan.aimee.emoticon.dialog.SaveShareDialog
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.share.bean.ShareObj
import net.telrevan.aimee.share.bean.SharePlatforms
import net.telrevan.aimee.share.db.CommunityContentShareTable
import net.telrevan.aimee.share.manager.ShareManager
import net.telrevan.aimee.share.util.SSSharePlatformsUtil
import net.telrevan.aimee.share.util.ShareSupportType
import net.telrevan.aimee.share.util.ShareType
import net.telrevan.aimee.share.view.ViewInfo
import net.telrevan.aimee.utils.GetPhoneInfo
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.aimee.utils.Util
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.dialog.MaterialDialogClickListener
import net.telrevan.common.dialog.MaterialDialogUtils
import net.telrevan.common.loading.CommunityNotificationDialog
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.CustomToolbar
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes
import net.telrevan.renderutils.SSRenderBean
import org.jcodec.common.StringUtils
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Receives save and share choices from SaveShareDialog through onSave and onShare.
 */
class ShareActivity3 : BaseActivity(), SaveShareDialog.SaveShareDialogListerner {

    /**
     * Platform list adapter, created in onCreate and marked uploadSuccess once the server accepts
     * the composition.
     */
    private var adapter: SharePlatformAdapter? = null
    /**
     * Image file shared to most platforms and copied by save(). While it is null, platform clicks
     * do nothing.
     */
    private var sharePath: String? = null
    /**
     * Source for the store sheet when fromPage is "2". prepareZazzle dereferences it with !! in
     * that case.
     */
    private var zazzle_path: String? = null
    /**
     * Chooses the save flow: true opens SaveShareDialog with the "video" option, and false saves
     * the still image directly through save().
     */
    var isHaveEmotion: Boolean = false
    var mCartoonBean: SSRenderBean? = null
    /**
     * "1" or "2" selects which product set and which ZazzleObject source the store sheet uses. Any
     * other value leaves the sheet's list empty and zazzleUtil null.
     */
    private var fromPage: String? = null
    /**
     * Created on the first save click and reused; its options and listener are set again before
     * each show.
     */
    var dialog: SaveShareDialog? = null
    /**
     * Upload payload. sendToSocial, doSendAfterUpload and the retry dialog all dereference it with
     * !!, so they must only run when it came in through the intent.
     */
    var mBean: GifCreateShareBean? = null

    var tags: ArrayList<String>? = null
    var intro: String? = null
    var isShared: Boolean = false
    /**
     * Only "1" turns on the separate wx_sharePath file for the two label-matched platforms in
     * onClickViewInfo.
     */
    private var type: String?=null
    /**
     * When false, save() copies sharePath into the gallery. When true, save() only shows the
     * confirmation and queues messages.
     */
    private var save = true
    /**
     * Alternate image created on demand for two platforms. It is deleted on destroy and when a
     * different platform is chosen.
     */
    private var wx_sharePath:String?=null
    /**
     * Built by prepareZazzle. Until then, the store adapter's image lookups return null.
     */
    var zazzleUtil: ZazzleUtil? = null

    /**
     * HD variant, built by prepareZazzle only on page "1" with hasHD set.
     */
    var zazzleUtilHD: ZazzleUtil? = null

    /**
     * Counts platform shares since the last onResume. A positive count on resume shows the banner
     * dialog once, and the count is then reset to zero.
     */
    private var advshow = 0
    var hasHD: Boolean = false

    // 1: show the interstitial ad, 2: show the Zazzle store sheet once
    @SuppressLint("HandlerLeak")
    var zazzleHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> loadInterstitialAd()
                // The sheet needs either a zazzle_path or a render bean. The flag is set before
                // showZazzle runs, so later queued 2s do nothing, even when showZazzle returns
                // early because the activity is finishing.
                2 -> if ((!StringUtils.isEmpty(zazzle_path) || mCartoonBean != null) && !isShowZazzle) {
                    isShowZazzle = true
                    showZazzle()
                }
            }
        }
    }

    /**
     * Compresses the image at path into the gallery directory, stores the result as mBean.summary
     * and then starts the upload. The retry dialog uses it to get back into sendToSocial after a
     * fresh save.
     */
    fun getLuBanPath(path: String) {

            val compressListener: OnCompressListener = object : OnCompressListener {
                override fun onStart() {}
                // When an output file comes back and its path has no underscore, the source at
                // path is deleted. sendToSocial runs even when file is null, leaving summary
                // unchanged.
                override fun onSuccess(file: File?) { //压缩成功
                    if (file != null) {
                        mBean!!.summary = file.absolutePath
                        if(!TextUtils.isEmpty(path) && !file.absolutePath.contains("_")) {
                            Util.deleteFile(path)
                        }
                    }
                    sendToSocial()
                }

                // A compression failure reopens the retry dialog instead of uploading.
                override fun onError(e: Throwable?) {
                    sendFail2Social()
                }
            }
            // GIF files are not compressed
            Luban.with(context).load(path).ignoreBy(300).setTargetDir( Util.galleryDirPath
            ).filter { p: String -> !TextUtils.isEmpty(p) && !p.lowercase().endsWith(".gif") }
                .setCompressListener(compressListener).launch()

    }

    /**
     * Holds the store sheet created by showZazzle; its close button cancels it.
     */
    var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Only ever set to true, by message 2, so at most one sheet opens per activity instance.
     */
    var isShowZazzle: Boolean = false


    /**
     * Starts empty and is replaced by initProductIds. StoreAdapter receives whichever list is
     * current when it is constructed.
     */
    var productIds = ArrayList<ZazzleProductBean>()

    var storeAdapter: StoreAdapter? = null

    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
        return object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        }
    }

    /**
     * Builds the store bottom sheet with full-screen content and a two-column product grid. Order
     * matters here. initProductIds must run before StoreAdapter is constructed, because the
     * adapter takes the list. prepareZazzle must run after it, so that its notifyDataSetChanged
     * calls reach the adapter.
     */
    fun showZazzle() {
        // Message 2 can fire after the user leaves, so no dialog is created on a finishing
        // activity.
        if (isFinishing)
            return
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomSheetDialog?.run {
            setContentView(R.layout.zazzle_show)
            setDismissWithAnimation(true)
            val mBottomSheet = bottomSheetDialog!!.findViewById<View>(R.id.design_bottom_sheet)!!
            val mBehavior = BottomSheetBehavior.from(mBottomSheet)
            // A peek height equal to the screen height makes the sheet open fully instead of
            // partly.
            mBehavior.setPeekHeight(ScreenConstants.getScreenHeight())
            val callback = createBottomSheetCallback()
            mBehavior.addBottomSheetCallback(callback)
            mBottomSheet.apply {
                // The content container is forced to the full screen size so the sheet covers the
                // whole display.
                val bottom_drawer_2 = findViewById<LinearLayout>(R.id.bottom_drawer_2)
                val layoutParams = bottom_drawer_2.layoutParams
                layoutParams.width = ScreenConstants.getScreenWidth()
                layoutParams.height = ScreenConstants.getScreenHeight()
                bottom_drawer_2.layoutParams = layoutParams
                val btn_close = findViewById<ImageView>(R.id.btn_close)
                btn_close.setOnClickListener {
                    bottomSheetDialog!!.cancel()
                }
                val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
                val mLayoutManager = GridLayoutManager(this@ShareActivity3, 2)
                mLayoutManager.setOrientation(1)
                recyclerView.layoutManager = mLayoutManager


                initProductIds()
                // The listener goes through zazzleUtil with safe calls. Before prepareZazzle
                // assigns it, image URLs resolve to null and clicks do nothing.
                storeAdapter = StoreAdapter(this@ShareActivity3, object : net.telrevan.aimee.aa_stores.StoreAdapter.StoreAdapterListener {
                    override fun getImageUrl4ProductId(productId: String): String? {
                        return zazzleUtil?.doGetImageUrl4ZazzleProductWithProductId(productId)
                    }


                    override fun onClickProduct(productId: String) {
                        zazzleUtil?.doStoreDetails(productId)
                    }

                    override fun onClickMore() {
                        zazzleUtil?.doStore()

                    }
                }, productIds)
                recyclerView.adapter = storeAdapter
                prepareZazzle()
            }
            show()
        }

    }

    /**
     * When fromPage is neither "1" nor "2", null included (Kotlin's nullable equals returns
     * false), productIds keeps its current list, which is empty on first use.
     */
    private fun initProductIds() {
        if (fromPage.equals("2"))
            productIds = SSDataProvider.getZazzleProducts(this, 2)
        else if (fromPage.equals("1"))
            productIds =SSDataProvider.getZazzleProducts(this, 1)
    }


    /**
     * Shows the interstitial cached on the application, then requests the next one. With none
     * cached it only starts the request, so that call shows nothing.
     */
    fun loadInterstitialAd() {
        val interstitialAd = CrashApplicationLike.interstitialAd
        if (interstitialAd != null) {
            interstitialAd.show(this)
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext())
        } else
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext())
    }

    /**
     * Page "2" builds from zazzle_path. Page "1" needs a render bean, and only with hasHD does it
     * also create zazzleUtilHD with the HD flag. Any other case leaves zazzleUtil null.
     */
    private fun prepareZazzle() {
        // Page "2" requires the zazzle_path extra, because the !! below throws without it.
        if (fromPage.equals("2")) {
            val zazzleObject = ZazzleObject(zazzle_path!!)
            zazzleUtil = ZazzleUtil(this, zazzleObject, null, false, false)
            storeAdapter?.notifyDataSetChanged()
            // The first notifyDataSetChanged lets the adapter fetch URLs now that zazzleUtil
            // exists. The loadPaths callback refreshes the list once more.
            zazzleUtil?.loadPaths { products ->
                storeAdapter?.notifyDataSetChanged()
            }
        } else if (fromPage.equals("1") && mCartoonBean != null) {
            val zazzleObject = ZazzleObject(mCartoonBean!!)
            zazzleUtil = ZazzleUtil(this, zazzleObject, null, false, true)
            storeAdapter?.notifyDataSetChanged()
            zazzleUtil?.loadPaths { products ->
                storeAdapter?.notifyDataSetChanged()
            }
            if (hasHD) {
                val zazzleObjectHD = ZazzleObject(mCartoonBean!!)
                zazzleUtilHD = ZazzleUtil(this, zazzleObjectHD, null, true, true)
            }
        } else return
    }


    override fun finish() {
        super.finish()
    }

    /**
     * Reads every setting from intent extras before building views, since the adapter callbacks
     * and the upload check at the end depend on them. A missing "save" extra defaults to true; the
     * other booleans default to false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shareallactivity)
        StatusBarUtil.setStatusBar(this)
        MobileAds.initialize(
            this
        ) { }

        // Registers this ID as a test device, so ad requests from a matching device get test ads.
        val testDeviceIds = listOf("ABCDEF012345")
        val configuration = RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        MobileAds.setRequestConfiguration(configuration)
        save = intent.getBooleanExtra("save", true)
        sharePath = intent.getStringExtra("sharePath")
        zazzle_path = intent.getStringExtra("zazzle_path")
        wx_sharePath = intent.getStringExtra("wx_sharePath")
        type=intent.getStringExtra("type")
        isHaveEmotion = intent.getBooleanExtra("isHaveEmotion", false)
        mCartoonBean = intent.getParcelableExtra("cartoonbean")
        fromPage = intent.getStringExtra("fromPage")
        hasHD = intent.getBooleanExtra("hasHD", false)
        mBean = intent.getParcelableExtra("GifCreateShareBean")
        tags = intent.getStringArrayListExtra("tags")
        intro = intent.getStringExtra("intro")
        isShared = intent.getBooleanExtra("isShared", false)

        findViewById<CustomToolbar>(R.id.titleView).setTitleListener(object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                finish()
            }

            override fun setRightViewListener() {

            }

            override fun setRightViewShareListener() {
                TODO("Not yet implemented")
            }

        })

        // Subscribers get no banner.
        if (!GoogleSubscriptionUtil.isSubscribed())
            showBannerFacebookAdv()

        val shareViews = SSSharePlatformsUtil.loadShareViews(CommunityContentShareTable.shareTYPE.caricatures.toString(), true, this)

        adapter = SharePlatformAdapter(this, shareViews, object : SharePlatformAdapterListener {
            override fun onClickSave() {
                // Content with isHaveEmotion offers video formats through SaveShareDialog, which
                // calls back onSave or onShare on this activity.
                if (isHaveEmotion) {
                    if (dialog == null) {
                        dialog = SaveShareDialog(this@ShareActivity3, "video", false)
                    }
                    dialog?.setOptions("video",false)
                    dialog?.setListener(this@ShareActivity3)
                    dialog?.showDialog()
                } else {
                    save()
                }


            }

            override fun onClickViewInfo(viewInfo: ViewInfo) {
                // With no image there is nothing to share, so no record is saved and advshow is
                // not counted.
                if (sharePath == null) {
                    return
                }
                if(type.equals("1")) {
                    // The labels are compared as resolved display strings, so this branch is
                    // skipped only when the label text equals one of the two literals.
                    if (getString(viewInfo.platform.labelRes) !="微信"&& getString(viewInfo.platform.labelRes) !="朋友圈" ) {
                        // Switching to another platform discards a distinct alternate file, so it
                        // is made again on the next matching click.
                        if (!TextUtils.isEmpty(wx_sharePath) && !wx_sharePath.equals(sharePath)) {
                            Util.deleteFile(wx_sharePath)
                            wx_sharePath = null
                        }
                        shareViewInfo(sharePath!!, viewInfo)
                    } else {
                        // The alternate file is made on first use, and onSaveWXJPG shares it once
                        // saved, so this branch does not call shareViewInfo itself.
                        if (TextUtils.isEmpty(wx_sharePath)) {
                            onSaveWXJPG(viewInfo)
                        }else
                        shareViewInfo(wx_sharePath!!,viewInfo)
                    }
                }else{
                    // For other types, a distinct alternate file is removed before the main image
                    // is shared.
                    if (!TextUtils.isEmpty(wx_sharePath) && !wx_sharePath.equals(sharePath)) {
                        Util.deleteFile(wx_sharePath)
                    }
                    shareViewInfo(sharePath!!,viewInfo)
                }
                // Recorded and counted even when the share happens later through onSaveWXJPG. The
                // count triggers showAd in onResume.
                SSSharePlatformsUtil.saveShareRecord(viewInfo)
                advshow++
            }


            fun onClickSaveMp4() {
                onSaveGifMP4(false)
            }


            fun onClickSaveGif() {
                onSaveGifMP4(true)
            }

        })
        adapter!!.uploadingOver = isShared
        findViewById<RecyclerView>(R.id.lv_plats).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.lv_plats).adapter = adapter

        // Opening with a share bean and isShared starts the upload at once. The adapter shows
        // success only after doSendAfterUpload gets status 0.
        if (mBean != null && isShared) {
            sendToSocial()
        }
    }

    override fun onDestroy() {
        // Pending ad and store messages are dropped first, so they cannot open dialogs on a
        // destroyed activity.
        zazzleHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        // The alternate image is temporary and is removed when the screen goes away.
        if(!TextUtils.isEmpty(wx_sharePath)) {
            Util.deleteFile(wx_sharePath)
        }
    }

    override fun onResume() {
        super.onResume()
        // advshow grows on platform clicks, so coming back from a share app shows the banner
        // dialog once, and the count then resets.
        if (advshow > 0)
            showAd()
        advshow = 0
    }

    /**
     * Maps the dialog's format choice. "video" and "gif" are rendered through ComicSaveHelper,
     * "jpg" reuses save(), and other values do nothing.
     */
    override fun onSave(s: String?, transport: String?) {
        when (s) {
            "video" -> onSaveGifMP4(false)
            "gif" -> onSaveGifMP4(true)
            "jpg" -> save()
        }
    }

    /**
     * Same mapping for sharing: video and gif are rendered and then handed to ShareManager, while
     * jpg sends the existing sharePath through the system chooser.
     */
    override fun onShare(s: String?, transport: String?) {
        when (s) {
            "video" -> onSaveGifMP4Share(false, true)
            "gif" -> onSaveGifMP4Share(true, true)
            "jpg" -> {
                Util.scanMediaFile(sharePath, this)
                Util.scanMediaDir(Util.galleryDirPath, this)
                if (!TextUtils.isEmpty(sharePath)) {
                    val file = File(sharePath!!)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, Util.getFileUriWithGrant(this, intent, file))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(Intent.createChooser(intent, getString(R.string.select_app_to_share)))
                }
            }
        }
    }

    /**
     * Renders TakeBackGroundActivity.sourceBitmap to a GIF or an MP4 behind a processing dialog,
     * whose cancel action calls ComicSaveHelper.cancelSave. On success it adds the file to the
     * gallery and queues the same ad and store messages as save().
     */
    fun onSaveGifMP4(isGif: Boolean) {
        UIUtil.getInstance().showProcessing(
            this@ShareActivity3,
            resources.getString(R.string.loading_save),
            { ComicSaveHelper.cancelSave() },
            { dialog: CommunityNotificationDialog ->
                ComicSaveHelper.saveGifOrMp4(
                    TakeBackGroundActivity.sourceBitmap,
                    isGif, dialog, object :
                        ComicSaveHelper.ComicSaveHelperListerner {
                        override fun onSaveSuc(filePath: String) {
                            // The helper's callbacks move to the main thread before touching the
                            // dialog or toasts, whatever thread they arrive on.
                            runOnUiThread {
                                UIUtil.getInstance().dismissDialog()
                                ComicSaveHelper.addToGallery(filePath, this@ShareActivity3)

                                SystemBlackToast(this@ShareActivity3, getString(R.string.content_saved_confirm))
                                if (!GoogleSubscriptionUtil.isSubscribed()) {
                                    // Non-subscribers get the interstitial at 2 s and the store
                                    // sheet at 4 s. Subscribers get only the sheet, at 2 s.
                                    zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                                    zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                                } else
                                    zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                            }
                        }

                        override fun onSaveErr(errMsg: String) {
                            runOnUiThread {
                                UIUtil.getInstance().dismissDialog()
                                if (!TextUtils.isEmpty(errMsg)) {
                                    SystemBlackToast(this@ShareActivity3, errMsg)
                                }
                            }
                        }
                    })
            }
        )
    }

    /**
     * Works like onSaveGifMP4 but renders CrashApplicationLike.cachedBitmap. On success it either
     * hands the file to ShareManager (shareImage for GIF, shareVideo for MP4) or, with isShare
     * false, shows the saved toast and, for non-subscribers, the interstitial. It never queues the
     * store sheet.
     */
    fun onSaveGifMP4Share(isGif: Boolean, isShare: Boolean) {
        UIUtil.getInstance().showProcessing(
            this@ShareActivity3,
            resources.getString(R.string.loading_save),
            { ComicSaveHelper.cancelSave() },
            { dialog: CommunityNotificationDialog ->
                ComicSaveHelper.saveGifOrMp4(
                    CrashApplicationLike.cachedBitmap,
                    isGif, dialog, object :
                        ComicSaveHelper.ComicSaveHelperListerner {
                        override fun onSaveSuc(filePath: String) {
                            Log.d("sqc", "filepath " + filePath)
                            runOnUiThread {
                                UIUtil.getInstance().dismissDialog()
                                ComicSaveHelper.addToGallery(filePath, this@ShareActivity3)

                                if (!GoogleSubscriptionUtil.isSubscribed() && !isShare) {
                                    loadInterstitialAd()
                                }
                                if (isShare) {
                                    if (isGif)
                                        ShareManager.shareImage(this@ShareActivity3, filePath)
                                    else
                                        ShareManager.shareVideo(this@ShareActivity3, filePath)
                                } else
                                    SystemBlackToast(this@ShareActivity3, getString(R.string.content_saved_confirm))
                            }
                        }

                        override fun onSaveErr(errMsg: String) {
                            runOnUiThread {
                                UIUtil.getInstance().dismissDialog()
                                if (!TextUtils.isEmpty(errMsg)) {
                                    SystemBlackToast(this@ShareActivity3, errMsg)
                                }
                            }
                            Log.d("sqc", errMsg)
                        }
                    })
            }
        )
    }

    /**
     * Saves the source bitmap at scale 1.0 and shares the third returned path, which is kept as
     * wx_sharePath. A null path ends silently without sharing.
     */
    fun onSaveWXJPG(viewInfo: ViewInfo) {
        ComicSaveHelper.saveComic(this,TakeBackGroundActivity.sourceBitmap,1.0F,object : ComicSaveHelper.ComicSaveHelperListerner2{
            override fun onSaveSuc(filePath1: String, filePathNoWater1: String, gifNameNoWater_WX1: String) {
                wx_sharePath = gifNameNoWater_WX1
                if(wx_sharePath==null){

                    return
                }
                shareViewInfo(wx_sharePath!!,viewInfo)
            }

            override fun onSaveErr(errMsg: String) {
                UIUtil.getInstance().dismissDialog()
                if (TextUtils.isEmpty(errMsg)) return
                SystemBlackToast(this@ShareActivity3, errMsg)
            }


        })
    }

    /**
     * Uploads the summary image, plus the GIF when mode is zero or less, and then continues in
     * doSendAfterUpload. paths, samplePaths and metadatas are parallel lists: index 0 is always
     * the summary and index 1 the GIF. So mode 0 uploads two files and mode 1 uploads one.
     */
    private fun sendToSocial() {
        // Without a network the retry dialog opens directly and no upload starts.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            sendFail2Social()
            return
        }
        val paths = java.util.ArrayList<String>()
        paths.add(AWSUtil.generateAwsKey("gifcreate", ".jpg"))
        if (mBean!!.mode <= 0)
            paths.add(AWSUtil.generateAwsKey("gifcreate", ".jpg"))
        val samplePaths = java.util.ArrayList<String>()
        samplePaths.add(mBean!!.summary)
        if (mBean!!.mode <= 0)
            samplePaths.add(mBean!!.gifPath)
        val metadatas = java.util.ArrayList<ObjectMetadata>()
        val summaryMeta = ObjectMetadata()
        val summaryMetaUserMeta = summaryMeta.userMetadata

        // The summary's resolution metadata is built from frameRate and duration; for example, 12
        // and 3 give "12x3".
        summaryMetaUserMeta["resolution"] = "" + mBean!!.frameRate + "x" + mBean!!.duration
        metadatas.add(summaryMeta)
        if (mBean!!.mode <= 0) {
            val gifMeta = ObjectMetadata()
            val gifMetaUserLeta = gifMeta.userMetadata

            // The GIF's resolution uses width and height; for example, 480 by 360 gives "480x360".
            gifMetaUserLeta["resolution"] = "" + mBean!!.width + "x" + mBean!!.height
            metadatas.add(gifMeta)
        }
        AWSUtil.uploadFiles(this, paths, samplePaths, metadatas, object : AWSUtil.AwsListener {
            override fun onSuccess(
                awsPath: String,
                temPath4use: String
            ) {
            }

            override fun onUploadPercent(
                percent: Float,
                awsOne: AWSUtil.AwsOne
            ) {}

            // Any upload error opens the retry dialog.
            override fun onError() {
                sendFail2Social()
            }

            // Index 0 is the summary key. With only one upload, "" is passed as the GIF key.
            override fun onAllSuccess(
                awsPaths: java.util.ArrayList<String>,
                temPath4uses: java.util.ArrayList<String>
            ) {
                val tempVideo = awsPaths[0]
                val tempGif = if (awsPaths.size > 1) awsPaths[1] else ""
                doSendAfterUpload(tempVideo, tempGif)
            }
        })

    }

    /**
     * Offers a retry after a network, upload or server failure. On confirm, an empty mBean.summary
     * makes the image be saved again at TakeBackGroundActivity.fixScale and compressed through
     * getLuBanPath, which sets summary and calls sendToSocial. Otherwise sendToSocial runs again
     * with the existing summary. Cancel only closes the dialog.
     */
    private fun sendFail2Social() {
        MaterialDialogUtils.showConfirmDialog(this,
            getString(R.string.camera_share_sharemojiworld_popupfail),
            getString(R.string.camera_share_sharemojiworld_cancel),
            getString(R.string.camera_share_sharemojiworld_popuptryagain),
            object : MaterialDialogClickListener {
                override fun CancelClick(di: DialogInterface?, i: Int) {
                    di!!.dismiss()
                }

                override fun ConfirmClick(di: DialogInterface?, i: Int) {
                    di!!.dismiss()
                    if (TextUtils.isEmpty(mBean!!.summary)){
                        ComicSaveHelper.saveComic(this@ShareActivity3, TakeBackGroundActivity.sourceBitmap, TakeBackGroundActivity.fixScale,object : ComicSaveHelper.ComicSaveHelperListerner2{
                            override fun onSaveSuc(filePath1: String, filePathNoWater1: String, gifNameNoWater_WX1: String) {
                                getLuBanPath(filePathNoWater1)
                            }

                            // A failed save shows the error toast only, ending this attempt
                            // without reopening the dialog.
                            override fun onSaveErr(errMsg: String) {
                                if (TextUtils.isEmpty(errMsg)) return
                                SystemBlackToast(this@ShareActivity3, errMsg)
                            }

                        })
                    }else
                    sendToSocial()
                }
            }
        )
    }

    /**
     * Builds the composition request from the uploaded keys: pathVideo (the summary key) becomes
     * the preview image and pathGif the original background. tags must be non-null here because of
     * the !!.
     */
    private fun doSendAfterUpload(pathVideo: String, pathGif: String) {
        val mBodyObj = SocialSendBean()

        mBodyObj.setToken(UserInfoManager.instance().userToken)
        mBodyObj.setHasGif(isHaveEmotion)
        mBodyObj.setPreviewImgFileKey(pathVideo)
        mBodyObj.setOriginalBgImgFileKey(pathGif)
        mBodyObj.setIntro(intro.toString())

        mBodyObj.setTags(tags!!)

        mBodyObj.setFilter(mBean!!.selectedIndex)
        mBodyObj.setRemixById(mBean!!.mode)

        // Items start empty and get one entry per resource item of mBean, copying its code, type
        // and layout structure.
        mBodyObj.setItems(ArrayList())

        for (bean in mBean!!.resourceItems) {
            val item1 = SocialSend_ResourceItem()
            item1.setResourceCode(bean.getResourceCode())
            item1.setResourceType(bean.getResourceType())
            item1.setLayoutStructure(bean.getLayoutStructure())

            mBodyObj.getItems().add(item1)
        }

        RequestManage.Inst(this).requestSaveComposition(
            mBodyObj,
            object : BaseReqListener<SSBaseBeans>() {
                override fun onSuccess(data: SSBaseBeans?) {
                    // Only statusCode 0 counts as success. Anything else, a null body included,
                    // reopens the retry dialog.
                    if (data != null && data.statusCode == 0) {
                        // The "RemixChanged" broadcast is sent even when the activity is
                        // finishing; only the adapter update is skipped then.
                        sendBroadcast(Intent("RemixChanged"))
                        if (!isFinishing) {
                            adapter!!.uploadSuccess = true
                            adapter!!.notifyDataSetChanged()
                        }
                    } else {
                        sendFail2Social()
                    }
                }

                override fun onFail(types: ServerErrorTypes?) {
                    sendFail2Social()
                }
            })
    }


    /**
     * With save false, sharePath is copied into Util.galleryDirPath as "MojiPop_yyyyMMddHHmmss.jpg", so
     * two saves in the same second target the same name. With save true, nothing is written here.
     * Only the toast and the delayed ad/store messages run.
     */
    internal fun save() {
        if (!save) {


            // An empty sharePath returns early, with no toast and no queued ad or store messages.
            if (TextUtils.isEmpty(sharePath))
                return

            val time = "MojiPop_" + SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + ".jpg"

            val pathnow = Util.galleryDirPath + time

            // The gallery directory is created on demand before the copy.
            val file = File(Util.galleryDirPath)
            if (!file.exists()) {
                file.mkdirs()
            }

            Util.copyFile(sharePath, pathnow)
            // Both scans run after the copy, so the new file already exists when it is scanned.
            Util.scanMediaFile(pathnow, this)
            Util.scanMediaDir(Util.galleryDirPath, this)

        }
        SystemBlackToast(this, getString(R.string.content_saved_confirm))
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            zazzleHandler.sendEmptyMessageDelayed(1, 2000)
            zazzleHandler.sendEmptyMessageDelayed(2, 4000)
        } else
            zazzleHandler.sendEmptyMessageDelayed(2, 2000)
    }

    /**
     * Shows the banner dialog with the share-success text to non-subscribers. It is called from
     * onResume after shares.
     */
    fun showAd() {
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            val dialog = SSAdSaveDialog4Banner(this)
            dialog.showSaved(getString(R.string.sharesuccess))
        }
    }

    /**
     * Logs the share event with its source: the "from" extra "camera" maps to "Camera", and any
     * other value, null included, to "Caricature". It then shares the given file as a JPG image to
     * the chosen platform. The parameter shadows the sharePath field, so callers choose which file
     * goes out.
     */
    internal fun shareViewInfo(sharePath: String, info: ViewInfo) {
        val from = intent.getStringExtra("from")
        val logFrom = if ("camera" == from) "Camera" else "Caricature"
        FBEvent.logEvent(FBEventTypes.Shared_content, logFrom, info.platform.displayName, "share_app")
        ShareManager.shareWithPlatform(true, ShareObj(ShareType.SHARE_IMAGE, sharePath, null, object : ShareManager.OnShareManagerListener() {
            // Only a reported success queues the ad and store messages, with the same timings as
            // save().
            override fun success(platform: SharePlatforms) {
                super.success(platform)
                if (!GoogleSubscriptionUtil.isSubscribed()) {
                    zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                    zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                } else
                    zazzleHandler.sendEmptyMessageDelayed(2, 2000)
            }
    }), this, ShareSupportType.FormatType.jpg, info.platform)
    }

    /**
     * Moves the shared largeBannerView into this screen's container. A View can have only one
     * parent, so the banner is first removed from any earlier layout. If no banner is loaded yet,
     * the container is shown empty.
     */
    private fun showBannerFacebookAdv() {
        findViewById<LinearLayout>(R.id.rlt_adv_facebook_banner).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.rlt_adv_facebook_banner).removeAllViews()
        if (GoogleAdUtil.largeBannerView != null) {
            if (GoogleAdUtil.largeBannerView!!.parent !=null) {
                val parent = GoogleAdUtil.largeBannerView!!.parent
                (parent as ViewGroup).removeView(GoogleAdUtil.largeBannerView)
            }
            findViewById<LinearLayout>(R.id.rlt_adv_facebook_banner).addView(
                GoogleAdUtil.largeBannerView,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }


}
