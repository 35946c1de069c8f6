/*
 * Runs the share screen for a rendered cartoon, whose file paths and flags arrive as intent extras
 * read in onCreate. Tapping a platform row shares the file through ShareManager. The save row
 * opens SaveShareDialog, whose callbacks onSave and onShare route on the ids "gif", "jpg" and
 * "video" to GIF saving, gallery copying, GIF-to-MP4 conversion or chooser sharing. After a save,
 * or a platform share that reports success, zazzleHandler gets delayed messages: non-subscribers
 * get an interstitial (message 1) and then the product sheet (message 2); subscribers get only the
 * sheet. isShowZazzle limits the sheet to one showing per activity, and onDestroy removes any
 * messages still queued.
 */
package net.telrevan.aimee.emoticon.activity

import android.content.DialogInterface
import android.content.Intent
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
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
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
import net.telrevan.aimee.emoticon.util.SSEmoticonSaveBean
import net.telrevan.aimee.emoticon.util.SSEmoticonSaveFormatUtil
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
import net.telrevan.renderutils.SSRenderBean
import org.jcodec.common.StringUtils

/**
 * Implements SaveShareDialog.SaveShareDialogListerner, so the dialog calls onSave and onShare here
 * after onClickSave passes this activity to setListener.
 */
class ShareCartoonActivity : BaseActivity(), SaveShareDialog.SaveShareDialogListerner {
    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     * Each save resets its save path and attaches a fresh save listener before the save runs,
     * because one bean serves the GIF and MP4 flows.
     */
    lateinit var ssRenderUtilBean: SSEmoticonSaveBean
    /**
     * Comes from the "cartoonbean" extra. onCreate and prepareZazzle dereference it with !!, so
     * starting the activity without that extra makes onCreate throw.
     */
    var mCartoonBean: SSRenderBean? = null
    /**
     * Source file for platform shares and for the GIF and MP4 saves. While it is null, tapping a
     * platform does nothing.
     */
    private var sharePath: String? = null
    private var type: String? = null
    private var jpgCartoonPath: String? = null
    /**
     * Starts empty and takes the MP4 path after a successful conversion. A later onShare("video")
     * then shares that file without converting again.
     */
    var videoCartoonPath: String? = ""
    var isHaveEmotion: Boolean = false
    /**
     * Selects the option set for SaveShareDialog: "video" when true, "jpg" when false. Defaults to
     * true if the extra is missing.
     */
    private var isVideo: Boolean = true
    /**
     * When false, save() copies sharePath into the gallery itself. When true, save() only shows
     * the confirmation and schedules the follow-ups.
     */
    private var save: Boolean = true

    private var adapter: SharePlatformAdapter? = null
    internal var saveFormatUtil: SSEmoticonSaveFormatUtil? = null

    /**
     * Counts platform taps since the last resume. onResume shows the banner dialog once if the
     * count is above zero, then resets it to 0.
     */
    private var advshow: Int = 0

    /**
     * Created on first use and then reused; setOptions re-applies the format each time the dialog
     * opens.
     */
    var dialog: SaveShareDialog? = null

    /**
     * Set before the first showZazzle call. Several saves or shares can each queue message 2, but
     * only the first one opens the sheet.
     */
    var isShowZazzle: Boolean = false

    /**
     * 是否有高清资源
     */
    var hasHD: Boolean = false

    private var zazzle_path: String? = null

    /**
     * Built in prepareZazzle. The storeAdapter callbacks reach it through ?., so before it exists
     * they return null or do nothing.
     */
    var zazzleUtil: ZazzleUtil? = null

    var zazzleUtilHD: ZazzleUtil? = null

    /**
     * Shares the file in GIF format to the chosen platform, using sharePath as both file and icon
     * when called from the adapter. On success, a non-subscriber gets the interstitial at 2000 ms
     * and the sheet at 4000 ms, which keeps them 2 seconds apart. A subscriber gets only the
     * sheet, at 2000 ms.
     */
    internal fun shareViewInfoEmotion(sharePath: String, iconPath: String, info: ViewInfo) {
        ShareManager.shareWithPlatform(
            true,
            ShareObj(
                ShareType.SHARE_GIF,
                sharePath,
                iconPath,
                object : ShareManager.OnShareManagerListener() {

                    override fun success(sharePlatforms: SharePlatforms) {
                        super.success(sharePlatforms)
                        if (!GoogleSubscriptionUtil.isSubscribed())
                        {
                            zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                            zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                        }
                        else
                        {
                            zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                        }

                    }
                }
            ),
            this,
            ShareSupportType.FormatType.gif,
            info.getPlatform()
        )
    }

    /**
     * Runs from onResume after platform shares. Non-subscribers see the banner dialog with the
     * share-success text; subscribers see nothing.
     */
    fun showAd() {
    if (!GoogleSubscriptionUtil.isSubscribed())
    {
        val advSaveDialog4Banner = SSAdSaveDialog4Banner(this)
        advSaveDialog4Banner.showSaved(getString(R.string.sharesuccess))
    }
    }

    /**
     * setContentView must run before any findViewById call. The extras are read before the save
     * path is chosen at the end, because that choice reads mCartoonBean.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shareallactivity)
        StatusBarUtil.setStatusBar(this)
        // Set your test devices.
        MobileAds.initialize(this, ShareCartoonAdInitListener.INSTANCE)
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(listOf("ABCDEF012345")).build())

        // Missing boolean extras fall back to the defaults given here; missing string extras leave
        // their fields null.
        mCartoonBean = intent.getParcelableExtra<SSRenderBean>("cartoonbean")
        save = intent.getBooleanExtra("save", true)
        sharePath = intent.getStringExtra("sharePath")
        zazzle_path = intent.getStringExtra("zazzle_path")
        jpgCartoonPath = intent.getStringExtra("jpgCartoonPath")
        type = intent.getStringExtra("type")
        isHaveEmotion = intent.getBooleanExtra("isHaveEmotion", false)
        isVideo = intent.getBooleanExtra("isVideo", true)
        hasHD = intent.getBooleanExtra("hasHD", false)
        findViewById<CustomToolbar>(R.id.titleView).setTitleListener(object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                finish()
            }

            override fun setRightViewListener() {}

            override fun setRightViewShareListener() {
                TODO("Not yet implemented")
            }
        })

        // The banner container is filled only for non-subscribers.
        if (!GoogleSubscriptionUtil.isSubscribed())
        {
            showBannerFacebookAdv()
        }
        // Loads the platform rows for the caricatures share type. The listener reads sharePath
        // when a row is tapped, not when the adapter is created.
        adapter = SharePlatformAdapter(this, SSSharePlatformsUtil.loadShareViews(CommunityContentShareTable.shareTYPE.caricatures.toString(), true, this), object : SharePlatformAdapterListener {
            override fun onClickViewInfo(viewInfo: ViewInfo) {
                if (sharePath == null) return
                shareViewInfoEmotion(sharePath!!, sharePath!!, viewInfo)
                SSSharePlatformsUtil.saveShareRecord(viewInfo)
                // Counted so that onResume can show the banner dialog after the user returns from
                // the target app.
                advshow++
            }

            fun onClickSaveGif() {

            }

            fun onClickSaveMp4() {
            }

            // A non-empty sharePath opens the format dialog. An empty one calls save() directly.
            // With save true, that shows the confirmation and schedules the follow-ups. With save
            // false, it returns early because there is nothing to copy.
            override fun onClickSave() {
                if (!StringUtils.isEmpty(sharePath)) {
                    val fm = if (isVideo) "video" else "jpg"
                    if (dialog == null) {
                        dialog = SaveShareDialog(this@ShareCartoonActivity, fm, false)
                    }
                    dialog?.setOptions(fm, false)
                    dialog?.setListener(this@ShareCartoonActivity)
                    dialog?.showDialog()
                } else {
                    save()
                }
            }


        })

        findViewById<RecyclerView>(R.id.lv_plats).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.lv_plats).adapter = adapter
        ssRenderUtilBean = SSEmoticonSaveBean()
        // Prefers the result path and falls back to the thumbnail path. onSave("gif") and
        // saveGifAsMp4 later replace it with sharePath.
        if (!StringUtils.isEmpty(mCartoonBean!!.getResultPath())) {
            ssRenderUtilBean.setSavePath(mCartoonBean!!.getResultPath())
        } else {
            ssRenderUtilBean.setSavePath(mCartoonBean!!.getThumbPath())
        }

    }

    var productIds = ArrayList<ZazzleProductBean>()

    var storeAdapter: StoreAdapter? = null


    /**
     * Removing all callbacks and messages keeps queued messages from loading ads or opening the
     * sheet after the activity is gone. The save helper is released after that.
     */
    override fun onDestroy() {
        zazzleHandler.removeCallbacksAndMessages(null)
        saveFormatUtil?.release()
        super.onDestroy()

    }

    override fun finish() {
        super.finish()
    }

    override fun onResume() {
        super.onResume()
        // The counter is cleared whether or not showAd actually displays anything.
        if (advshow > 0) showAd()
        advshow = 0
    }


    /**
     * Created during activity construction with the no-argument constructor, so it is bound to the
     * main thread's looper. Message 1 shows or requests an interstitial; message 2 opens the
     * product sheet once.
     */
    var zazzleHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> loadInterstitialAd()

                2 -> {
                    if (!isShowZazzle) {
                        isShowZazzle = true
                        showZazzle()
                    }
                }

            }

        }
    }

    /**
     * Shows the interstitial cached on CrashApplicationLike if one exists. Either way it requests
     * a new one with the application context, so a later call has an ad ready.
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
     * Routes the dialog's save choice. "gif" builds a new save helper over sharePath, "jpg" goes
     * through save(), and "video" converts to MP4 without sharing. Any other id does nothing.
     */
    override fun onSave(id: String?, source: String?) {

        when(id) {
            "gif"-> {
                // The save helper reads the bean's path when it is created, so the path must be
                // set first.
                ssRenderUtilBean.setSavePath(sharePath)
                saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean, "share")
                saveGifAndConfirm()

            }
            "jpg"-> {
                // save() copies the file when needed, then confirms and schedules the follow-ups.
                save()


            }
            "video"->{
                onSaveGifMP4(false)
            }
        }
    }

    /**
     * Called from showZazzle after storeAdapter is assigned, so both notifyDataSetChanged calls
     * reach the new adapter. The loadPaths callback refreshes the adapter again once paths are
     * ready, so getImageUrl4ProductId can return image URLs.
     */
    private fun prepareZazzle() {
        // The standard helper is always built; the HD helper is added only with HD resources.
        val zObject = ZazzleObject(mCartoonBean!!)
        zazzleUtil = ZazzleUtil(this, zObject, null, false, true)
        storeAdapter?.notifyDataSetChanged()
        zazzleUtil?.loadPaths{
            storeAdapter?.notifyDataSetChanged()
        }
        // The HD helper receives true where the standard helper receives false; nothing in this
        // class reads it afterwards.
        if (hasHD) {
            val zObject = ZazzleObject(mCartoonBean!!)
            zazzleUtilHD = ZazzleUtil(this, zObject, null, true, true)
        }
    }



    /**
     * The listener is attached before saveGif starts, so a fast completion is not missed. Success
     * may arrive off the main thread, which is why it goes through runOnUiThread. A failure shows
     * no message.
     */
    private fun saveGifAndConfirm() {
        ssRenderUtilBean.setSaveListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveFail() {}

            override fun saveSuccess() {
                runOnUiThread {
                    SystemBlackToast(this@ShareCartoonActivity, getString(R.string.content_saved_confirm))
                    if (!GoogleSubscriptionUtil.isSubscribed())
                    {
                        zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                        zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                    }
                    else
                    {
                        zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                    }
                }
            }
        })
        // saveGif needs saveFormatUtil, which onSave("gif") creates just before this call.
        saveFormatUtil!!.saveGif()
    }


    /**
     * Routes the dialog's share choice by id. An empty path for "gif" or "jpg" means nothing is
     * shared.
     */
    override fun onShare(id: String?, source: String?) {

        when(id) {
            "gif"-> {
                if (!StringUtils.isEmpty(sharePath)) {
                    ShareManager.shareImage(
                        this,
                        sharePath
                    )

                }
            }
            "jpg"-> {
                if (!TextUtils.isEmpty(jpgCartoonPath)){
                    val file = File(jpgCartoonPath)
                    val imageUri: Uri
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "image/*"
                    imageUri = Util.getFileUriWithGrant(this, share, file)
                    share.putExtra(Intent.EXTRA_STREAM, imageUri)
                    share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(Intent.createChooser(share, getString(R.string.select_app_to_share)))
                }
            }

            "video"->{
                // Shares a previously converted MP4 if there is one; otherwise it converts first
                // and shares once that finishes.
                if (!StringUtils.isEmpty(videoCartoonPath)) {
                    ShareManager.shareVideo(
                        this,
                        videoCartoonPath
                    )
                } else {
                    onSaveGifMP4(true)
                }
            }
        }
    }

    /**
     * Shows a processing dialog whose cancel action calls ComicSaveHelper.cancelSave, and starts
     * the conversion from the dialog's ready callback. On success, true shares the MP4. False
     * shows the confirmation and schedules the same follow-ups as the other saves.
     */
    fun onSaveGifMP4(isShare: Boolean) {
        if (isShare) {
            UIUtil.getInstance().showProcessing(this, resources.getString(R.string.loading_save), DialogInterface.OnCancelListener {
                ComicSaveHelper.cancelSave()
            }) { dialog: CommunityNotificationDialog ->
                saveGifAsMp4(object : ComicSaveHelper.ComicSaveHelperListerner {
                    override fun onSaveSuc(filePath: String) {
                        runOnUiThread {
                            // The dialog is dismissed first, so it closes whether or not the later
                            // steps succeed.
                            UIUtil.getInstance().dismissDialog()
                            ComicSaveHelper.addToGallery(filePath, this@ShareCartoonActivity)
                            // Stored so that a later video share reuses this file instead of
                            // converting again.
                            videoCartoonPath = filePath
                            if (isShare) {
                                ShareManager.shareVideo(this@ShareCartoonActivity, filePath)
                            } else {
                                SystemBlackToast(this@ShareCartoonActivity, getString(R.string.content_saved_confirm))
                                if (!GoogleSubscriptionUtil.isSubscribed())
                                {
                                    zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                                    zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                                }
                                else
                                {
                                    zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                                }
                            }
                        }
                    }

                    override fun onSaveErr(errMsg: String) {
                        runOnUiThread {
                            UIUtil.getInstance().dismissDialog()
                            // Failures reported by saveGifAsMp4 always carry an empty message, so
                            // they close the dialog without a toast.
                            if (TextUtils.isEmpty(errMsg)) {
                                return@runOnUiThread
                            }
                            SystemBlackToast(this@ShareCartoonActivity, errMsg)
                        }
                    }

                })
            }
        } else {
            UIUtil.getInstance().showProcessing(this, resources.getString(R.string.loading_save), DialogInterface.OnCancelListener {
                ComicSaveHelper.cancelSave()
            }) { dialog: CommunityNotificationDialog ->
                saveGifAsMp4(object : ComicSaveHelper.ComicSaveHelperListerner {
                    override fun onSaveSuc(filePath: String) {
                        runOnUiThread {
                            // Same steps as the sharing branch: dismiss the dialog, add the file
                            // to the gallery and remember the path.
                            UIUtil.getInstance().dismissDialog()
                            ComicSaveHelper.addToGallery(filePath, this@ShareCartoonActivity)
                            videoCartoonPath = filePath
                            if (isShare) {
                                ShareManager.shareVideo(this@ShareCartoonActivity, filePath)
                            } else {
                                SystemBlackToast(this@ShareCartoonActivity, getString(R.string.content_saved_confirm))
                                if (!GoogleSubscriptionUtil.isSubscribed())
                                {
                                    zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                                    zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                                }
                                else
                                {
                                    zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                                }
                            }
                        }
                    }

                    override fun onSaveErr(errMsg: String) {
                        runOnUiThread {
                            UIUtil.getInstance().dismissDialog()
                            if (TextUtils.isEmpty(errMsg)) {
                                return@runOnUiThread
                            }
                            SystemBlackToast(this@ShareCartoonActivity, errMsg)
                        }
                    }

                })
            }
        }
    }

    /** Converts the GIF at sharePath to an MP4 in the gallery; the listener gets the MP4 path. */
    private fun saveGifAsMp4(listener: ComicSaveHelper.ComicSaveHelperListerner) {
        // The previous helper is released before it is replaced, so only one converter keeps
        // resources at a time.
        ssRenderUtilBean.setSavePath(sharePath)
        saveFormatUtil?.release()
        saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean, "share")
        ssRenderUtilBean.setSaveListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveSuccess() {
                // Passes along the path that the bean holds after saving; a null path becomes an
                // empty string.
                listener.onSaveSuc(ssRenderUtilBean.getSavePath() ?: "")
            }

            override fun saveFail() {
                listener.onSaveErr("")
            }
        })
        saveFormatUtil!!.saveMp4(false)
    }

    /**
     * With save false, copies sharePath to a gallery file named with a fixed prefix plus a
     * 14-digit yyyyMMddHHmmss stamp. The name is unique only to the second, so two copies made in
     * the same second target the same file. With save true, only the confirmation and follow-ups
     * run.
     */
    internal fun save() {
        if (!save) {
            if (TextUtils.isEmpty(sharePath)) return
            val fileName = "MojiPop_" + SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + ".jpg"
            val targetPath = Util.galleryDirPath + fileName
            val file = File(Util.galleryDirPath)
            // mkdirs creates any missing parent folders before the copy writes into the gallery
            // directory.
            if (!file.exists()) {
                file.mkdirs()
            }
            Util.copyFile(sharePath, targetPath)
            // Both the new file and the root directory are scanned so the gallery lists the copy.
            Util.scanMediaFile(targetPath, this)
            Util.scanMediaDir(Util.rootDirPath, this)
        }
        // Shown in both modes: after a copy when save is false, and as the confirmation for an
        // already saved file when save is true.
        SystemBlackToast(this, getString(R.string.content_saved_confirm))

        if (!GoogleSubscriptionUtil.isSubscribed())
        {
            zazzleHandler.sendEmptyMessageDelayed(1, 2000)
            zazzleHandler.sendEmptyMessageDelayed(2, 4000)
        }
        else
        {
            zazzleHandler.sendEmptyMessageDelayed(2, 2000)
        }
    }

    /**
     * Replaced each time showZazzle runs; btn_close and the hidden-state callback cancel it.
     */
    var bottomSheetDialog: BottomSheetDialog? = null

    // 自定义BottomSheetCallback，处理底部弹出的抽屉
    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
        // Cancels the dialog when the sheet is dragged into the hidden state, so an invisible
        // dialog does not stay open.
        return object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog?.cancel()
                }
            }

            override fun onSlide(p0: View, p1: Float) {

            }
        }
    }

    /**
     * Replaces the list before StoreAdapter is built, because the adapter receives this list
     * instance.
     */
    private fun initProductIds() {
        productIds = SSDataProvider.getZazzleProducts(this, 1)
    }

    /**
     * Returns early when the activity is finishing, since message 2 can arrive after the user
     * leaves. The peek height equals the screen height and the drawer is sized to the full screen,
     * so the sheet opens fully expanded. prepareZazzle runs before show, after the adapter is
     * attached.
     */
    fun showZazzle() {
        if (this@ShareCartoonActivity.isFinishing()) {
            return
        }
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomSheetDialog!!.setContentView(R.layout.zazzle_show)
        bottomSheetDialog!!.setDismissWithAnimation(true)
        // design_bottom_sheet is the container that BottomSheetDialog from the Material library
        // creates; the !! throws if it is absent.
        val bottomSheet: View = bottomSheetDialog!!.findViewById<View>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.setPeekHeight(ScreenConstants.getScreenHeight())

        behavior.addBottomSheetCallback(createBottomSheetCallback())

        val bottomDrawer = bottomSheet.findViewById<LinearLayout>(R.id.bottom_drawer_2)
        val layoutParams = bottomDrawer.layoutParams
        layoutParams.width = ScreenConstants.getScreenWidth()
        layoutParams.height = ScreenConstants.getScreenHeight()
        bottomDrawer.layoutParams = layoutParams
        bottomSheet.findViewById<ImageView>(R.id.btn_close).setOnClickListener { bottomSheetDialog!!.cancel() }

        val view = bottomSheet.findViewById<RecyclerView>(R.id.recycler_view)
        // A two-column vertical grid for the product tiles.
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        view.layoutManager = layoutManager
        initProductIds()
        storeAdapter = StoreAdapter(this, object : StoreAdapter.StoreAdapterListener {
            override fun getImageUrl4ProductId(productId: String): String? {
                return zazzleUtil?.doGetImageUrl4ZazzleProductWithProductId(productId)
            }

            override fun onClickMore() {
                zazzleUtil?.doStore()
            }

            override fun onClickProduct(product: String) {
                zazzleUtil?.doStoreDetails(product)
            }

        }, productIds)
        view.adapter = storeAdapter
        prepareZazzle()
        bottomSheetDialog!!.show()
    }

    companion object {
        @JvmStatic
        fun onAdsInitialized(status: InitializationStatus) {
        }
    }

    /**
     * Reuses the shared banner view from GoogleAdUtil. A View can have only one parent, so it is
     * detached from its previous container first; otherwise addView would throw
     * IllegalStateException. When no banner exists, the container is shown empty.
     */
    private fun showBannerFacebookAdv() {
        findViewById<LinearLayout>(R.id.rlt_adv_facebook_banner).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.rlt_adv_facebook_banner).removeAllViews()
        val v = GoogleAdUtil.largeBannerView
        if (v != null) {
            if (v.parent != null) (GoogleAdUtil.largeBannerView!!.parent as ViewGroup).removeView(
                GoogleAdUtil.largeBannerView
            )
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
