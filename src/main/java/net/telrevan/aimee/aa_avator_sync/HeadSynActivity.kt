/*
 * Shows a shared avatar's icon and, when the user confirms, imports that avatar as a new local
 * head. requestHead asks SSDataProvider for the shared avatar and makes sure a head bitmap exists,
 * taken from the iconPath extra or from the returned icon. downloadZip then binds
 * DownloadZipService to fetch the avatar data archive. When the service calls back, each .zip in
 * dirPath is unzipped and synHead hands off to HeadSynUtil, then patches, registers and saves the
 * head before onSynSuccess finishes. The requesting flag, headBitmap and serviceConnection are
 * shared across these callbacks, and failures reset the flag and unbind through showFail.
 */
package net.telrevan.aimee.aa_avator_sync

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.Bundle
import android.os.IBinder
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.BaseHeadManager
import com.raltanor.renders.RenderThread
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.Print

import java.io.File
import java.io.InputStream

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.anewrequests.serverbeans.avatars.CreateAvatarResult
import net.telrevan.aimee.cache.operator.CacheViewOperator
import net.telrevan.aimee.cache.view.CachedImageCircleView
import net.telrevan.aimee.changebody.multiperson.AgeManager
import net.telrevan.aimee.changebody.operators.HeadManager
import net.telrevan.aimee.changebody.operators.HeadManagerUtil
import net.telrevan.aimee.downloadzip.CallBackListener
import net.telrevan.aimee.downloadzip.DownloadZipService
import net.telrevan.aimee.downloadzip.Tools
import net.telrevan.aimee.downloadzip.ZipFileUtil
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.SystemBlackToast

import org.jcodec.common.StringUtils

class HeadSynActivity : BaseActivity() {

    /**
     * Filled by the first icon load or by the fallback load of the server icon, and saved as the
     * head's icon in onHeadDownLoaded.
     */
    var headBitmap: Bitmap? = null
    /**
     * Kept so onDestroy, showComingSoonAndUnbind and onSynSuccess can unbind it; each nulls it
     * afterwards so a later call does not unbind again.
     */
    private var serviceConnection: ServiceConnection? = null
    /**
     * Scanned for downloaded zips and used as the unzip target, then deleted after success or
     * after a parse error.
     */
    val dirPath: String = Tools.BLACKTECH_HOT_UPDATE_FILE_PATH
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.headsynact)

        // Tapping the background or cancel closes the screen without importing anything.
        findViewById<ConstraintLayout>(R.id.rlt_parent).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        val stringExtra = intent.getStringExtra("iconPath")
        // If this load has not delivered a bitmap by the time the server answers, requestHead
        // falls back to loading the server's icon.
        findViewById<CachedImageCircleView>(R.id.img_head).setUrl(stringExtra, object : CacheViewOperator.CachedImageViewBitmapListener {
            override fun onFinished(b: Boolean, bitmap: Bitmap?) {
                headBitmap = bitmap
            }
        })
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            requestHead()
        }

    }

    override fun onDestroy() {
        serviceConnection?.let { unbindService(it) }
        serviceConnection = null
        super.onDestroy()
    }

    /**
     * Blocks repeated taps while a request is running; it is cleared in showFail and once the head
     * has been parsed.
     */
    var requesting = false
    fun requestHead() {
        if (requesting) {
            return
        }
        requesting = true
        UIUtil.getInstance().showLoading(this, null)
        val stringExtra = intent.getStringExtra("id")
        // The id extra must be present and a decimal integer, otherwise the !! or toInt throws.
        SSDataProvider.getSharedAvatar(this, stringExtra!!.toInt(), object : SSDataProvider.OnCreateShareAvatarListener {
            override fun onFail(types: ServerErrorTypes?) {
                showFail()
            }

            override fun onSuccess(result: CreateAvatarResult?) {
                if (null != result) {
                    if (headBitmap == null) {
                        result.response!!.iconPath = HttpsUtil.toHttps(result.response!!.iconPath)
                        findViewById<CachedImageCircleView>(R.id.img_head).setUrl(result.response!!.iconPath, object : CacheViewOperator.CachedImageViewBitmapListener {
                            override fun onFinished(b: Boolean, bitmap: Bitmap?) {
                                // The first icon load may have finished in the meantime; in that
                                // case its bitmap is kept and not overwritten.
                                if (headBitmap != null) {
                                    downloadZip(result)
                                    return
                                }
                                headBitmap = bitmap
                                if (headBitmap != null) {
                                    downloadZip(result)
                                    return
                                }
                                // Neither the extra's icon nor the server icon gave a bitmap, so
                                // the import stops.
                                showFail()
                            }
                        })
                    } else {
                        downloadZip(result)
                    }
                } else {
                    // A null result is handled like a server failure with no error type.
                    onFail(null)
                }
            }
        })
    }

    private fun downloadZip(result: CreateAvatarResult) {
        // The rewritten https path is stored back into the result, and that value is what reaches
        // the service as the zipurl extra.
        result.response!!.avatarDataPath = HttpsUtil.toHttps(result.response!!.avatarDataPath)
        serviceConnection = object : android.content.ServiceConnection {
            override fun onServiceDisconnected(className: ComponentName) {

            }

            override fun onServiceConnected(arg0: ComponentName, service: IBinder) {
                val binder = service as DownloadZipService.Binder
                binder.getService().setCallBackListener(object : CallBackListener {
                    // Both state and content are ignored, so any callback moves on to unzipping.
                    override fun CallBack(state: Int, content: Any?) {
                        unzipAndSynHead(result)
                    }

                })
            }
        }
        val intent = Intent(this, DownloadZipService::class.java)
        intent.putExtra("zipurl", result.response!!.avatarDataPath)
        // BIND_AUTO_CREATE starts the service if it is not already running; the callback listener
        // is installed only once the connection is made.
        serviceConnection?.let { bindService(intent, it, Context.BIND_AUTO_CREATE) }
    }

    private fun unzipAndSynHead(result: CreateAvatarResult) {
        val fileList = Tools.getFilesInDirectory(dirPath)
        for (file in fileList) {
            if (file.name.endsWith(".zip")) {
                try {
                    // A zip that fails to extract is only logged, and synHead still runs.
                    ZipFileUtil.unzipFile(file, dirPath)
                } catch (e: Exception) {
                    e.printStackTrace()

                }
            }
        }
        synHead(null, result)
    }

    /**
     * Any failure shows this same coming-soon toast.
     */
    fun showComingSoonAndUnbind() {
        SystemBlackToast(this, getString(R.string.avatar_publichead_comingsoon))
        serviceConnection?.let { unbindService(it) }
        serviceConnection = null
    }

    /**
     * Can be called from network, service or parse callbacks; only the toast and the unbind are
     * posted to the UI thread.
     */
    fun showFail() {
        Print.d("sqc", "同步失败  : ")
        requesting = false
        UIUtil.getInstance().dismissDialog()
        runOnUiThread { showComingSoonAndUnbind() }
    }

    fun synHead(stream: InputStream?, result: CreateAvatarResult) {
        // Each import gets a new UID from BaseHeadManager.
        val uid = BaseHeadManager.GetNewHeadUID()
        HeadSynUtil.parseHeadPackage(this, stream, uid, object : HeadSynUtil.DownLoadHeadListener {
            override fun onError() {
                Print.d("sqc", "synHead  :onError ")
                showFail()
                // Removes the extracted files and Avatar.zip so the next attempt does not pick up
                // leftovers.
                Tools.deleteDirectory(dirPath)
                deleteZipFile()
            }

            override fun onHeadDownLoaded(headInfoBean: HeadInfoBean) {
                val cheekName = headInfoBean.attachmentMap.get("cheek")
                val hairName = headInfoBean.attachmentMap.get("hair")
                // Hair must be present and at least three characters long, otherwise the !! or
                // substring throws; the three-character prefix is passed to updateHairColor.
                val prefix = hairName!!.substring(0, 3)
                // Certain cheek and hair parts are replaced with the defaults
                if (!StringUtils.isEmpty(cheekName)) {
                    // For example, a cheek named "c_016" matches, so it is swapped for the age
                    // default and isNewDressing is cleared.
                    if (cheekName!!.contains("016") || cheekName.contains("041")) {
                        headInfoBean.attachmentMap.set("cheek", AgeManager.getDefaultCheek(headInfoBean))
                        headInfoBean.isNewDressing = false
                    }
                }
                // The "05" check matches anywhere in the name, so "h_105" is replaced as well as
                // "h_050".
                if (hairName.contains("05") || hairName.contains("061") || hairName.contains("063") || hairName.contains("068")) {
                    headInfoBean.attachmentMap.set("hair", AgeManager.getDefaultHair(headInfoBean))
                    AgeManager.updateHairColor(context, headInfoBean, prefix)
                }
                requesting = false
                headInfoBean.deeplinkID = result.response!!.id
                headInfoBean.myShareIconPath = HttpsUtil.toHttps(result.response!!.iconPath)
                // The head is added first so its UID has an entry when its icon is saved and
                // checkNeedSaveHead runs.
                HeadManagerUtil.addHead(headInfoBean, true, null)
                HeadManager.getInstance().saveHeadIcon(headInfoBean.headUID, headBitmap)
                HeadManager.getInstance().checkNeedSaveHead()
                Print.d("sqc", " synHead : success")
                UIUtil.getInstance().dismissDialog()
                saveHeadAndRender()
            }
        })
    }

    /**
     * Loading is shown again because onHeadDownLoaded just dismissed it; the success step is
     * queued through RenderThread's onRT and then moved back to the UI thread by
     * runSynSuccessOnUi.
     */
    fun saveHeadAndRender() {
        UIUtil.getInstance().showLoading(this, null)
        HeadManager.getInstance().saveHeadInfos()
        RenderThread.CreateInstance().onRT { runSynSuccessOnUi() }
    }

    fun onSynSuccess() {
        Tools.deleteDirectory(dirPath)
        deleteZipFile()
        SystemBlackToast(this, getString(R.string.avatar_received_succesfully))
        UIUtil.getInstance().dismissDialog()
        // Lets registered receivers know that the head list has changed.
        sendBroadcast(Intent("ActionHeadChanged"))
        serviceConnection?.let { unbindService(it) }
        serviceConnection = null
        finish()
    }

    fun runSynSuccessOnUi() {
        runOnUiThread { onSynSuccess() }
    }

    private fun deleteZipFile() {
        // dirPath is joined without a separator, so it must already end with one.
        val path = dirPath + "Avatar.zip"
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
    }
}
