/*
 * Handles the server reply for one social post on the detail screen. On failure it hides the
 * loading spinner, reports a deleted post through SocialFavUtil when the error type says so, and
 * closes the activity. On success it stores the item on the activity, shows the preview image from
 * the cache or starts a download, may open the comment list, and refreshes the UI. applyBackground
 * draws the sharp and blurred backgrounds, either from a given bitmap or, when the bitmap is null,
 * through Glide.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.R
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.cache.image.ImageCacher
import net.telrevan.aimee.cache.view.ImageDownloader
import net.telrevan.aimee.emoticon.activity.comments.CommentListActivity
import net.telrevan.aimee.emoticon.util.GlideLoadUtils
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.aimee.utils.Util
import java.util.Date

class SocialDetailItemListener(val activity: SocialDetailAct) : BaseReqListener<SocialItem>() {

    /**
     * Any error type closes the screen; only SoicalDeleted also calls SocialFavUtil.tellDeleted
     * with the post id and true.
     */
    override fun onFail(errorTypes: ServerErrorTypes?) {
        activity.findViewById<ImageView>(R.id.community_loading).visibility = View.GONE


        if (errorTypes === ServerErrorTypes.SoicalDeleted) {
            SocialFavUtil.tellDeleted(
                activity,
                activity.mId,
                true
            )

        }
        activity.finish()
    }

    override fun onSuccess(t: SocialItem?) {
        activity.apply {
            // A null item throws here. The item has to be stored first, because every later step
            // reads socialItem back from the activity.
            socialItem = t!!
            // The rewritten URL is written back, so the cache lookup, the download and the Glide
            // calls in applyBackground all use the same key.
            socialItem.previewImg = HttpsUtil.toHttps(socialItem.previewImg)

            if (socialItem.hasGif) {
                findViewById<LinearLayout>(R.id.rl_video).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.rl_video).visibility = View.GONE
            }

            val imgCatcher =
                ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, activity)
            val tempBitmap = imgCatcher.getBitmap(socialItem.previewImg)
            // On a cache miss the download is started with a listener that holds the activity; on
            // a hit the cached bitmap goes straight to applyBackground.
            if (tempBitmap == null) {
                ImageDownloader(
                    socialItem.previewImg,
                    SocialDetailImageDownloadListener(activity),
                    imgCatcher
                ).startDownload()
            } else {


                applyBackground(activity, socialItem.previewImg, tempBitmap)
            }
            // When there is no actionId extra the default is 4, so the comment list opens only
            // when the caller passed 1 or 2.
            val actionId = intent.getIntExtra("actionId", 4)
            // 评论消息之后,社区详情页,看到自动弹起评论表单.
            if (actionId == 1 || actionId == 2) {
                startActivity(
                    Intent(activity, CommentListActivity::class.java)
                        .putExtra("item", socialItem)
                )
            }
            // Called last, so it sees the stored item with the rewritten preview URL.
            fitUIWithSocialItem()
        }
    }

    companion object {
         /**
          * With a null bitmap, Glide loads the preview URL into both image views. Otherwise the
          * bitmap is blurred with 5f, both views are set, and the bitmap is saved as a JPEG in the
          * gallery directory. Both branches end by hiding the loading spinner.
          */
         fun applyBackground(activity: SocialDetailAct, path: String?, srcBm: Bitmap?) {
            if (srcBm == null) {
                GlideLoadUtils.getInstance().loadImage(activity, activity.socialItem.previewImg, activity.findViewById(R.id.img_bg))
                GlideLoadUtils.getInstance().loadBlurImage(activity, activity.socialItem.previewImg, activity.findViewById(R.id.img_bg_mohu))
                activity.findViewById<ImageView>(R.id.community_loading).visibility = View.GONE
            } else {
                //背景图
                val moHuBpm = JumpUtil.blurBitmap(activity, srcBm, 5f)
                activity.findViewById<ImageView>(R.id.img_bg_mohu).setImageBitmap(moHuBpm)

                activity.findViewById<ImageView>(R.id.img_bg).setImageBitmap(srcBm)

                // The epoch-millisecond suffix gives each call its own file name, e.g. MojiPop_
                // followed by the current time in milliseconds.
                val imgName = "MojiPop_" + Date().time
                val saveFilePath =
                    Util.saveBitmapJpgNoSeparator(srcBm, Util.galleryDirPath, imgName)
                // One saved file is recorded as both the watermark path and the no-watermark path.
                activity.filePathWater = saveFilePath
                activity.filePathNoWater = saveFilePath

                activity.findViewById<ImageView>(R.id.community_loading).visibility = View.GONE
            }
        }
    }
}
