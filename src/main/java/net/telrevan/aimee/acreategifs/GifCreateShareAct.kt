/*
 * Final step of creating a GIF or comic. It shows a compressed preview over a blurred copy of
 * TakeBackGroundActivity.sourceBitmap, collects an intro and tags, and hands everything to
 * ShareActivity3. mBean carries the image paths: title is the preview used while a watermark
 * applies, and summary is the one without a watermark; refreshWatermark picks between them. send
 * either opens sharing at once or first saves an unwatermarked file with ComicSaveHelper,
 * compresses it in getLuBanPath and then opens sharing. doSendAfterUpload runs after an upload
 * reported by SendToSocialListener: it posts the composition, then shares on success or offers a
 * retry through sendFail2Social.
 */
package net.telrevan.aimee.acreategifs

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.creategif_share_act.*

import net.telrevan.aimee.R
import net.telrevan.aimee.aadbs.countLines
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.acreategifs.beans.GifCreateShareBean
import net.telrevan.aimee.acreategifs.views.adapters.SocialTagAdapter
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans
import net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSendBean
import net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSend_ResourceItem
import net.telrevan.aimee.emoticon.activity.MainHomeActivity
import net.telrevan.aimee.emoticon.activity.ShareActivity3
import net.telrevan.aimee.emoticon.dialog.AddLabelDialog
import net.telrevan.aimee.emoticon.dialog.ShareMojiWorldDialog
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.aimee.utils.Util
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.dialog.MaterialDialogClickListener
import net.telrevan.common.dialog.MaterialDialogUtils
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.SystemBlackToast

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class GifCreateShareAct : BaseActivity() {
    /**
     * Must be set in onCreate before any other member runs. title and summary hold file paths that
     * the compression callbacks overwrite and onDestroy deletes; tag is passed on unchanged as
     * wx_sharePath.
     */
    lateinit var mBean: GifCreateShareBean
    private var from: String? = null
    private var isHaveEmotion = false
    /**
     * Set only by onNoWatermarkPurchased and kept only while this activity lives. Together with
     * GoogleSubscriptionUtil.isSubscribed() it decides which image is shown, shared and copied to
     * the gallery.
     */
    private var hasNoWatermark = false
    private var tagAdapter: SocialTagAdapter? = null
    /**
     * The list shown by tagAdapter is the same one handed to SocialSendBean and put into the share
     * intent.
     */
    private val tags = ArrayList<String>()

    /**
     * New tags go to the front, so the horizontal list shows the newest first; duplicates are not
     * filtered.
     */
    fun insertTagAndRefresh(tag: String) {
        tags.add(0, tag)
        tagAdapter?.notifyDataSetChanged()
    }

    private fun showShareMojiWorldDialog() {
        ShareMojiWorldDialog(this) { }
            .show()
    }

    /**
     * Receives the storage keys of the uploaded preview and background; the background key may be
     * empty. The intro and tags are read from the screen at call time.
     */
    internal fun doSendAfterUpload(previewImgFileKey: String, originalBgImgFileKey: String) {
        val bean = SocialSendBean()
        bean.token = UserInfoManager.instance().userToken
        bean.hasGif = isHaveEmotion
        bean.previewImgFileKey = previewImgFileKey
        bean.originalBgImgFileKey = originalBgImgFileKey
        bean.intro = et_content.text.toString()
        bean.tags = tags
        bean.filter = mBean.selectedIndex
        bean.remixById = mBean.mode
        bean.items = ArrayList()
        // Copy only the fields the server needs from each resource item
        for (item in mBean.resourceItems) {
            val sendItem = SocialSend_ResourceItem()
            sendItem.resourceCode = item.resourceCode
            sendItem.resourceType = item.resourceType
            sendItem.layoutStructure = item.layoutStructure
            bean.items.add(sendItem)
        }
        RequestManage.Inst(this).requestSaveComposition(bean, object : BaseReqListener<SSBaseBeans>() {
            // A transport failure and a rejected response both end in sendFail2Social, which also
            // dismisses the loading dialog.
            override fun onFail(types: ServerErrorTypes?) {
                sendFail2Social()
            }

            override fun onSuccess(beans: SSBaseBeans?) {
                UIUtil.getInstance().dismissDialog()
                // Only statusCode 0 counts as success; a null body falls through to the failure
                // dialog.
                if (beans != null && beans.statusCode == 0) {
                    SystemBlackToast(
                        this@GifCreateShareAct,
                        getString(R.string.camera_share_sharemojiworld_success)
                    )
                    sendBroadcast(Intent("RemixChanged"))
                    launchShareActivity()
                    return
                }
                sendFail2Social()
            }
        })
    }

    /**
     * The retry does not post the composition again. It only makes sure an unwatermarked file
     * exists, saving and compressing one when summary is empty, and then opens the share screen;
     * cancel just closes the dialog.
     */
    internal fun sendFail2Social() {
        UIUtil.getInstance().dismissDialog()
        MaterialDialogUtils.showConfirmDialog(this,
            getString(R.string.camera_share_sharemojiworld_popupfail),
            getString(R.string.camera_share_sharemojiworld_cancel),
            getString(R.string.camera_share_sharemojiworld_popuptryagain),
            object : MaterialDialogClickListener {
                override fun CancelClick(dialog: DialogInterface?, which: Int) {
                    dialog!!.dismiss()
                }

                override fun ConfirmClick(dialog: DialogInterface?, which: Int) {
                    dialog!!.dismiss()
                    if (TextUtils.isEmpty(mBean.summary)) {
                        ComicSaveHelper.saveComic(
                            this@GifCreateShareAct,
                            TakeBackGroundActivity.sourceBitmap,
                            TakeBackGroundActivity.fixScale,
                            object : ComicSaveHelper.ComicSaveHelperListerner2 {
                                override fun onSaveSuc(
                                    filePath: String,
                                    filePathNoWater: String,
                                    gifNameNoWater_WX: String
                                ) {
                                    getLuBanPath(filePathNoWater)
                                }

                                override fun onSaveErr(msg: String) {
                                    UIUtil.getInstance().dismissDialog()
                                    if (TextUtils.isEmpty(msg)) {
                                        return
                                    }
                                    SystemBlackToast(
                                        this@GifCreateShareAct,
                                        msg
                                    )
                                }
                            })
                    } else {
                        launchShareActivity()
                    }
                }
            })
    }

    /**
     * Runs after the checkbox toggles, and unchecking does nothing. Checking it without isLoggedIn
     * does one of two things. For a signed-out user it clears the box and starts sign-in, then
     * ticks the box and re-runs on success. For a signed-in user whose mBean.isEnabled is false it
     * shows ShareMojiWorldDialog and clears the box.
     */
    fun cbShareClick(view: View) {
        if (cb_share.isChecked && !isLoggedIn()) {
            if (!UserInfoManager.isLogin()) {
                cb_share.isChecked = false
                SSLoginActUtil.startSignIn(this, object : SSLoginUtil.SSLoginListerner {

                    override fun onSuccess() {
                        cb_share.isChecked = true
                        // On re-entry the box is ticked; if mBean.isEnabled is still false, the
                        // else branch clears it again and shows the dialog.
                        cbShareClick(view)
                    }

                    override fun onFail(errorCode: Int) {

                    }

                })
            } else {
                showShareMojiWorldDialog()
                cb_share.isChecked = false
            }
        }
    }

    private fun openMainHome() {
        val `in` = Intent()
        `in`.setClass(this@GifCreateShareAct, MainHomeActivity::class.java)
        `in`.putExtra("jumpType", 5)
        startActivity(`in`)
    }

    fun showAddLabel(view: View) {
        AddLabelDialog(
            this
        ) { tag -> insertTagAndRefresh(tag) }.showDialog()
    }

    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(et_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Any request code or result, including the return from ShareActivity3 started with code 1,
     * leads to MainHomeActivity.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        openMainHome()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.creategif_share_act)
        StatusBarUtil.setStatusBar(this)
        // The launching intent must carry a "bean" parcelable; the !! throws when it is missing.
        mBean = intent.getParcelableExtra("bean")!!
        from = intent.getStringExtra("from")
        isHaveEmotion = intent.getBooleanExtra("isHaveEmotion", false)
        // Blurs the same static source bitmap that the save helpers read, with radius 5f, to serve
        // as the backdrop.
        val mohuBitmap = JumpUtil.blurBitmap(this, TakeBackGroundActivity.sourceBitmap, 5f)
        img_bg_mohu.setImageBitmap(mohuBitmap)
        img_show.setOnClickListener { view -> hideKeyboardClick(view) }
        // Starts the asynchronous compression that fills img_show; the preview stays empty until
        // Luban reports success.
        refreshWatermark()
        val layoutParams =
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // A top margin equal to the saved status-bar height keeps the back button below the status
        // bar.
        layoutParams.setMargins(10, ScreenConstants.getSavedStatusBarHeight(), 0, 0)
        iv_detail_back.setLayoutParams(layoutParams)
        iv_detail_back.setOnClickListener { view -> finishClick(view) }

        MobileAds.initialize(this) { status -> onAdsInitialized(status) }
        val configuration = RequestConfiguration.Builder()
            .setTestDeviceIds(listOf("ABCDEF012345"))
            .build()
        MobileAds.setRequestConfiguration(configuration)

        // Initial tags come from mBean.imagePaths; a null list leaves tags empty.
        mBean.imagePaths?.let { tags.addAll(it) }
        tagAdapter = SocialTagAdapter(tags)
        val layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this)
        layoutManager.setOrientation(androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL)
        lv_labels.setLayoutManager(layoutManager)
        lv_labels.setAdapter(tagAdapter)

        // The box starts ticked only for a signed-in user whose mBean.isEnabled is true.
        if (isLoggedIn()) {
            cb_share.isChecked = true
        }

        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Calling setText inside this callback fires it again, so trimming repeats one
            // character at a time from the end, not where the user typed. A 300-character paste is
            // cut 20 times, down to 280. Text over 10 lines loses trailing characters until
            // countLines reports at most 10. The cursor is moved to the end after each cut.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var temp = s.toString()

                // Drop the last character while the intro is over its limits
                if (temp.length > 280 || countLines(temp) > 10) {
                    temp = temp.substring(0, temp.length - 1)
                    et_content.setText(temp)
                    et_content.setSelection(et_content!!.text.length)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    /**
     * Deletes both preview files when the screen is destroyed; the gallery copy made by
     * launchShareActivity is a separate file and is not deleted.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!TextUtils.isEmpty(mBean.title)) {
            Util.deleteFile(mBean.title)
        }
        if (!TextUtils.isEmpty(mBean.summary)) {
            Util.deleteFile(mBean.summary)
        }
    }

    /**
     * Runs after a purchase. It saves the image again without a watermark and deletes the
     * watermarked preview. refreshWatermark then compresses the new summary file and shows it.
     */
    fun onSaveNoWaterJPG() {
        ComicSaveHelper.saveComic(
            this, TakeBackGroundActivity.sourceBitmap,
            TakeBackGroundActivity.fixScale, object : ComicSaveHelper.ComicSaveHelperListerner2 {
                override fun onSaveSuc(
                    filePath: String,
                    filePathNoWater: String,
                    gifNameNoWater_WX: String
                ) {
                    if (!TextUtils.isEmpty(mBean.title)) {
                        Util.deleteFile(mBean.title)
                    }
                    mBean.summary = filePathNoWater
                    refreshWatermark()
                }

                override fun onSaveErr(msg: String) {
                    UIUtil.getInstance().dismissDialog()
                    if (TextUtils.isEmpty(msg)) {
                        return
                    }
                    SystemBlackToast(this@GifCreateShareAct, msg)
                }

            })
    }

    private fun refreshWatermark() {
        // Subscribed or purchased users see summary and no remove-watermark prompt; everyone else
        // sees title with the prompt. The compressed result replaces whichever field was chosen.
        if (GoogleSubscriptionUtil.isSubscribed() || hasNoWatermark) {
            tv_remove_watermark.visibility = View.GONE
            compressAndShowPreview(mBean.summary, true)
        } else {
            tv_remove_watermark.visibility = View.VISIBLE
            compressAndShowPreview(mBean.title, false)
        }
    }

    fun removewatermark(view: View) {
        // Opens the subscription screen with the "hd" argument; its callback runs
        // onNoWatermarkPurchased.
        SubscriptionActivity.launchWithCallBack(this, "hd") { onNoWatermarkPurchased() }
    }

    fun onNoWatermarkPurchased() {
        hasNoWatermark = true
        onSaveNoWaterJPG()
    }

    /**
     * Proceeds only when JumpUtil.isFastClick() returns true. With the share box ticked and
     * summary empty, it saves, compresses via getLuBanPath and then launches; every other case
     * launches at once.
     */
    fun send(view: View) {
        if (JumpUtil.isFastClick()) {
            if (cb_share.isChecked) {
                if (TextUtils.isEmpty(mBean.summary)) {
                    ComicSaveHelper.saveComic(
                        this,
                        TakeBackGroundActivity.sourceBitmap,
                        TakeBackGroundActivity.fixScale,
                        object : ComicSaveHelper.ComicSaveHelperListerner2 {
                            override fun onSaveSuc(
                                filePath: String,
                                filePathNoWater: String,
                                gifNameNoWater_WX: String
                            ) {
                                getLuBanPath(filePathNoWater)
                            }

                            override fun onSaveErr(msg: String) {
                                UIUtil.getInstance().dismissDialog()
                                if (TextUtils.isEmpty(msg)) {
                                    return
                                }
                                SystemBlackToast(
                                    this@GifCreateShareAct,
                                    msg
                                )
                            }
                        })
                } else {
                    launchShareActivity()
                }
            } else {
                launchShareActivity()
            }
        }
    }

    /**
     * Subscribed or purchased users share summary and others share title. zazzle_path is always
     * summary, and the tags, intro and share-box state go along. After starting ShareActivity3 for
     * a result, it copies the shared file into the gallery folder and scans it.
     */
    private fun launchShareActivity() {
        val intent = Intent(this@GifCreateShareAct, ShareActivity3::class.java)
        var sharePath = mBean.title
        var ins_sharePath = mBean.summary
        var wx_sharePath = mBean.tag
        if (GoogleSubscriptionUtil.isSubscribed() || hasNoWatermark) {
            sharePath = mBean.summary
            ins_sharePath = mBean.title
            wx_sharePath = mBean.tag
        }
        intent.putExtra("save", true)
        intent.putExtra("sharePath", sharePath)
        intent.putExtra("wx_sharePath", wx_sharePath)
        intent.putExtra("zazzle_path", mBean.summary)
        intent.putExtra("type", "1")
        intent.putExtra("isHaveEmotion", isHaveEmotion)
        intent.putExtra("fromPage", "2")
        intent.putExtra("GifCreateShareBean", mBean)
        intent.putExtra("tags", tags)
        intent.putExtra("intro", et_content.text.toString())
        intent.putExtra("isShared", cb_share.isChecked)
        startActivityForResult(intent, 1)
        // Also copy the shared image into the picture folder and let the gallery scan it
        val dataFormat = SimpleDateFormat("yyyyMMddHHmmss")
        // The name is "MojiPop_" plus a timestamp down to the second plus ".jpg".
        val fileName = "MojiPop_" + dataFormat.format(Date()) + ".jpg"
        // Joined without a separator, so Util.galleryDirPath must already end with one.
        val destGifPath = Util.galleryDirPath + fileName
        val dirFile = File(Util.galleryDirPath)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        Util.copyFile(sharePath, destGifPath)
        Util.scanMediaFile(destGifPath, this)
        Util.scanMediaDir(Util.rootDirPath, this)
    }

    /**
     * ignoreBy(300) leaves files under Luban's 300 KB threshold uncompressed, and the filter keeps
     * GIFs and empty paths out. On success the result path goes into summary or title, depending
     * on forSocial, and is decoded into img_show. The source file is deleted when path is
     * non-empty and the result path contains no underscore. Errors are ignored, leaving the field
     * and preview unchanged.
     */
    private fun compressAndShowPreview(path: String?, forSocial: Boolean) {
        Luban.with(context).load(path).ignoreBy(300)
            .setTargetDir(Util.galleryDirPath).filter { filePath -> isNonGifPathCheck(filePath) }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}
                override fun onError(e: Throwable) {}
                override fun onSuccess(file: File?) {
                    if (file != null) {
                        if (forSocial) {
                            mBean.summary = file.absolutePath
                            img_show.setImageBitmap(
                                BitmapFactory.decodeFile(mBean.summary)
                            )
                        } else {
                            mBean.title = file.absolutePath
                            img_show.setImageBitmap(
                                BitmapFactory.decodeFile(mBean.title)
                            )
                        }
                        if (!TextUtils.isEmpty(path) && !file.absolutePath.contains("_")) {
                            Util.deleteFile(path)
                        }
                    }
                }
            }).launch()
    }

    /**
     * Uses the same compression for the share flow, but both outcomes end in launchShareActivity.
     * On error, summary falls back to the uncompressed path when that path is non-empty; on
     * success, it takes the compressed file.
     */
    private fun getLuBanPath(path: String?) {
        Luban.with(context).load(path).ignoreBy(300)
            .setTargetDir(Util.galleryDirPath).filter { filePath -> isNonGifPathCheck(filePath) }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}
                override fun onError(e: Throwable) {
                    if (!TextUtils.isEmpty(path)) {
                        mBean.summary = path!!
                    }
                    launchShareActivity()
                }
                override fun onSuccess(file: File?) {
                    if (file != null) {
                        mBean.summary = file.absolutePath
                        if (!TextUtils.isEmpty(path) && !file.absolutePath.contains("_")) {
                            Util.deleteFile(path)
                        }
                    }
                    launchShareActivity()
                }
            }).launch()
    }

    /**
     * This is the Luban filter, where true means compress. For example, "x.GIF" lowercases to
     * "x.gif" and returns false; null or empty also returns false.
     */
    private fun isNonGifPathCheck(path: String?): Boolean {
        return !TextUtils.isEmpty(path) && !path!!.lowercase(Locale.ROOT).endsWith(".gif")
    }

    private fun finishClick(view: View) {
        finish()
    }

    private fun hideKeyboardClick(view: View?) {
        hideKeyboard()
    }

    private fun onAdsInitialized(initializationStatus: InitializationStatus) {}

    /**
     * Needs both mBean.isEnabled and a signed-in user; onCreate and cbShareClick use it to gate
     * the share box.
     */
    private fun isLoggedIn(): Boolean {
        return mBean.isEnabled && UserInfoManager.isLogin()
    }
}
