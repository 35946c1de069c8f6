/*
 * Renders an SSRenderBean into a file in the background and shows the result in a holder's views.
 * Each public entry point picks a set of flags and passes them to renderWithGifView4BG. That
 * method cancels any SSRenderManageNew stored as the gif view's tag, shows the progress view,
 * starts a new manager and stores it as the tag. The manager's callbacks post Runnables to the
 * main handler: thumbnails and optional cropped stills go to the gif view, and success hides
 * progress, loads the file through Fresco and notifies the listener. Failure shows the fail view
 * with a click listener that restarts the render with the same arguments.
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
import org.jcodec.common.StringUtils

/**
 * Holds no fields of its own; the only per-view state is the render manager kept in the gif view's
 * tag.
 */
object SSRenderUtilNew{
    /**
     * Every view is nullable, and each one is null-checked before it is touched, so a holder may
     * provide any subset of them.
     */
    interface SSRenderHolder {
        val failView: View?
        val progressView: View?
        val ssgifView: SimpleDraweeView?
    }

    /**
     * Both callbacks are invoked from Runnables posted to the main handler, so listeners run on
     * that handler's thread.
     */
    interface SSRenderUtilListener {
        fun onRenderSuc(uri: String)
        fun onRenderFail()
    }

    // 裁剪图片中间区域，并淡化底部
    private fun cropForRender(bitmap: Bitmap?): Bitmap? {
        // A null input gives null, which showBitmap then passes on to setImageBitmap.
        bitmap ?: return null
        val w = bitmap.width
        val h = bitmap.height
        // Keeps the middle 43.2% of the width and the band from 16.45% to 75% of the height; for a
        // 1000x1000 image that is x=284, y=164, width 432 and height 585 (585.5 truncated).
        val croppedBitmap = Bitmap.createBitmap(
                bitmap, (w * 0.284f).toInt(), (h * 0.1645f).toInt(), (w - w * 0.284f - w * 0.284f).toInt(), (h - h * 0.1645f - h * 0.25f).toInt(),
                null, false
        )
        // The cropped copy is faded again, so fadeBottom works on the cropped height, not the
        // source height.
        return fadeBottom(croppedBitmap)
    }

    /**
     *
     *  RenderPath参数说明
     * @param context 同renderPath
     * @param holder 同renderPath
     * @param renderBean 同renderPath
     * @param needRender 代表传入的RenderBean是否需要渲染
     * @param useAltBitmap 是否显示裁剪并淡化底部后的静态图
     * @param listener 同renderPath
     */
    private fun renderWithGifView4BG(
            context: Context,
            holder: SSRenderHolder?,
            renderBean: SSRenderBean,
            needRender: Boolean,
            withThumb: Boolean,
            cacheEnabled: Boolean,
            saveJpg: Boolean,
            useAltBitmap: Boolean,
            isBackground: Boolean,
            renderType : Int,
            listener: SSRenderUtilListener?,
            headInfos:ArrayList<HeadInfoBean>?
    ) {
        // A gif view's tag must be an SSRenderManageNew here, or the cast throws; this method is
        // what sets that tag.
        val gifView: SimpleDraweeView? = holder?.ssgifView
        if (gifView != null && gifView.getTag() != null) {
            (gifView.getTag() as SSRenderManageNew).cancelRender()
        }
        if (holder != null) {
            holder?.progressView?.visibility = View.VISIBLE
        }

        // newRenderManage calls render before it returns, and the tag is only set afterwards, at
        // the end of this method.
        val renderManage = newRenderManage(context, renderBean, needRender, withThumb, cacheEnabled, saveJpg,
                isBackground, renderType,object : SSRenderManageNew.SSRenderManageListener{
            // The thumbnail is decoded and cropped on whatever thread calls back, and only the
            // finished bitmap is handed to the main thread.
            override fun onThumOK(path: String) {
                if (holder != null){
                    if (holder?.ssgifView != null){
                        val bm = Ref.ObjectRef<Bitmap?>()
                        bm.element = BitmapFactory.decodeFile(path)
                        if (useAltBitmap) {
                            bm.element = cropForRender(bm.element)
                        }
                        MCThreadManager.getMainHandler().post(ShowBitmapRunnable(holder,bm))
                    }
                }
            }

            // The main handler runs posts in order: progress is hidden, then the view is updated,
            // then the listener is told of the path.
            override fun onSuccess(path: String) {
                MCThreadManager.getMainHandler().post(NewRenderHolderTask(holder))
                if (holder != null){
                    if (holder?.ssgifView != null){
                        if (useAltBitmap) {
                            val bm = Ref.ObjectRef<Bitmap?>()
                            bm.element = BitmapFactory.decodeFile(path)
                            bm.element = cropForRender(bm.element)
                            MCThreadManager.getMainHandler().post(ShowBitmapAltRunnable(holder,bm))
                        } else {
                            // This is the gif view that was captured when the render started, not
                            // one read again from the holder.
                            MCThreadManager.getMainHandler().post(NewRenderUriViewTask(path,gifView))
                        }
                    }
                }
                MCThreadManager.getMainHandler().post(NewRenderPathTask(listener,path))
            }

            // Every argument is captured so that the retry can repeat this exact render.
            override fun onFail() {
                MCThreadManager.getMainHandler().post(
                        RenderFailedRunnable(
                                holder,
                                listener,
                                context,
                                renderBean,
                                needRender,
                                withThumb,
                                cacheEnabled,
                                saveJpg,
                                useAltBitmap,
                                isBackground,
                                renderType,
                                headInfos
                        )
                )
            }

        },headInfos)
        // Storing the manager lets the next render on this view cancel this one.
        if (gifView != null) {
            gifView.setTag(renderManage)
        }
    }

    /**
     * The fields are nullable, but run asserts them non-null; the only construction site passes
     * non-null values for all of them except holder, listener and headInfos.
     */
    private class RenderFailedRunnable(
        var holder: SSRenderHolder?, var listener: SSRenderUtilListener?,
        var context:Context?, var renderBean: SSRenderBean?,
        var needRender: Boolean?, var withThumb: Boolean?,
        var cacheEnabled: Boolean?, var saveJpg: Boolean?,
        var useAltBitmap: Boolean?, var isBackground: Boolean?,
        var renderType: Int?,
        var headInfos:ArrayList<HeadInfoBean>?
    ):Runnable{
        override fun run() {
            renderFailed(
                    holder,
                    listener,
                    context!!,
                    renderBean!!,
                    needRender!!,
                    withThumb!!,
                    cacheEnabled!!,
                    saveJpg!!,
                    useAltBitmap!!,
                    isBackground!!,
                    renderType!!,
                    headInfos
        )
        }

    }

    /**
     * Shows the fail view and hides progress. Each failure replaces the fail view's click listener
     * with a new retry. The listener is notified even when there is no holder.
     */
    private fun renderFailed(holder: SSRenderHolder?, listener: SSRenderUtilListener?,
                     context: Context, renderBean: SSRenderBean, needRender: Boolean, withThumb: Boolean, cacheEnabled: Boolean,
                     saveJpg: Boolean, useAltBitmap: Boolean, isBackground: Boolean, renderType: Int,headInfos: ArrayList<HeadInfoBean>?) {
        if (holder != null) {
            holder?.failView?.setVisibility(View.VISIBLE)
            holder?.progressView?.setVisibility(View.INVISIBLE)
            holder?.failView?.setOnClickListener(RetryClickListener(holder,context,renderBean,needRender,withThumb,cacheEnabled,saveJpg,useAltBitmap,isBackground,renderType,listener,headInfos))
        }
        if (listener != null) {
            listener?.onRenderFail()
        }
    }

    /**
     * Keeps every render argument so that a click can restart the same render.
     */
    private class RetryClickListener (
        val SSRenderHolder: SSRenderHolder?,val context: Context, val renderBean: SSRenderBean, val needRender: Boolean,
        val withThumb: Boolean,val cacheEnabled: Boolean, val saveJpg: Boolean,
        val useAltBitmap: Boolean,val isBackground: Boolean, val renderType: Int, val listener: SSRenderUtilListener?, val headInfos: ArrayList<HeadInfoBean>?
    ): View.OnClickListener {
        override fun onClick(v: View?) {
            retryRender(
                    SSRenderHolder,
                    context,
                    renderBean,
                    needRender,
                    withThumb,
                    cacheEnabled,
                    saveJpg,
                    useAltBitmap,
                    isBackground,
                    renderType,
                    listener,
                    headInfos,
                    v
            )
        }
    }

    /**
     * Swaps the fail and progress views back before restarting.
     */
    private fun retryRender(holder: SSRenderHolder?,context: Context?, renderBean: SSRenderBean?,
                    needRender: Boolean?, withThumb: Boolean?, cacheEnabled: Boolean?, saveJpg: Boolean?,
                    useAltBitmap: Boolean?, isBackground: Boolean?, renderType: Int?, listener: SSRenderUtilListener?, headInfos:ArrayList<HeadInfoBean>?,
                    v: View?) {
        if (holder != null) {
            holder?.failView?.setVisibility(View.INVISIBLE)
            holder?.progressView?.setVisibility(View.VISIBLE)
        }
        // Re-entering renderWithGifView4BG cancels the failed manager held in the tag and installs
        // a new one.
        renderWithGifView4BG(context!!,holder,renderBean!!,needRender!!,withThumb!!,cacheEnabled!!,saveJpg!!,useAltBitmap!!,isBackground!!,renderType!!,listener,headInfos)
    }

    /**
     * Each call creates a fresh manager and starts it before returning it, so callbacks may arrive
     * as soon as render is called.
     */
    fun newRenderManage(
        context: Context,
        renderBean: SSRenderBean,
        needRender: Boolean,
        withThumb: Boolean,
        cacheEnabled: Boolean,
        saveJpg: Boolean,
        isBackground: Boolean,
        renderType : Int,
        listener: SSRenderManageNew.SSRenderManageListener, headInfos:ArrayList<HeadInfoBean>?
    ): SSRenderManageNew {
        var ssrm = SSRenderManageNew()
        ssrm.render(context, renderBean, needRender, withThumb, cacheEnabled, saveJpg, isBackground, renderType,listener, headInfos)
        return ssrm
    }

    /**
     * 根据RenderBeandata数据得到一个渲染好的GIF的文件路径
     * @param context 上下文
     * @param holder 接收渲染信息的对象,详情阅读 [net.telrevan.renderutils.SSRenderUtilNew.SSRenderHolder]
     * @param renderBean 一个渲染数据源，详情阅读 [net.telrevan.renderutils.SSRenderBean]
     * @param renderType 渲染类型
     * @param listener 渲染成功或者失败后的回调。详情阅读 [net.telrevan.renderutils.SSRenderUtilNew.SSRenderUtilListener]
     */
    fun renderPath(
            context: Context,
            holder: SSRenderHolder?,
            renderBean: SSRenderBean,
            renderType: Int,
            listener: SSRenderUtilListener?,
            withThumb: Boolean,
            cacheEnabled: Boolean) {
        // The variable is true when the render data is empty; it is passed negated, so rendering
        // happens only when render data is present.
        val needRender = StringUtils.isEmpty(renderBean.getRenderData())
        renderWithOptions(
                context,
                holder,
                renderBean,
                !needRender,
                withThumb,
                cacheEnabled,
                false,
                false,
                renderType,
                listener
        )
    }

    fun renderBackground(
            context: Context,
            holder: SSRenderHolder?,
            renderBean: SSRenderBean,
            renderType: Int,
            listener: SSRenderUtilListener?,
            cacheEnabled: Boolean
    ) {
        //background部分一直需要重新渲染
        renderWithOptions(
                context, holder, renderBean, true, false, cacheEnabled, true, false, renderType, listener
        )
    }

    /**
     * 用于带headInfos渲染renderBean
     */
    fun renderHeadInfo(
            context: Context,
            holder: SSRenderHolder?,
            renderBean: SSRenderBean,
            renderType: Int,
            listener: SSRenderUtilListener?,
            cacheEnabled: Boolean,
            headInfos: ArrayList<HeadInfoBean>?
    ){
        // Render mode 1 is set on the bean before the render starts. Only source type 2 skips
        // rendering, and the thumbnail and JPG save are on, while the background flag is off.
        renderBean.setRenderMode(1)
        renderWithGifView4BG(
                context,
                holder,
                renderBean,
                renderBean.getSourceType() != 2,
                true,
                cacheEnabled,
                true,
                false,
                false,
                renderType,
                listener,
                headInfos
        )
    }

    /**
     * 同renderHeadInfo，但按renderBean的类型和已有路径决定是否需要渲染
     */
    fun renderHeadInfoOrDefault(
            context: Context,
            holder: SSRenderHolder?,
            renderBean: SSRenderBean,
            renderType: Int,
            listener: SSRenderUtilListener?,
            cacheEnabled: Boolean,
            headInfos: ArrayList<HeadInfoBean>?
    ) {
        renderBean.setRenderMode(1)
        // Source type 2 never renders; type 1 renders only when there is no cached path; any other
        // type always renders. For example, type 1 with a cached path gives false.
        renderWithGifView4BG(
                context,
                holder,
                renderBean,
                renderBean.getSourceType() != 2 && (renderBean.getSourceType() != 1 || StringUtils.isEmpty(renderBean.getCachedPath())),
                true,
                cacheEnabled,
                true,
                false,
                false,
                renderType,
                listener,
                headInfos
        )
    }

    /**
     * 说明请看 [net.telrevan.renderutils.SSRenderUtilNew.renderWithGifView4BG]
     */
    fun renderWithOptions(
        context: Context, holder: SSRenderHolder?,
        renderBean: SSRenderBean, needRender: Boolean,
        withThumb: Boolean, cacheEnabled: Boolean,
        saveJpg: Boolean, useAltBitmap: Boolean,
        renderType : Int,
        listener: SSRenderUtilListener?
    ){
        // The background flag is fixed to true and headInfos to null here; only the head-info
        // entry points pass false and a list.
        renderWithGifView4BG(
                context, holder, renderBean, needRender, withThumb,
                cacheEnabled, saveJpg, useAltBitmap, true,
                renderType,listener,null
        )
    }

    /**
     * Each small Runnable below carries its arguments to the main handler and calls one helper
     * there.
     */
    private class NewRenderHolderTask (var holder:SSRenderHolder?):Runnable{
        override fun run() {
            hideFailAndProgress(holder)
        }
    }

    private class ShowBitmapRunnable (var holder: SSRenderHolder?,var bm: Ref.ObjectRef<Bitmap?>):Runnable{
        override fun run() {
            showBitmap(holder,bm)
        }
    }

    private class NewRenderUriViewTask(var path:String,var ssgifView: SimpleDraweeView?):Runnable{
        override fun run() {
            loadGifController(path,ssgifView)
        }
    }

    private class NewRenderPathTask (var listener: SSRenderUtilListener?,var path:String):Runnable{
        override fun run() {
            notifyRenderSuccess(listener,path)
        }
    }

    private class ShowBitmapAltRunnable (var holder: SSRenderHolder?,var bm: Ref.ObjectRef<Bitmap?>):Runnable{
        override fun run() {
            showBitmapAlt(holder,bm)
        }
    }

    // 底部6%高度内的像素按行逐渐变透明
    fun fadeBottom(sourceImg: Bitmap): Bitmap {
        // Fades the bottom 6% of the image's rows. It returns a new ARGB_8888 bitmap and leaves
        // the source bitmap unchanged.
        val w = sourceImg.width
        val h = sourceImg.height
        val pic_pix = IntArray(w * h)
        // For h=585 this is 35 rows. For h below 17 it is 0 rows: the loop is skipped and the copy
        // keeps all its pixels as they were.
        val fadePartHeight = (h * 0.06f).toInt()
        val fade_pix = IntArray(w * fadePartHeight)
        sourceImg.getPixels(pic_pix, 0, sourceImg.width, 0, 0, sourceImg.width, sourceImg.height)
        // This is the percent of opacity lost per row; with 35 rows it is about 2.857.
        val alphaStep = 100.0f / fadePartHeight
        // Only the last w*fadePartHeight pixels are visited, that is, the fade rows.
        for (x in 0 until fade_pix.size) {
            val p = pic_pix[pic_pix.size - fade_pix.size + x]
            val i = (pic_pix.size - fade_pix.size + x) / sourceImg.width
            val node = h - fadePartHeight
            // Fully transparent pixels are left as they are; all other pixels in the band get a
            // new alpha.
            if (i >= node && Color.alpha(p) != 0) {
                // The alpha is replaced, not multiplied. With 35 rows, the first fade row gets
                // 255, and the last row gets (100-34*2.857)=2 percent, which gives an alpha of 5.
                val a = (100 - (i - node) * alphaStep).toInt() * 255 / 100
                // Keeps the RGB bits and puts the computed alpha in the top byte.
                pic_pix[pic_pix.size - fade_pix.size + x] = (a shl 24) or (pic_pix[pic_pix.size - fade_pix.size + x] and 0x00FFFFFF)
            }
        }
        return Bitmap.createBitmap(pic_pix, sourceImg.width, sourceImg.height, Bitmap.Config.ARGB_8888)
    }

    /**
     * Called on success to clear both the fail view and the progress view.
     */
    private fun hideFailAndProgress(holder: SSRenderHolder?) {
        if (holder != null) {
            holder?.failView?.setVisibility(View.INVISIBLE)
            holder?.progressView?.setVisibility(View.INVISIBLE)
        }
    }

    private fun showBitmap(holder: SSRenderHolder?, bm: Ref.ObjectRef<Bitmap?>) {
        if (holder != null) {
            holder?.ssgifView?.setImageBitmap(bm.element)
        }
    }

    private fun loadGifController(path: String, view: SimpleDraweeView?) {
        // Evicting the file URI stops Fresco from serving an older image cached for the same path
        // after a re-render.
        Fresco.getImagePipeline().evictFromCache(Uri.parse("file://$path"))
        val builder = Fresco.newDraweeControllerBuilder()
        builder.setAutoPlayAnimations(true)
        // Passing the old controller lets Fresco reuse it instead of building everything anew.
        builder.setOldController(if (view != null) view!!.getController() else null)
        builder.setUri("file://$path")
        val controller = builder.build()
        if (view != null) {
            view!!.setController(controller)
        }
    }

    /**
     * Runs on the main handler after the view updates for the same success.
     */
    private fun notifyRenderSuccess(listener: SSRenderUtilListener?, path: String) {
        if (listener != null)
            listener?.onRenderSuc(path)
    }

    /**
     * Used on success when useAltBitmap is set, with the cropped and faded bitmap.
     */
    private fun showBitmapAlt(holder: SSRenderHolder?, bm: Ref.ObjectRef<Bitmap?>) {
        if (holder != null) {
            holder?.ssgifView?.setImageBitmap(bm.element)
        }
    }

}
