/*
 * Shows a dialog that previews a rendered emoticon and lets the user save it or share it to a
 * platform. The primary constructor builds every view and listener at once. show() starts the
 * preview render, fades the root in and then slides the content up. dismiss() plays those
 * animations in reverse before really closing. A share tap goes through shareToPlatform, which
 * needs a finished render and no save in progress, then saves a GIF, movie or JPG as the platform
 * requires. Each save either confirms the file was saved or passes it to shareEmoticon. The flags
 * rendered, saving and canShare are shared across all these callbacks and block repeated taps.
 */
package net.telrevan.aimee.emoticon.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.raltanor.datas.utils.DataUtil
import com.raltanor.utils.Print

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_stores.zazzles.ZazzleObject
import net.telrevan.aimee.aa_stores.zazzles.ZazzleUtil
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.advs.GoogleAdUtil
import net.telrevan.aimee.emoticon.util.SSEmoticonSaveBean
import net.telrevan.aimee.emoticon.util.SSEmoticonSaveFormatUtil
import net.telrevan.aimee.share.bean.ShareObj
import net.telrevan.aimee.share.bean.SharePlatforms
import net.telrevan.aimee.share.db.CommunityContentShareTable
import net.telrevan.aimee.share.manager.ShareManager
import net.telrevan.aimee.share.util.ShareSupportType
import net.telrevan.aimee.share.util.ShareSupportType.FormatType
import net.telrevan.aimee.share.util.ShareType
import net.telrevan.aimee.share.view.HShareListview
import net.telrevan.aimee.share.view.ViewInfo
import net.telrevan.aimee.utils.GetPhoneInfo
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.aimee.utils.Util
import net.telrevan.common.dialog.BaseDialog
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.event.EventTypes
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes
import net.telrevan.event.operators.EventManager
import net.telrevan.mshare.messenger.MShareMessenger
import net.telrevan.renderutils.SSRenderUtil

/**
 * The init block comes after every property initializer, so handler, hideRunnable and the other
 * fields already exist when init() builds the dialog. Every lateinit view is therefore assigned
 * before any public method can run.
 */
class SSEmoticonShareDialog(
    val activity: Activity,
    val emoticonItemBean: UIEmoticonBean
) {
    private val className = SSEmoticonShareDialog::class.java.simpleName
    lateinit var renderBean: SSEmoticonSaveBean
    lateinit var failView: View
    /**
     * The secondary constructor sets this only after init() has run, which works because it is
     * read only when a share is logged.
     */
    private var openOrigin = "homepage"
    /**
     * shareEmoticon clears this when it starts a share, and hideRunnable sets it back 500 ms
     * later. While it is false, shareEmoticon refuses new shares.
     */
    var canShare = true
    lateinit var gifView: SimpleDraweeView
    lateinit var progressView: View
    lateinit var rootLayout: RelativeLayout
    lateinit var contentLayout: LinearLayout
    lateinit var dialog: BaseDialog
    lateinit var bgView: View
    lateinit var btnStore: ImageView
    lateinit var shareList: HShareListview
    private val iconOffset: Int = ScreenConstants.getScreenHeight() * 13 / 100
    // Allows sharing again once the pending share has been handed off
    private val hideRunnable: Runnable = Runnable { canShare = true }
    /**
     * A no-argument Handler binds to the looper of the thread that builds the dialog, so
     * construction has to happen on a thread with a looper, such as the main thread.
     */
    private val handler = Handler()
    private var listener: CustomDialogClickListener? = null
    /**
     * Every render first resets this to false and sets it to true only from its success callback.
     * Share and messenger taps therefore wait for the newest render, and a failed render leaves
     * them ignored.
     */
    var rendered = false
    /**
     * Replaced by a new instance for each save and released in notifyHidden when the dialog
     * closes.
     */
    private var saveFormatUtil: SSEmoticonSaveFormatUtil? = null
    /**
     * Set before a save starts and cleared by that save's success or failure callback. While it is
     * true, share-list and messenger taps do nothing.
     */
    private var saving = false
    private var adContainer: LinearLayout? = null

    init {
        init()
    }

    constructor(activity: Activity, emoticonItemBean: UIEmoticonBean, openOrigin: String) : this(activity, emoticonItemBean) {
        this.openOrigin = openOrigin
    }

    /**
     * The order matters here. shareList must be assigned before updateMessengerVisibility and
     * setupShareList, because both of them use it.
     */
    private fun init(): SSEmoticonShareDialog {
        dialog = BaseDialog(activity, R.style.EmoticonDialogTipsSlideBottom)
        dialog.setContentView(R.layout.emoticon_share_dialog)
        rootLayout = dialog.findViewById(R.id.root_layout)
        contentLayout = dialog.findViewById(R.id.llt_content)
        adContainer = dialog.findViewById<View>(R.id.ad_container) as LinearLayout
        // Tapping the backdrop or the close icon goes through the animated dismiss(), not straight
        // to dialog.dismiss().
        dialog.findViewById<View>(R.id.root_layout).setOnClickListener { dismiss() }
        dialog.findViewById<View>(R.id.img_close).setOnClickListener { dismiss() }
        bgView = dialog.findViewById(R.id.bg)
        progressView = dialog.findViewById(R.id.emoticon_theme_content_item_progressbar)
        failView = dialog.findViewById(R.id.emoticon_theme_content_item_palygif_fail)
        gifView = dialog.findViewById<View>(R.id.ima_gifView) as SimpleDraweeView
        gifView.setBackgroundColor(DEFAULT_BG_COLOR)
        // Sends the preview's touch events to a gesture detector whose fling-down callback closes
        // the dialog.
        val flingGestureDetector = GestureDetector(FlingDownGestureDetector(object : FlingDownGestureDetector.FlingListener {
            override fun onFlingDown() {
                dismiss()
            }
        }))
        // Returning the detector's result means a touch is consumed only when the detector reports
        // it handled the event.
        gifView.setOnTouchListener { _, event -> flingGestureDetector.onTouchEvent(event) }
        gifView.setAspectRatio(1.0f)
        // Tapping the failure view hides it and starts the preview render again.
        failView.setOnClickListener {
            failView.setVisibility(View.INVISIBLE)
            renderPreview(true, true, activity)
        }
        dialog.setCanceledOnTouchOutside(true)
        // Android follows a cancel with a dismiss, so notifyHidden is called only from the
        // dismiss listener, once per close.
        dialog.setOnDismissListener {
            if (listener != null) {
                listener!!.onDismiss()
            }
            notifyHidden()
        }
        dialog.setOnCancelListener {
            if (listener != null) {
                listener!!.onCancel()
            }
        }
        shareList = dialog.findViewById<View>(R.id.layout_share) as HShareListview
        shareList.setGridColumnNums(5)
        // Chooses between the messenger row and the share list before the dialog is first shown.
        updateMessengerVisibility()
        val messengerButton = dialog.findViewById<View>(R.id.share_messenger_btn)
        renderBean = SSEmoticonSaveBean()
        // renderBean is shared by the messenger button and every share-list save. Each save
        // installs its own listener and progress setting on it just before saving.
        renderBean.setKeepOriginal(false)
        renderBean.setShowProgress(false)
        renderBean.setFileName(emoticonItemBean.getFileName())
        messengerButton.setOnClickListener {
            // Messenger sharing saves a GIF first and shares the saved path only after
            // saveSuccess. On either outcome it clears saving and closes the dialog.
            if (rendered && !saving) {
                saving = true
                renderBean.setShowProgress(true)
                renderBean.setSaveListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
                    override fun saveFail() {
                        saving = false
                        dismiss()
                    }

                    override fun saveSuccess() {
                        saving = false
                        ShareManager.share(activity, SharePlatforms.FB_MESSENGER, ShareObj(ShareType.SHARE_GIF, renderBean.getSavePath(), "", "", object : ShareManager.OnShareManagerListener() {}), ShareManager.ShareFrom.EMOTICON)
                        dismiss()
                    }
                })
                saveFormatUtil = SSEmoticonSaveFormatUtil(activity, renderBean)
                saveFormatUtil!!.saveGif()
            }
        }
        btnStore = dialog.findViewById(R.id.btn_store)
        btnStore.setOnClickListener {
            // The store button builds its object straight from the emoticon data, so it does not
            // wait for a render.
            ZazzleUtil(activity, ZazzleObject(emoticonItemBean.toSSRenderBean()), null, false, false).doStore()
        }
        setupShareList()
        // Subscribers get no ad. Everyone else gets the shared banner moved into this dialog.
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            showAdView()
        }
        return this
    }

    fun setCustomListener(listener: CustomDialogClickListener): SSEmoticonShareDialog {
        this.listener = listener
        return this
    }

    /**
     * Exactly one of the messenger row and the share list is visible, chosen by
     * MShareMessenger.shareInProgress. Call this again after that flag changes.
     */
    fun updateMessengerVisibility() {
        if (dialog == null) {
            return
        }
        val messengerLayout = dialog.findViewById<View>(R.id.share_layout_messenger)
        if (MShareMessenger.shareInProgress) {
            messengerLayout.setVisibility(View.VISIBLE)
            shareList.setVisibility(View.GONE)
        } else {
            messengerLayout.setVisibility(View.GONE)
            shareList.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Runs from the dismiss listener after the listener's onDismiss. It logs the hide event and
     * releases only the most recent save helper.
     */
    fun notifyHidden() {
        EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Hide)
        val formatUtil = saveFormatUtil
        if (formatUtil != null) {
            formatUtil.release()
        }
    }

    /**
     * Closing takes about 500 ms. The content slides down over 300 ms, then the root fades out
     * over 200 ms. Only after that does dialog.dismiss() run, which fires onDismiss and
     * notifyHidden.
     */
    fun dismiss() {
        GoogleAdUtil.initStandardBanner(activity)
        if (dialog != null) {
            try {
                contentLayout.setVisibility(View.GONE)
                // The Y values run from 0 to 1 relative to the view itself, so a 600 px tall
                // content block ends 600 px lower, below its resting place.
                var translateAnimation = TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f)
                translateAnimation.setDuration(300)
                contentLayout.startAnimation(translateAnimation)
                translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}

                    override fun onAnimationEnd(animation: Animation) {
                        rootLayout.setVisibility(View.GONE)
                        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
                        alphaAnimation.setDuration(200)
                        rootLayout.startAnimation(alphaAnimation)
                        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) {}

                            override fun onAnimationEnd(animation: Animation) {
                                // This is the only place that actually closes the underlying
                                // dialog.
                                dialog.dismiss()
                            }

                            override fun onAnimationRepeat(animation: Animation) {}
                        })
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The banner is one shared view, and a View can have only one parent. So it is removed from
     * any earlier parent before being added here; addView would otherwise throw
     * IllegalStateException.
     */
    private fun showAdView() {
        adContainer!!.setVisibility(View.VISIBLE)
        adContainer!!.removeAllViews()
        if (GoogleAdUtil.standardBannerView != null) {
            if (GoogleAdUtil.standardBannerView.getParent() != null) {
                (GoogleAdUtil.standardBannerView.getParent() as ViewGroup).removeView(GoogleAdUtil.standardBannerView)
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            adContainer!!.addView(GoogleAdUtil.standardBannerView, LinearLayout.LayoutParams(-1, -2))
        }
    }

    /**
     * Does nothing when the dialog is already showing or the activity is finishing. The render
     * starts before dialog.show(), so it runs while the entrance animations play.
     */
    fun show() {
        if (dialog != null && !dialog.isShowing()) {
            if (activity != null && !activity.isFinishing()) {
                renderPreview(true, false, activity)
                dialog.show()
                rootLayout.setVisibility(View.VISIBLE)
                val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
                alphaAnimation.setDuration(200)
                rootLayout.startAnimation(alphaAnimation)
                alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}

                    override fun onAnimationEnd(animation: Animation) {
                        contentLayout.setVisibility(View.VISIBLE)
                        // This is the reverse of dismiss(): the content starts one full height
                        // below its place and moves up to it over 300 ms.
                        val translateAnimation = TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f)
                        translateAnimation.setDuration(300)
                        contentLayout.startAnimation(translateAnimation)
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }
        }
    }

    /**
     * Most platforms share the finished preview render with save progress shown. The WhatsApp
     * entries render again with isPreview false and then share with progress hidden.
     */
    private fun setupShareList() {
        shareList.setTypeForList(CommunityContentShareTable.shareTYPE.emoticon.toString())
        shareList.setOnClickHListViewListener { _, _, _, _, viewInfo, _ ->
            if (viewInfo.getPlatform() != SharePlatforms.WHATSAPP && viewInfo.getPlatform() != SharePlatforms.WHATSAPP_PROFILE) {
                shareToPlatform(viewInfo, true)
            } else {
                // WhatsApp shares only after a fresh render has finished
                rendered = false
                // The render helper receives this dialog's own fail, progress and preview views,
                // so the second render shows its state in the same preview area.
                SSRenderUtil.renderHolder(activity, object : SSRenderUtil.SSRenderHolder {
                    override val failView: View get() = failView

                    override val progressView: View get() = progressView

                    override val ssgifView: SimpleDraweeView get() = gifView
                }, emoticonItemBean.toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                    // The share starts from here only after the new render succeeds. A failed
                    // render leaves rendered false, so that tap shares nothing.
                    override fun onRenderSuc(path: String) {
                        rendered = true
                        shareToPlatform(viewInfo, false)
                    }

                    override fun onRenderFail() {
                    }
                }, false, !GoogleSubscriptionUtil.isSubscribed())
            }
        }
    }

    /**
     * Resets rendered and shows progress before rendering. The last argument is true only for
     * users without a subscription.
     */
    private fun renderPreview(isPreview: Boolean, forceRender: Boolean, activity: Activity) {
        if (emoticonItemBean == null) {
            return
        }
        progressView.setVisibility(View.VISIBLE)
        rendered = false
        SSRenderUtil.renderHolder(activity, object : SSRenderUtil.SSRenderHolder {
            override val failView: View get() = failView

            override val progressView: View get() = progressView

            override val ssgifView: SimpleDraweeView get() = gifView
        }, emoticonItemBean.toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
            override fun onRenderSuc(path: String) {
                rendered = true
            }

            override fun onRenderFail() {
            }
        }, isPreview, !GoogleSubscriptionUtil.isSubscribed())
    }

    /**
     * Every path returns false. Because of this, the save callbacks below always close the dialog
     * right after calling it.
     */
    private fun shareEmoticon(viewInfo: ViewInfo, path: String?, exportPath: String, formatType: FormatType): Boolean {
        // Nothing is shared when the saved path is null or the export path is empty.
        if (path != null && exportPath.length != 0) {
            try {
                // Together with the 500 ms hideRunnable, this refuses a second share that arrives
                // within half a second of the previous one.
                if (!canShare) {
                    return false
                }
                canShare = false
                try {
                    val platform = viewInfo.getPlatform()
                    val resourceCode = emoticonItemBean.getResourceCode()
                    // Analytics parameters are sent only when there is a resource code. An
                    // exception while building them is printed and the share still goes ahead.
                    if (resourceCode != null) {
                        try {
                            val params = HashMap<String, String>()
                            params["sharePicture"] = "click"
                            params["share_picture_value"] = "pictureID=$resourceCode"
                            params["share_picture_type"] = platform.key
                            Util.addVersionCodeParam(activity, "event_emoticon", "sharePicture", params)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    // When the network is down, only the MORE platform may continue. Other
                    // platforms show a toast and get canShare back after 500 ms.
                    if (!GetPhoneInfo.isNetworkAvailable() && platform != SharePlatforms.MORE) {
                        UIUtil.showNoNetworkToast()
                        handler.removeCallbacks(hideRunnable)
                        handler.postDelayed(hideRunnable, 500)
                        return false
                    } else {
                        // mov becomes SHARE_MOV and gif becomes SHARE_GIF. Any other format falls
                        // back to SHARE_IMAGE.
                        var shareType = ShareType.SHARE_IMAGE
                        if (formatType == FormatType.mov) {
                            shareType = ShareType.SHARE_MOV
                        } else if (formatType == FormatType.gif) {
                            shareType = ShareType.SHARE_GIF
                        }
                        ShareManager.shareWithPlatform(DataUtil.isColor(resourceCode), ShareObj(shareType, path, exportPath, object : ShareManager.OnShareManagerListener() {
                            override fun success(platform: SharePlatforms) {
                                Print.i(className, className, "shareEmoticon success")
                                if (listener != null) {
                                    listener!!.onShareSuccess(platform)
                                }
                                // A read-modify-write on the stored count, starting from 0 when
                                // the key is absent; a stored 4 becomes 5.
                                val sharetimes = SharedPreferencesManager.getInstance().getInt("sharetimessss", 0) + 1

                                SharedPreferencesManager.getInstance().putInt("sharetimessss", sharetimes)
                            }
                        }), activity, formatType, platform)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs whether shareWithPlatform returned or threw. Removing the pending runnable
                // first keeps only one restore queued, so the 500 ms counts from the latest share.
                handler.removeCallbacks(hideRunnable)
                handler.postDelayed(hideRunnable, 500)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return false
    }

    private fun shareToPlatform(viewInfo: ViewInfo, isMonit: Boolean) {
        // Taps arriving before a render finishes, or while another save is running, are dropped
        // without feedback.
        if (rendered && !saving) {
            FBEvent.logEvent(FBEventTypes.Shared_content, "Sticker", viewInfo.getPlatform().getDisplayName(), "share_app")
            FBEvent.logEvent(FBEventTypes.Content_popup, "Sticker", openOrigin, emoticonItemBean.getResourceCode())
            // Only whether this is null matters. It marks the JPG, MP4 and GIF entries, which save
            // a file instead of sharing it, so a save event gets logged.
            var saveType: String? = null
            if (viewInfo.getPlatform() === SharePlatforms.JPG) {
                saveType = "JPG"
            } else if (viewInfo.getPlatform() === SharePlatforms.MP4) {
                saveType = "MOV"
            } else if (viewInfo.getPlatform() === SharePlatforms.GIF) {
                saveType = "GIF"
            }
            if (saveType != null) {
                FBEvent.logEvent(FBEventTypes.Save_content, "Sticker", "Normal", emoticonItemBean.getResourceCode())
            }
            // saving is set before the asynchronous save starts, so a second tap cannot start
            // another save on the shared renderBean.
            saving = true
            DBManage.saveRecentEmoticon(emoticonItemBean.toRecentEmoticon())
            val platform = viewInfo.getPlatform()
            renderBean.setShowProgress(isMonit)
            saveFormatUtil = SSEmoticonSaveFormatUtil(activity, renderBean)
            // Any format other than gif or mov takes the JPG path.
            val formatType = ShareSupportType.getFormatType(platform)
            if (formatType == FormatType.gif) {
                saveGifAndShare(viewInfo, platform, formatType, isMonit)
            } else if (formatType == FormatType.mov) {
                saveMovAndShare(viewInfo, platform, formatType, isMonit)
            } else {
                saveJpgAndShare(viewInfo, platform, formatType, isMonit)
            }
        }
    }

    /**
     * This replaces renderBean's save listener, so only the latest save's listener receives the
     * result. Picking the GIF entry itself just saves. It then closes and shows a saved dialog,
     * falling back to a toast when showSaved returns false. Any other platform shares the saved
     * path together with the export path.
     */
    private fun saveGifAndShare(viewInfo: ViewInfo, platform: SharePlatforms, formatType: FormatType, isMonit: Boolean) {
        EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticonItemBean.getResourceCode(), platform.displayName, "gif")
        renderBean.setSaveListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveSuccess() {
                if (dialog != null && dialog.getContext() != null) {
                    if (platform === SharePlatforms.GIF) {
                        // runOnUiThread runs the block at once when already on the main thread,
                        // and otherwise posts it there.
                        activity.runOnUiThread {
                            FBEvent.logEvent(FBEventTypes.Home_Emoticon_Save, emoticonItemBean.getResourceCode(), "gif")
                            dismiss()
                            if (!SSAdSaveDialog(activity).showSaved()) {
                                SystemBlackToast(activity, activity.getString(R.string.content_saved_confirm))
                            }
                        }
                    } else {
                        FBEvent.logEvent(FBEventTypes.Home_Emoticon_Share, platform.displayName, emoticonItemBean.getResourceCode())
                        val tempPath = renderBean.getSavePath()
                        // The export path is asserted non-null, so a null here throws before any
                        // share is attempted.
                        val exportPath = renderBean.getExportPath()!!
                        if (!shareEmoticon(viewInfo, tempPath, exportPath, formatType)) {
                            dismiss()
                        }
                    }
                    saving = false
                }
            }

            override fun saveFail() {
                saving = false
                dismiss()
            }
        })
        saveFormatUtil!!.saveGif()
    }

    /**
     * Same flow as saveGifAndShare, but it calls saveJpg, and the JPG entry is the one that only
     * saves.
     */
    private fun saveJpgAndShare(viewInfo: ViewInfo, platform: SharePlatforms, formatType: FormatType, isMonit: Boolean) {
        EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticonItemBean.getResourceCode(), platform.displayName, "jpg")
        renderBean.setSaveListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveSuccess() {
                if (dialog != null && dialog.getContext() != null) {
                    if (platform === SharePlatforms.JPG) {
                        activity.runOnUiThread {
                            FBEvent.logEvent(FBEventTypes.Home_Emoticon_Save, emoticonItemBean.getResourceCode(), "jpg")
                            dismiss()
                            if (!SSAdSaveDialog(activity).showSaved()) {
                                SystemBlackToast(activity, activity.getString(R.string.content_saved_confirm))
                            }
                        }
                    } else {
                        FBEvent.logEvent(FBEventTypes.Home_Emoticon_Share, platform.displayName, emoticonItemBean.getResourceCode())
                        val tempPath = renderBean.getSavePath()
                        val tempJpgPath = renderBean.getExportPath()!!
                        if (!shareEmoticon(viewInfo, tempPath, tempJpgPath, formatType)) {
                            dismiss()
                        }
                    }
                    saving = false
                }
            }

            override fun saveFail() {
                saving = false
                dismiss()
            }
        })
        saveFormatUtil!!.saveJpg()
    }

    /**
     * Same flow as saveGifAndShare, but it calls saveMp4, and the MP4 entry is the one that only
     * saves.
     */
    private fun saveMovAndShare(viewInfo: ViewInfo, platform: SharePlatforms, formatType: FormatType, isMonit: Boolean) {
        EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticonItemBean.getResourceCode(), platform.displayName, "movie")
        renderBean.setSaveListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveSuccess() {
                if (dialog != null && dialog.getContext() != null) {
                    if (platform === SharePlatforms.MP4) {
                        activity.runOnUiThread {
                            FBEvent.logEvent(FBEventTypes.Home_Emoticon_Save, emoticonItemBean.getResourceCode(), "movie")
                            dismiss()
                            if (!SSAdSaveDialog(activity).showSaved()) {
                                SystemBlackToast(activity, activity.getString(R.string.content_saved_confirm))
                            }
                        }
                    } else {
                        FBEvent.logEvent(FBEventTypes.Home_Emoticon_Share, platform.displayName, emoticonItemBean.getResourceCode())
                        val tempPath = renderBean.getSavePath()
                        val tempJpgPath = renderBean.getExportPath()!!
                        if (!shareEmoticon(viewInfo, tempPath, tempJpgPath, formatType)) {
                            dismiss()
                        }
                    }
                    saving = false
                }
            }

            override fun saveFail() {
                saving = false
                dismiss()
            }
        })
        saveFormatUtil!!.saveMp4(true)
    }

    /**
     * onShareSuccess comes from shareEmoticon's success callback and onCancel from the cancel
     * listener. onDismiss comes from the dismiss listener and runs before notifyHidden.
     */
    interface CustomDialogClickListener {
        fun onShareSuccess(platform: SharePlatforms)

        fun onCancel()

        fun onDismiss()
    }

    companion object {
        /**
         * Set in init as the preview's background, so it shows behind the preview while it
         * renders.
         */
        private val DEFAULT_BG_COLOR = Color.WHITE
    }
}
