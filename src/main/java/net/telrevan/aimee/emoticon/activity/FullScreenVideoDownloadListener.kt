/*
 * Logs each app-download event of a full-screen video ad under the "DML" tag and passes a matching
 * message to TToast.c for the activity. The activity's mHasShowFullDownloadActive flag is shared
 * state. onDownloadActive sets it on its first call, so the active message is passed once. onIdle
 * clears it, so a later download passes that message again.
 */
package net.telrevan.aimee.emoticon.activity

import android.util.Log
import android.widget.Toast
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import net.telrevan.headline.utils.TToast

class FullScreenVideoDownloadListener(
    private val activity: CartoonAnimationActivity
) : TTAppDownloadListener {
    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        Log.d("DML", "onDownloadActive==totalBytes=$totalBytes,currBytes=$currBytes,fileName=$fileName,appName=$appName")

        // If this callback arrives three times before onIdle, only the first call passes the
        // message. The flag lives on the activity, so a fresh listener built for a later ad still
        // sees it.
        if (!activity.mHasShowFullDownloadActive) {
            activity.mHasShowFullDownloadActive = true
            TToast.c(activity, "下载中，点击下载区域暂停", Toast.LENGTH_LONG)
        }
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        Log.d("DML", "onDownloadFailed==totalBytes=$totalBytes,currBytes=$currBytes,fileName=$fileName,appName=$appName")
        TToast.c(activity, "下载失败，点击下载区域重新下载", Toast.LENGTH_LONG)
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
        Log.d("DML", "onDownloadFinished==totalBytes=$totalBytes,fileName=$fileName,appName=$appName")
        TToast.c(activity, "下载完成，点击下载区域重新下载", Toast.LENGTH_LONG)
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        Log.d("DML", "onDownloadPaused===totalBytes=$totalBytes,currBytes=$currBytes,fileName=$fileName,appName=$appName")
        TToast.c(activity, "下载暂停，点击下载区域继续", Toast.LENGTH_LONG)
    }

    override fun onIdle() {
        activity.mHasShowFullDownloadActive = false
    }

    override fun onInstalled(fileName: String, appName: String) {
        Log.d("DML", "onInstalled==,fileName=$fileName,appName=$appName")
        TToast.c(activity, "安装完成，点击下载区域打开", Toast.LENGTH_LONG)
    }
}
