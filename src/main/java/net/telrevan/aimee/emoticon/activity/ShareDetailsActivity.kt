/*
 * Shows the list of share targets for a saved emoticon and carries out whatever the user picks. A
 * tap either saves the cached bitmap as GIF or MP4, copies the JPG into the gallery, or shares a
 * file to one platform; SaveShareDialog reports its choice back through onSave and onShare. After
 * a successful save or share, zazzleHandler gets delayed messages: message 1 shows an interstitial
 * ad and message 2 opens a product bottom sheet once. The advshow counter connects platform taps
 * to onResume, which shows a banner dialog when the user comes back from a share target.
 * Subscription status decides whether the ad steps run at all.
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
import android.view.ViewParent
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.shareallactivity.*
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_stores.StoreAdapter
import net.telrevan.aimee.aa_stores.zazzles.ZazzleObject
import net.telrevan.aimee.aa_stores.zazzles.ZazzleUtil
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.acreategifs.ComicSaveHelper
import net.telrevan.aimee.advs.GoogleAdUtil
import net.telrevan.aimee.advs.InterstitialAdUtil
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.emoticon.adapter.SharePlatformAdapter
import net.telrevan.aimee.emoticon.adapter.SharePlatformAdapterListener
import net.telrevan.aimee.emoticon.dialog.SSAdSaveDialog4Banner
import net.telrevan.aimee.emoticon.dialog.SaveShareDialog
import net.telrevan.aimee.share.bean.ShareObj
import net.telrevan.aimee.share.bean.SharePlatforms
import net.telrevan.aimee.share.db.CommunityContentShareTable
import net.telrevan.aimee.share.manager.ShareManager
import net.telrevan.aimee.share.util.SSSharePlatformsUtil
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
import net.telrevan.common.view.CustomToolbar
import net.telrevan.common.view.SystemBlackToast

/**
 * Acts as the SaveShareDialog listener, so the dialog's save and share choices arrive in onSave
 * and onShare below.
 */
class ShareDetailsActivity : BaseActivity(), SaveShareDialog.SaveShareDialogListerner {
    override fun finish() {
        super.finish()
    }
    /**
     * Defaults to true. save() copies sharePath into the gallery only when this is false; when it
     * is true it just shows the toast and schedules the follow-up messages.
     */
    private var save: Boolean = true
    /**
     * Starts false. It is read only in the ViewInfo overload of onSaveGifMP4, which passes the
     * saved file on to the platform only while this is true.
     */
    var isShareEmotion: Boolean = false
    var isHaveEmotion : Boolean = false
    private var adapter: SharePlatformAdapter? = null
    /**
     * Counts platform-list taps since the last resume. onResume shows the banner dialog once if
     * the count is above zero, then resets it.
     */
    private var advshow: Int = 0

    /**
     * JPG path from the intent. Platform entries other than GIF, MP4 and JPG dereference it with
     * !!, so it must be set before such a tap.
     */
    private var sharePath: String? = null
    /**
     * Read with !! in showZazzle, so it must be present whenever message 2 is handled.
     */
    private var zazzle_path: String? = null
    /**
     * Overwritten with the path of the latest file saved by onSaveGifMP4(isGif) or
     * onSaveGifMP4Share.
     */
    var filePathGif: String? = null

    /**
     * Set on the first message 2, so the product sheet opens at most once per activity instance,
     * even when several saves each queue another message 2.
     */
    var isShowZazzle : Boolean = false

    /**
     * Created on the first save tap and reused after that. Its options and listener are set again
     * before every show.
     */
    var dialog: SaveShareDialog? = null

    /**
     * Handler() takes the looper of the thread that builds the activity, so both messages run on
     * the main thread. Message 1 loads the interstitial and message 2 opens the product sheet.
     */
    @SuppressLint("HandlerLeak")
    var zazzleHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> loadInterstitialAd()
                2 -> {
                    if(!isShowZazzle) {
                        isShowZazzle = true
                        showZazzle()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shareallactivity)
        StatusBarUtil.setStatusBar(this)
        // The completion lambda is empty, so nothing waits for initialization to finish before the
        // banner is attached below.
        MobileAds.initialize(this
        ) { initializationStatus -> }

        // Set your test devices.
        MobileAds.setRequestConfiguration(
                RequestConfiguration.Builder().setTestDeviceIds(listOf("ABCDEF012345")).build())
        // "save" defaults to true and "isHaveEmotion" to false. The string extras stay null when
        // they are missing.
        save = intent.getBooleanExtra("save", true)
        sharePath = intent.getStringExtra("sharePath")
        filePathGif = intent.getStringExtra("filePathGif")
        zazzle_path = intent.getStringExtra("zazzle_path");
        isHaveEmotion = intent.getBooleanExtra("isHaveEmotion",false);
        titleView.setTitleListener(object : CustomToolbar.TitleOnClickListener {
            override fun setRightViewShareListener() {
                TODO("Not yet implemented")
            }

            override fun setLeftViewListener() {
                finish()
            }

            override fun setRightViewListener() {

            }
        })
        // Subscribers get no banner. The container then keeps its layout-defined visibility.
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            showBannerFacebookAdv()

        }

        // The list is loaded for the emoticon share type. Each tap is routed by the platform's
        // display name in onClickViewInfo.
        adapter = SharePlatformAdapter(this, SSSharePlatformsUtil.loadShareViews(CommunityContentShareTable.shareTYPE.emoticon.toString(), true, this), object : SharePlatformAdapterListener {
            override fun onClickSave() {
                // Reusing one dialog keeps a single instance across repeated taps.
                if (dialog == null) {
                    dialog = SaveShareDialog(this@ShareDetailsActivity, "video",false)
                }
                dialog?.setOptions("video",false)
                dialog?.setListener(this@ShareDetailsActivity)
                dialog?.showDialog()

            }


            fun onClickSaveMp4() {
            }

            fun onClickSaveGif() {

            }

            override fun onClickViewInfo(info: ViewInfo) {

                // "GIF" and "MP4" save the cached bitmap in that format, "JPG" runs save(), and
                // any other name shares sharePath directly to that platform.
                if (info.platform.displayName.equals("GIF")) {
                    onSaveGifMP4(true,info)

                } else if (info.platform.displayName.equals("MP4")) {
                    onSaveGifMP4(false,info)

                } else if (info.platform.displayName.equals("JPG")) {
                    save()

                } else {

                    shareViewInfo(sharePath!!, info)
                }
                // Runs on every tap, before the asynchronous save finishes and whether or not it
                // succeeds. The same holds for the advshow increment.
                SSSharePlatformsUtil.saveShareRecord(info)
                advshow++
            }
        })
        lv_plats.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        lv_plats.adapter = adapter
    }
    override fun onDestroy() {
        // Drops any pending message 1 or 2, so no ad or bottom sheet fires after the activity is
        // destroyed.
        zazzleHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Example: two taps, then returning from a share app, gives advshow 2. showAd runs once
        // and the count goes back to 0.
        if (advshow > 0) {
            showAd()
        }
        advshow = 0
    }

    /**
     * Any other saveType, including null, is ignored.
     */
    override fun onSave(saveType: String?, extra: String?) {
        when (saveType) {
            "gif" -> {
                onSaveGifMP4(true)
            }
            "video" -> {
                onSaveGifMP4(false)
            }
            "jpg" -> {
                save()
            }
        }
    }

    /**
     * Shows a processing dialog whose cancel calls ComicSaveHelper.cancelSave. Once the dialog is
     * up, the save starts with the dialog passed through. Failure dismisses the dialog and shows a
     * toast when there is a message. Success records the path, adds the file to the gallery and
     * schedules the follow-up messages.
     */
    fun onSaveGifMP4(isGif: Boolean) {

        UIUtil.getInstance().showProcessing(this, resources.getString(R.string.loading_save),
                DialogInterface.OnCancelListener { di ->
                    ComicSaveHelper.cancelSave()
                }
                ,object : CommunityNotificationDialog.CommunityCallback {
            override fun callback(dialog: CommunityNotificationDialog) {
                ComicSaveHelper.saveGifOrMp4(CrashApplicationLike.cachedBitmap,isGif, dialog,object : ComicSaveHelper.ComicSaveHelperListerner {
                    override fun onSaveErr(errMsg: String) {
                        // The dialog and toast work is posted with runOnUiThread, so it touches
                        // views on the main thread whichever thread reports the result.
                        runOnUiThread {
                            UIUtil.getInstance().dismissDialog()
                            if (!TextUtils.isEmpty(errMsg)) {
                                SystemBlackToast(this@ShareDetailsActivity, errMsg)
                            }
                        }
                        // Runs on the reporting thread, outside the runOnUiThread block.
                        Log.d("sqc", errMsg)
                    }

                    override fun onSaveSuc(filePath: String) {
                        Log.d("sqc", "filepath " + filePath)
                        runOnUiThread {
                            UIUtil.getInstance().dismissDialog()
                            filePathGif = filePath
                            ComicSaveHelper.addToGallery(filePath, this@ShareDetailsActivity)
                            SystemBlackToast(this@ShareDetailsActivity, getString(R.string.content_saved_confirm))
                            // Non-subscribers get the interstitial at 2 s and the sheet at 4 s.
                            // Subscribers get only the sheet, at 2 s.
                            if(!GoogleSubscriptionUtil.isSubscribed()){
                                zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                                zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                            }else{
                                zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                            }
                        }
                    }


                })
            }
        })

    }


    /**
     * Same save flow as the one-argument version, but it leaves filePathGif unchanged and
     * schedules no messages itself. Any follow-up comes from shareViewInfo's success callback.
     */
    fun onSaveGifMP4(isGif: Boolean,info:ViewInfo) {

        UIUtil.getInstance().showProcessing(this, resources.getString(R.string.loading_save),
                DialogInterface.OnCancelListener { di ->
                    ComicSaveHelper.cancelSave()
                }
                ,object : CommunityNotificationDialog.CommunityCallback {
            override fun callback(dialog: CommunityNotificationDialog) {
                ComicSaveHelper.saveGifOrMp4(CrashApplicationLike.cachedBitmap,isGif, dialog,object : ComicSaveHelper.ComicSaveHelperListerner {
                    override fun onSaveErr(errMsg: String) {
                        runOnUiThread {
                            UIUtil.getInstance().dismissDialog()
                            if (!TextUtils.isEmpty(errMsg)) {
                                SystemBlackToast(this@ShareDetailsActivity, errMsg)
                            }
                        }
                        Log.d("sqc", errMsg)
                    }

                    override fun onSaveSuc(filePath: String) {
                        Log.d("sqc", "filepath " + filePath)
                        runOnUiThread {
                            UIUtil.getInstance().dismissDialog()
                            ComicSaveHelper.addToGallery(filePath, this@ShareDetailsActivity)
                            SystemBlackToast(this@ShareDetailsActivity, getString(R.string.content_saved_confirm))
                            if (isShareEmotion) {
                                // Shares the freshly saved file rather than sharePath. The
                                // platform comes from the tapped entry.
                                shareViewInfo(filePath, info)
                            }
                        }
                    }


                })
            }
        })

    }

    /**
     * With isShare true, the saved file goes to ShareManager as an image for GIF or a video for
     * MP4. With isShare false, non-subscribers get the interstitial at once and a saved toast is
     * shown. Both calls in onShare pass true.
     */
    fun onSaveGifMP4Share(isGif: Boolean,isShare:Boolean) {

        UIUtil.getInstance().showProcessing(this, resources.getString(R.string.loading_save),
                DialogInterface.OnCancelListener { di ->
                    ComicSaveHelper.cancelSave()
                }
                ,object : CommunityNotificationDialog.CommunityCallback {
            override fun callback(dialog: CommunityNotificationDialog) {
                ComicSaveHelper.saveGifOrMp4(CrashApplicationLike.cachedBitmap,isGif, dialog,object : ComicSaveHelper.ComicSaveHelperListerner {
                    override fun onSaveErr(errMsg: String) {
                        runOnUiThread {
                            UIUtil.getInstance().dismissDialog()
                            if (!TextUtils.isEmpty(errMsg)) {
                                SystemBlackToast(this@ShareDetailsActivity, errMsg)
                            }
                        }
                        Log.d("sqc", errMsg)
                    }

                    override fun onSaveSuc(filePath: String) {
                        Log.d("sqc", "filepath " + filePath)
                        runOnUiThread {
                            UIUtil.getInstance().dismissDialog()
                            filePathGif = filePath
                            ComicSaveHelper.addToGallery(filePath, this@ShareDetailsActivity)
                            // Unlike the other save paths, this shows the interstitial immediately
                            // instead of posting a delayed message, and it never schedules the
                            // product sheet.
                            if (!GoogleSubscriptionUtil.isSubscribed() && !isShare) {
                                loadInterstitialAd()
                            }
                            if (isShare) {
                                if (isGif) {
                                    ShareManager.shareImage(this@ShareDetailsActivity, filePathGif)
                                } else {
                                    ShareManager.shareVideo(this@ShareDetailsActivity, filePathGif)
                                }
                            } else {
                                SystemBlackToast(this@ShareDetailsActivity, getString(R.string.content_saved_confirm))
                            }
                        }
                    }


                })
            }
        })

    }

    /**
     * "gif" and "video" save the bitmap first and then share it. "jpg" shares the existing
     * sharePath through the system chooser.
     */
    override fun onShare(shareType: String?, extra: String?) {
        when (shareType) {
            "gif" -> {
                onSaveGifMP4Share(true,true)
            }
            "video" -> {
                onSaveGifMP4Share(false,true)
            }
            "jpg" -> {
                // Asks the media scanner to index the file and the root directory before the share
                // intent is built.
                Util.scanMediaFile(sharePath, this)
                Util.scanMediaDir(Util.rootDirPath, this)
                // An empty or null sharePath skips the share entirely, with no message to the
                // user.
                if (!TextUtils.isEmpty(sharePath)) {
                    val f = File(sharePath!!)

                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "image/*"
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Util.getFileUriWithGrant(this, shareIntent, f))
                    // NEW_TASK is set on the inner send intent that the chooser wraps.
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.select_app_to_share)))
                }
            }
        }
    }

    /**
     * The file name uses the current time down to the second. Two saves in the same second
     * therefore produce the same name and target the same path.
     */
    internal fun save() {
        if (!save) {
            if (TextUtils.isEmpty(sharePath)) {
                // Returns without a toast or any scheduled message.
                return
            }
            val picFilename = "MojiPop_" + SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + ".jpg"

            val dirPath = Util.galleryDirPath
            // The path is plain concatenation, so it relies on galleryDirPath ending with a
            // separator.
            val picPath = dirPath + picFilename
            val dir = File(dirPath)
            if (!dir.exists()) dir.mkdirs()
            Util.copyFile(sharePath, picPath)
            Util.scanMediaFile(picPath, this)
            Util.scanMediaDir(Util.rootDirPath, this)
        }
        SystemBlackToast(this, getString(R.string.content_saved_confirm))
        if(!GoogleSubscriptionUtil.isSubscribed()){
            zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                        zazzleHandler.sendEmptyMessageDelayed(2, 4000)
        }else{
            zazzleHandler.sendEmptyMessageDelayed(2, 2000)
        }

    }

    /**
     * Wraps the path in an image-type ShareObj with jpg format for the given platform. Only the
     * success callback schedules the ad and sheet messages.
     */
    internal fun shareViewInfo(sharePath: String, info: ViewInfo) {

        ShareManager.shareWithPlatform(true, ShareObj(ShareType.SHARE_IMAGE, sharePath, null, object : ShareManager.OnShareManagerListener() {
            override fun success(platForm: SharePlatforms) {
                super.success(platForm)
                if(!GoogleSubscriptionUtil.isSubscribed()){
                    zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                    zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                }else{
                    zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                }
            }
        }), this, ShareSupportType.FormatType.jpg, info.platform)

    }

    /**
     * Replaced on each showZazzle by a fresh provider list, and that list object is handed to
     * StoreAdapter.
     */
    var productIds: ArrayList<ZazzleProductBean> = ArrayList()

    /**
     * Both callbacks are empty. The nullable return is always a non-null object, which the caller
     * relies on with !!.
     */
    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback? {
        return object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        }
    }

    private fun initProductIds() {
        productIds = SSDataProvider.getZazzleProducts(this, 2)
    }

    /**
     * Recreated on every showZazzle call rather than reused.
     */
    var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Non-subscribers only. It is reached from onResume after at least one platform tap.
     */
    fun showAd() {
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            SSAdSaveDialog4Banner(this).showSaved(this.getString(R.string.sharesuccess))
        }
    }

    /**
     * The isFinishing check matters because this runs from a delayed message that can arrive after
     * the activity starts closing.
     */
    fun showZazzle() {
        if (this.isFinishing) {
            return
        }
        bottomSheetDialog = BottomSheetDialog( this,R.style.BottomSheetDialog)
        bottomSheetDialog!!.setContentView(R.layout.zazzle_show)
        bottomSheetDialog!!.setDismissWithAnimation(true)
        // design_bottom_sheet is the Material container inside the dialog. Its behavior controls
        // the peek height.
        val parent = bottomSheetDialog!!.findViewById<View>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(parent)
        val height = ScreenConstants.getScreenHeight()
        // A peek height equal to the screen height shows the full sheet even in the collapsed
        // state.
        behavior.setPeekHeight(height)
        behavior.addBottomSheetCallback(createBottomSheetCallback()!!)
        val bootom = parent.findViewById<LinearLayout>(R.id.bottom_drawer_2)
        val layoutParams = bootom.layoutParams
        // The drawer is sized to the full screen in both dimensions, so the content fills the
        // sheet.
        layoutParams.width = ScreenConstants.getScreenWidth()
        layoutParams.height = ScreenConstants.getScreenHeight()
        bootom.layoutParams = layoutParams

        parent.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            bottomSheetDialog!!.cancel()
        }
        val recyclerView = parent.findViewById<RecyclerView>(R.id.recycler_view)
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerView.layoutManager = layoutManager
        initProductIds()
        // Until prepareZazzle assigns zazzleUtil, image lookups return null and product or "more"
        // taps do nothing.
        storeAdapter = StoreAdapter(this, object : StoreAdapter.StoreAdapterListener {
            override fun getImageUrl4ProductId(productId: String): String? {
                return if (zazzleUtil != null) {
                    zazzleUtil!!.doGetImageUrl4ZazzleProductWithProductId(productId)
                } else {
                    null
                }

            }

            override fun onClickProduct(productId: String) {
                if (zazzleUtil != null) {
                    zazzleUtil!!.doStoreDetails(productId)
                }
            }

            override fun onClickMore() {
                if (zazzleUtil != null) {
                    zazzleUtil!!.doStore()
                }
            }
        }, productIds)
        recyclerView.adapter = storeAdapter
        // The adapter must exist before this call, because prepareZazzle refreshes it once
        // zazzleUtil is ready.
        prepareZazzle(zazzle_path!!)
        bottomSheetDialog!!.show()
    }

    var zazzleUtil: ZazzleUtil? = null
    var storeAdapter: StoreAdapter? = null

    /**
     * Refreshes the adapter right after zazzleUtil is created, so rows ask again for image URLs.
     * It refreshes again when loadPaths reports back.
     */
    private fun prepareZazzle(zazzlePath: String) {
        val zazzleObject = ZazzleObject(zazzlePath)
        zazzleUtil = ZazzleUtil(this, zazzleObject, null, false, false)
        if (storeAdapter != null) {
            storeAdapter!!.notifyDataSetChanged()
        }
        if (zazzleUtil != null) {
            zazzleUtil!!.loadPaths {
                if (storeAdapter != null) {
                    storeAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Shows the cached interstitial if the application holds one. Both branches then request a new
     * ad with the application context, so a later call may find one ready.
     */
    fun loadInterstitialAd() {
        val interstitialAd = CrashApplicationLike.interstitialAd
        if (interstitialAd != null) {
            interstitialAd.show(this)
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext())
        } else {
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext())
        }
    }


    /**
     * Makes the container visible and clears it before adding the shared large banner. If the
     * banner is null, the container stays visible and empty.
     */
    private fun showBannerFacebookAdv() {

        rlt_adv_facebook_banner.visibility = View.VISIBLE
        rlt_adv_facebook_banner.removeAllViews()

        val nativeAdView = GoogleAdUtil.largeBannerView

        if (nativeAdView != null) {
            // A view can have only one parent, so the shared banner is detached from any earlier
            // container first. Android throws when adding a view that still has a parent.
            if (nativeAdView.getParent() != null) {
                val parent: ViewParent? = nativeAdView.getParent()
                (parent as ViewGroup).removeView(nativeAdView)
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            rlt_adv_facebook_banner.addView(nativeAdView, LinearLayout.LayoutParams(-1, -2))
        }

    }
}
