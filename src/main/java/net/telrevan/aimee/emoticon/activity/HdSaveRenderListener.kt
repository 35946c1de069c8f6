/*
 * Completes the HD save after a render. On success it passes the rendered file and a new
 * timestamped path under Util.l0 to Util helpers, hides the progress indicator and opens the share
 * dialog with that path. On failure it calls showHDRetry and hides the same indicator.
 */
package net.telrevan.aimee.emoticon.activity

import android.text.TextUtils
import android.view.View
import com.google.android.material.progressindicator.CircularProgressIndicator
import net.telrevan.aimee.R
import net.telrevan.aimee.utils.Util
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.renderutils.SSRenderBean
import net.telrevan.renderutils.SSRenderUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class HdSaveRenderListener(
    private val renderBean: SSRenderBean,
    private val activity: CartoonAnimationActivity
) : SSRenderUtil.SSRenderUtilListener {

    override fun onRenderFail() {
        SystemBlackToast(
            activity,
            activity.getString(R.string.camera_texture_save_failed)
        )
        activity.showHDRetry()
        val progressBar = activity.findViewById<CircularProgressIndicator>(R.id.cartoon_theme_content_item_progressbar)
        progressBar.visibility = View.GONE
    }

    override fun onRenderSuc(gifpath: String) {
        // An empty path returns at once: the progress indicator stays visible and no share dialog
        // opens.
        if (TextUtils.isEmpty(gifpath)) return

        // Second-resolution time plus renderBean.resCode, so two saves of the same bean within one
        // second get the same name.
        val timestamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + "_" + renderBean.resCode + "_hd"
        // For example, a bean with resCode 12 yields "MojiPop_" followed by fourteen digits, then
        // "_12_hd.jpg".
        val fileName = "MojiPop_$timestamp.jpg"
        val saveDir = Util.l0
        // The path is plain concatenation, so saveDir must end with a separator for the file to
        // land inside that directory.
        val targetPath = saveDir + fileName
        val dir = File(saveDir)
        // The directory, with any missing parents, is created before the target path is handed to
        // Util.b.
        if (!dir.exists()) dir.mkdirs()

        Util.b(gifpath, targetPath)
        Util.W(targetPath, activity)
        Util.V(Util.g0, activity)

        SystemBlackToast(
            activity,
            activity.getString(R.string.content_saved_confirm)
        )

        val progressBar = activity.findViewById<CircularProgressIndicator>(R.id.cartoon_theme_content_item_progressbar)
        progressBar.visibility = View.GONE
        activity.showHDShareDialog(targetPath)
    }
}
