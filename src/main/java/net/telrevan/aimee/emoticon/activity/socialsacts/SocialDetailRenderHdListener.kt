/*
 * Rebuilds the detail canvas once every item has an HD render, then saves or shares the result.
 * Each listener records one item's rendered path and advances a counter. The call that completes
 * the count clears the preview, installs a fresh DrawControl sized to the background scaled to
 * fit, and resets the filter list. It then posts renderItemsAndSave, which places each item with
 * its stored matrix rescaled to the new width and then either ends loading or runs the save or
 * share chosen by imgType.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.raltanor.utils.Util
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.R
import net.telrevan.aimee.acreategifs.DrawBean
import net.telrevan.aimee.acreategifs.DrawContentBean
import net.telrevan.aimee.acreategifs.DrawControl
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem
import net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSend_ItemMatrixLayoutStructure
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.common.loading.UIUtil
import net.telrevan.renderutils.SSRenderUtilNew

/**
 * sucNumber[0] counts finished renders, and the array can be shared by several listeners; size is
 * the count that triggers the rebuild. changePeople, isShare and imgType are only passed on to
 * renderItemsAndSave.
 */
class SocialDetailRenderHdListener(
    private val itemResource: SocialResrouceItem,
    private val sucNumber: IntArray,
    private val size: Int,
    private val act: SocialDetailAct,
    private val changePeople: Boolean,
    private val isShare: Boolean,
    private val imgType: String
) : SSRenderUtilNew.SSRenderUtilListener {

    companion object {
        fun renderItemsAndSave(
            act: SocialDetailAct,
            newBitmapBGWidth: Ref.IntRef,
            changePeople: Boolean,
            isShare: Boolean,
            imgType: String
        ) {
            // Requires socialItemDetail and drawController to be non-null; each item gets its own
            // DrawBean, added in list order.
            for (i in 0 until act.socialItemDetail!!.items.size) {
                val itemResource = act.socialItemDetail!!.items[i]
                val drawBean = DrawBean()
                val layoutStructure = Util.parseObject(
                    itemResource.layoutStructure,
                    SocialSend_ItemMatrixLayoutStructure::class.java
                )
                drawBean.matrix = Matrix()
                drawBean.matrix.setValues(layoutStructure.matrixStr)
                drawBean.isFlip = layoutStructure.isFlip
                // Stored matrices were made for a canvas of layoutStructure.width, so new width
                // over that width maps them onto this canvas: a 540-wide layout on a 1080-wide
                // bitmap gives rate 2. A zero width gives an infinite float rate.
                val rate = newBitmapBGWidth.element * 1f / layoutStructure.width
                drawBean.matrix.postScale(rate, rate)
                drawBean.resourceCode = itemResource.resource!!.resourceCode
                drawBean.resourceType = itemResource.resource!!.resourceType
                drawBean.hasGif = itemResource.resource!!.hasGif
                if (itemResource.resource!!.isHDCartoon) {
                    drawBean.isHDCartoon = true
                } else {
                    drawBean.isHDCartoon = false
                }

                // Only a type-1 resource without a gif always draws as IMAGE; every other case
                // draws as GIF in video mode and as IMAGE otherwise. The static render path is
                // passed either way.
                if (itemResource.resource!!.resourceType == 1) {
                    if (itemResource.resource!!.hasGif) {
                        if (act.isVideo) {
                            act.drawController!!.addDrawItem(
                                true,
                                itemResource.resource!!.mRenderStaticPath,
                                drawBean,
                                DrawContentBean.DRAW_TYPES.GIF
                            )
                        } else {
                            act.drawController!!.addDrawItem(
                                true,
                                itemResource.resource!!.mRenderStaticPath,
                                drawBean,
                                DrawContentBean.DRAW_TYPES.IMAGE
                            )
                        }
                    } else {
                        act.drawController!!.addDrawItem(
                            true,
                            itemResource.resource!!.mRenderStaticPath,
                            drawBean,
                            DrawContentBean.DRAW_TYPES.IMAGE
                        )
                    }
                } else {
                    if (act.isVideo) {
                        act.drawController!!.addDrawItem(
                            true,
                            itemResource.resource!!.mRenderStaticPath,
                            drawBean,
                            DrawContentBean.DRAW_TYPES.GIF
                        )
                    } else {
                        act.drawController!!.addDrawItem(
                            true,
                            itemResource.resource!!.mRenderStaticPath,
                            drawBean,
                            DrawContentBean.DRAW_TYPES.IMAGE
                        )
                    }
                }
            }
            act.drawController!!.refreshDraw()

            // Changing people only ends the loading state; otherwise the HD save is marked done
            // and imgType picks the routine. Any imgType other than jpg, gif or video only sets
            // the flag.
            if (changePeople) {
                act.findViewById<CircularProgressIndicator>(R.id.progressBar).visibility = View.GONE
                act.findViewById<ImageView>(R.id.community_loading).visibility = View.GONE
                act.findViewById<ImageView>(R.id.img_bg).visibility = View.VISIBLE
            } else {
                act.isSaveHDSuccess = true
                if (isShare) {
                    when (imgType) {
                        "jpg" -> act.onSaveHDJPG(true)
                        "gif" -> act.onSaveGifMP4ShareHD(true, true)
                        "video" -> act.onSaveGifMP4ShareHD(false, true)
                    }
                } else {
                    when (imgType) {
                        "jpg" -> act.onSaveHDJPG(false)
                        "gif" -> act.onSaveGifMP4HD(true)
                        "video" -> act.onSaveGifMP4HD(false)
                    }
                }
            }
        }
    }

    /**
     * Only dismisses the dialog; the counter does not advance, so a failed item keeps the rebuild
     * from running.
     */
    override fun onRenderFail() {
        UIUtil.getInstance().dismissDialog()
    }

    override fun onRenderSuc(path: String) {
        // An empty path records and counts nothing.
        if (TextUtils.isEmpty(path)) {
            return
        }
        // Both paths point at the HD output, and the HD flag makes renderItemsAndSave mark this
        // item's DrawBean as HD.
        itemResource.resource!!.mRenderSmallPath = path
        itemResource.resource!!.mRenderStaticPath = path
        itemResource.resource!!.isHDCartoon = true
        ++sucNumber[0]
        // Runs only on the call that makes the count equal size, so the rebuild happens at most
        // once per counter.
        if (sucNumber[0] == size) {
            // Old canvas views and the background image are cleared before a new DrawControl
            // replaces act.drawController.
            act.findViewById<RelativeLayout>(R.id.rlt_pp).removeAllViews()
            act.findViewById<ImageView>(R.id.img_bg).setImageDrawable(null)

            act.drawController = DrawControl(act)
            act.findViewById<RelativeLayout>(R.id.rlt_pp)!!.addView(act.drawController)
            act.findViewById<RelativeLayout>(R.id.rlt_pp)
                .startAnimation(AnimationUtils.loadAnimation(act, R.anim.anim_fade_detail))

            val origBitmap = BitmapFactory.decodeFile(act.filePaht)
            val bitmap_new_width = origBitmap.width
            val bitmap_new_height = origBitmap.height
            val bgWidth = ScreenConstants.getScreenWidth() * 1.0f
            val bgHeight = act.rlMojiworldHeight * 1.0f
            // Fit-inside scale: compare aspect ratios and scale by the side that binds. Example: a
            // 1000x500 file in a 1080x1200 area has ratio 2.0 > 0.9, so rate is 1080/1000 = 1.08,
            // giving 1080x540.
            val rate =
                if (bitmap_new_width * 1.0f / bitmap_new_height > bgWidth / bgHeight) {
                    bgWidth / bitmap_new_width
                } else {
                    bgHeight / bitmap_new_height
                }
            val matrix = Matrix()
            matrix.postScale(rate, rate)
            val newBitmap = Bitmap.createBitmap(
                origBitmap, 0, 0, bitmap_new_width,
                bitmap_new_height, matrix, true
            )
            // The scaled width becomes the canvas width and the reference for rescaling item
            // matrices.
            val newBitmapBGWidth = Ref.IntRef()
            newBitmapBGWidth.element = newBitmap!!.width

            // Canvas and background share these centered params, so items line up with the image
            // beneath them.
            val params = act.drawController!!.layoutParams as RelativeLayout.LayoutParams
            params.width = newBitmapBGWidth.element
            params.height = newBitmap.height
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            act.drawController!!.layoutParams = params
            act.drawController!!.setDrawSize(params.width, params.height, 0)

            act.findViewById<ImageView>(R.id.img_bg).layoutParams = params
            act.findViewById<ImageView>(R.id.img_bg).setImageBitmap(newBitmap)


            //添加滤镜原图
            act.mFilterItemArrayList = ArrayList()
            // The list is reset to a single no-filter entry holding the scaled bitmap, which is
            // also cached app-wide.
            act.mFilterItemArrayList!!.add(
                SocialDetailAct.FilterItem(
                    newBitmap,
                    -1,
                    act.getString(R.string.camera_filter_nofilter_text),
                    false,
                    -1
                )
            )
            //原始图片
            CrashApplicationLike.cachedBitmap =
                act.mFilterItemArrayList!![0].filterBitmap

            // Posting defers item placement to a later turn of the main thread, after the new
            // canvas is attached and sized.
            act.drawController!!.post {
                renderItemsAndSave(
                    act,
                    newBitmapBGWidth,
                    changePeople,
                    isShare,
                    imgType
                )
            }
        }
    }
}
