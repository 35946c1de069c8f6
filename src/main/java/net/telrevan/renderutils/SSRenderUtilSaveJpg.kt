/*
 * Renders an SSRenderBean through an SSRenderManageSaveJpg and shows the result in a holder's
 * SimpleDraweeView, switching its progress and fail views. The three public entry points differ
 * only in the flags they fix, and all of them reach renderWithGifView4BG. That method cancels the
 * manager kept in the view's tag, starts a new one and stores it there. Manager callbacks post
 * view changes to the main handler: the output file is either loaded through Fresco or decoded,
 * optionally cropped and faded, and set as a bitmap. On failure, tapping the fail view replays the
 * same render with the same arguments.
 */
package net.telrevan.renderutils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.MCThreadManager
import kotlin.jvm.internal.Ref

object SSRenderUtilSaveJpg {


    /**
     * Plain render with gender, scaling, watermark, wardrobe merge and cropping all off.
     */
    fun render(context: Context, ssRenderHolder: SSRenderHolder?, bean: SSRenderBean, listener: SSRenderUtilListener?,stickerInfoBeans:ArrayList<HeadInfoBean>?) {
        renderWithOptions(context, ssRenderHolder, bean, false, false, false, false, false, listener, stickerInfoBeans)

    }
     /**
      * Same as render, but with the gender flag on and the watermark chosen by the caller.
      */
     fun renderWithFlag(context: Context, ssRenderHolder: SSRenderHolder?, bean: SSRenderBean, listener: SSRenderUtilListener?, isWaterMask: Boolean,stickerInfoBeans:ArrayList<HeadInfoBean>?) {
        renderWithOptions(context, ssRenderHolder, bean, true, false, isWaterMask, false, false, listener, stickerInfoBeans)
     }
/**
 * Every public path passes isCopy as true; the other flags go through unchanged.
 */
fun renderWithOptions(context: Context, ssRenderHolder: SSRenderHolder?, bSSRenderBean: SSRenderBean, isHaveGender: Boolean,isScaleX:Boolean,isWaterMask:Boolean,isMergeWardrobe:Boolean,isCrop:Boolean, listener: SSRenderUtilListener?,stickerInfoBeans:ArrayList<HeadInfoBean>?) {
         renderWithGifView4BG(context, ssRenderHolder, bSSRenderBean, isHaveGender,isScaleX,isWaterMask,isMergeWardrobe,isCrop, true, listener,stickerInfoBeans)
     }

     /**
      * Only one render per view is live: the tag links the view to its manager, so a new call can
      * cancel the older one before its callbacks touch the view.
      */
     private fun renderWithGifView4BG(context: Context, holder: SSRenderHolder?, bSSRenderBean: SSRenderBean, isHaveGender: Boolean,isScaleX:Boolean,isWaterMask:Boolean,isMergeWardrobe:Boolean,isCrop:Boolean, isCopy: Boolean, listener: SSRenderUtilListener?,stickerInfoBeans:ArrayList<HeadInfoBean>?) {
         val imageView = holder?.ssgifView
         // Cancel the render still attached to this view
         if (imageView != null && imageView.getTag() != null) {
             // The tag is reserved for the manager; any other object stored there would make this
             // cast throw.
             val renderManage = imageView.getTag() as SSRenderManageSaveJpg
             renderManage.cancel()
         }
         holder?.progressView?.visibility = View.VISIBLE
         val renderManage = createRenderManage(
                 context,
                 bSSRenderBean,
                 isHaveGender,
                 isScaleX,
                 isWaterMask,
                 isMergeWardrobe,
                 isCopy,
                 object : SSRenderManageSaveJpg.SSRenderManageListener {
                     // Decoding and cropping run on the thread that calls back, and only the view
                     // update is posted to the main handler. A failed decode passes null through
                     // cropBitmap to the view.
                     override fun onThumOK(path: String) {
                         if (holder?.ssgifView != null) {
                             val newbit = Ref.ObjectRef<Bitmap?>()
                             newbit.element = BitmapFactory.decodeFile(path)
                             if (isCrop) {
                                 newbit.element = cropBitmap(newbit.element)
                             }
                             MCThreadManager.getMainHandler().post(SetBitmapRunnable(holder,newbit))

                         }
                     }

                     // Posted so the fail view, its retry click and the listener are all handled
                     // on the main thread.
                     override fun onFail() {
                         MCThreadManager.getMainHandler().post {
                             showRenderFailure(holder,listener,context,bSSRenderBean,isHaveGender,isScaleX,isWaterMask,isMergeWardrobe,isCrop,isCopy,stickerInfoBeans)
                         }

                     }

                     // The progress and fail views are hidden even when the holder has no image
                     // view.
                     override fun onSuccess(path: String) {
                         MCThreadManager.getMainHandler().post {
                             holder?.failView?.visibility = View.INVISIBLE
                             holder?.progressView?.visibility = View.INVISIBLE
                         }
                         if (holder?.ssgifView != null) {
                             // BitmapFactory yields a single still frame, while the Fresco path
                             // below can play animations.
                             if (isCrop) {
                                 val newCropBitmap = Ref.ObjectRef<Bitmap?>()
                                 newCropBitmap.element = BitmapFactory.decodeFile(path)
                                 newCropBitmap.element = cropBitmap(newCropBitmap.element)
                                 MCThreadManager.getMainHandler().post(SetBitmapAltRunnable(holder,newCropBitmap))
                             }else{
                                 MCThreadManager.getMainHandler().post {
                                     loadGifIntoView(path, imageView)
                                 }
                             }

                         }

                        // The listener hears of success after the view-update posts, since they
                        // share the main handler's queue.
                        MCThreadManager.getMainHandler().post {
                            notifyRenderSuccess(listener,path)
                        }
                     }
                 },
                 stickerInfoBeans
         )
         // Stored after the render has already been started inside createRenderManage.
         imageView?.setTag(renderManage)
     }


     /**
      * The file URI is evicted first so that Fresco reloads the file instead of showing an older
      * image cached under the same path. Passing the old controller keeps the view's current
      * drawee setup.
      */
     private fun loadGifIntoView(path: String, ssgifView: SimpleDraweeView?) {
        val imagePipeline = Fresco.getImagePipeline()
        imagePipeline.evictFromCache(Uri.parse("file://$path"))
        val controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setOldController(ssgifView?.controller)
                .setUri("file://$path")
                .build()
        ssgifView?.controller = controller
     }

     /**
      * Retry entry from the fail view's click listener: it resets the views, then reruns the whole
      * render, which cancels the manager still held in the tag.
      */
     private fun restartRenderWithProgress(holder: SSRenderHolder?, context: Context, bSSRenderBean: SSRenderBean, isHaveGender: Boolean, isScaleX: Boolean, isWaterMask: Boolean, isMergeWardrobe: Boolean, isCrop: Boolean, isCopy: Boolean, listener: SSRenderUtilListener?, stickerInfoBeans: ArrayList<HeadInfoBean>?, renders: View?) {
        holder?.failView?.visibility = View.INVISIBLE
        holder?.progressView?.visibility = View.VISIBLE
        renderWithGifView4BG(context, holder, bSSRenderBean, isHaveGender, isScaleX, isWaterMask, isMergeWardrobe, isCrop, isCopy, listener, stickerInfoBeans)
     }

     private fun notifyRenderSuccess(listener: SSRenderUtilListener?, path: String) {
        if (listener != null) {
            listener.onRenderSuc(path)
        }
     }

     /**
      * Runs on the main handler. The click listener captures every original argument, so each tap
      * repeats the same request, and setting it again replaces any earlier listener.
      */
     private fun showRenderFailure(holder: SSRenderHolder?, listener: SSRenderUtilListener?, context: Context, bean: SSRenderBean, isHaveGender: Boolean, isScaleX: Boolean, isWaterMask: Boolean, isMergeWardrobe: Boolean, isCrop: Boolean, isCopy: Boolean, stickerInfoBeans: ArrayList<HeadInfoBean>?) {

        holder?.failView?.visibility = View.VISIBLE
        holder?.progressView?.visibility = View.INVISIBLE
         // Tapping the fail view starts the render again
         holder?.failView?.setOnClickListener {
         restartRenderWithProgress(holder,context,bean,isHaveGender,isScaleX,isWaterMask,isMergeWardrobe,isCrop,isCopy,listener,stickerInfoBeans,it)
     }
         listener?.onRenderFail()
     }


     // Cuts the border off the rendered image and fades its bottom edge
     private  fun cropBitmap(bmp: Bitmap?): Bitmap? {
        bmp ?: return null
        val w = bmp.width.toFloat()
        val h = bmp.height.toFloat()
        // For a 1000×1000 image the crop is left 284, top 164 (164.5 truncated), width
        // 1000−284−284 = 432 and height 1000−164.5−250 = 585.5 → 585. This trims 28.4% from each
        // side, 16.45% from the top and 25% from the bottom.
        val costum = w * 0.284f
        val costumtop = h * 0.1645f

        // A source under 3 pixels wide or under 2 pixels tall gives a zero size, which
        // createBitmap rejects.
        val cropBitmap = Bitmap.createBitmap(bmp, costum.toInt(), costumtop.toInt(), (w - costum - costum).toInt(), (h - costumtop - h * 0.25f).toInt(), null, false)

        return fadeBottom(cropBitmap)
     }

     // Makes the lowest 6% of the rows fade out to transparent
     fun fadeBottom(sourceImg: Bitmap): Bitmap {
        val width = sourceImg.width
        val height = sourceImg.height
        val pixels = IntArray(width * height)
        // For a 585-row image, fadeInHeight = 35 (35.1 truncated), fadeRow = 550 and step ≈ 2.857.
        // Row 550 gets alpha 255, and row 584 gets toColor 2 and alpha 255*2/100 = 5. Images under
        // 17 rows give fadeInHeight 0 and leave every pixel unchanged.
        val fadeInHeight = (height * 0.06f).toInt()
        val fadeIn = IntArray(width * fadeInHeight)
        sourceImg.getPixels(pixels, 0, sourceImg.width, 0, 0, sourceImg.width, sourceImg.height)
        val step = 100f / fadeInHeight
        // The range starts exactly at the first pixel of fadeRow, so it covers only the faded
        // rows.
        for (i in pixels.size - fadeIn.size until pixels.size) {
            val row = i / sourceImg.width
            val fadeRow = height - fadeInHeight
            val alpha = Color.alpha(pixels[i])
            if (row < fadeRow || alpha == 0) continue
            val toColor = (100 - (row - fadeRow) * step).toInt()
            val alpha2 = 255 * toColor / 100
            // The computed alpha replaces the pixel's own alpha rather than scaling it, and the
            // low 24 bits keep its RGB.
            pixels[i] = alpha2 shl 24 or (pixels[i] and 0xffffff)
        }
        // Returns a new ARGB_8888 bitmap and leaves the source bitmap as it was.
        return Bitmap.createBitmap(pixels, sourceImg.width, sourceImg.height, Bitmap.Config.ARGB_8888)
    }

     /**
      * Supplies the views a render updates. Any of them may be null, and each use is then skipped.
      */
     interface SSRenderHolder {
         val failView: View?
         val progressView: View?
         val ssgifView: SimpleDraweeView?
    }


    /**
     * Starts the render before returning the manager; callers keep it so they can cancel it later.
     */
    fun createRenderManage(context: Context,
                                   bSSRenderBean: SSRenderBean,
                                   isHaveGender: Boolean,
                                   isScaleX: Boolean,
                                   isWaterMask: Boolean,
                                   isMergeWardrobe: Boolean,
                                   isCopy: Boolean, listener: SSRenderManageSaveJpg.SSRenderManageListener, stickerInfoBeans: ArrayList<HeadInfoBean>?): SSRenderManageSaveJpg {
        val render = SSRenderManageSaveJpg()
        render.render(context, bSSRenderBean, isHaveGender, isScaleX, isWaterMask, isMergeWardrobe, isCopy, listener,stickerInfoBeans)
        return render
    }

     /**
      * Both callbacks are delivered on the main handler's thread.
      */
     interface SSRenderUtilListener {
        fun onRenderSuc(path: String)
        fun onRenderFail()
    }
}
