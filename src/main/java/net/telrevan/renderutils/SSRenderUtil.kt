/*
 * Starts avatar and GIF renders through SSRenderManage and shows their progress, failure and
 * result in the views of an SSRenderHolder. Most public entry points pass a fixed set of
 * positional flags to renderWithGifView4BG, either directly or through renderWithFlags or
 * renderWithFlagsAndList. That method cancels the render whose manager is stored in the GIF view's
 * tag, shows the progress view, creates a new manager and stores it in that tag. Every view change
 * and listener call from the manager callbacks is posted to the main handler. In grayscale mode
 * results are cropped to the head region by cropHeadBitmap, faded at the bottom by fadeBottom and
 * desaturated. showHeadIcon separately caches a head icon and swaps it into a HeadInfo.
 */
package net.telrevan.renderutils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.raltanor.renders.RenderManager
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.MCThreadManager
import net.telrevan.aimee.changebody.head.HeadInfo
import net.telrevan.aimee.changebody.operators.HeadManager

/**
 * Holds no fields; the only per-view state is the SSRenderManage stored in the holder's ssgifView
 * tag.
 */
object SSRenderUtil {

    /**
     * 渲染数据holder
     */
    interface SSRenderHolder {
        /**
         * Its tag is reserved for the SSRenderManage of the latest render; renderWithGifView4BG
         * casts any non-null tag to that type, so nothing else may be stored there.
         */
        val ssgifView: SimpleDraweeView?
        val progressView: View?
        val failView: View?
    }

    /**
     * 渲染回调接口
     */
    interface SSRenderUtilListener {
        /**
         * 渲染失败回调 在主线程
         */
        fun onRenderFail()
        /**
         * 渲染成功回调 在主线程
         */
        fun onRenderSuc(gifPath: String)
    }

    /**
     * 渲染gif
     *  @param holder 包含渲染view 错误view 进度view
     *  @param renderBean 渲染入参
     *  @param listener 渲染结果监听
     *  @param isHead 是否显示头
     *  @param isBackground 是否显示背景
     */
    fun renderHolder(context: Context,
                          holder: SSRenderHolder?,
                          renderBean: SSRenderBean,
                          listener: SSRenderUtilListener?
            , isHead: Boolean
            , isBackground: Boolean){
        // Flags are positional: renderWithGifView4BG receives isHead=false, isBackground=isHead,
        // isSaveRender=isBackground, isFinal=true, grayscale=false and isGifOnly=true.
        renderWithGifView4BG(context,holder,renderBean,false,isHead,isBackground,true,false
                ,true,listener,null)
    }

    /**
     * 渲染gif
     *  @param holder 包含渲染view 错误view 进度view
     *  @param renderBean 渲染入参
     *  @param listener 渲染结果监听
     *  @param isHead 是否显示头
     *  @param isBackground 是否显示背景
     *  @param gridLinesIcon 头像信息列表
     */
    fun renderWithHeadList(context: Context,
                             holder: SSRenderHolder?,
                             renderBean: SSRenderBean,
                             listener: SSRenderUtilListener?
            , isHead: Boolean
            , isBackground: Boolean,gridLinesIcon:ArrayList<HeadInfoBean>?){
        // In renderWithFlagsAndList order this gives isHead=false, isBackground=isHead,
        // isSaveRender=isBackground, and false for isFinal and grayscale.
        renderWithFlagsAndList(context,holder,renderBean,false,isHead,isBackground,false,false
        ,listener,gridLinesIcon)
    }
    /**
     * 渲染gif
     *  @param holder 包含渲染view 错误view 进度view
     *  @param renderBean 渲染入参
     *  @param listener 渲染结果监听
     */
    fun  renderDefault(context: Context,
                        holder: SSRenderHolder?,
                        renderBean: SSRenderBean,
                        listener: SSRenderUtilListener?,list: ArrayList<HeadInfoBean>?){
        // All five flags are false; only the head list is passed through.
        renderWithFlagsAndList(context,holder,renderBean,false,false,false,false,false
                ,listener,list)
    }

    /**
     *  @param context 上下文
     *  @param holder 包含渲染view 错误view 进度view
     *  @param renderBean 渲染入参
     *  @param listener 渲染结果监听
     */
    fun renderGifList(context: Context,
                   holder: SSRenderHolder?,
                   renderBean: SSRenderBean,
                   listener: SSRenderUtilListener?,gridLinesIcon:ArrayList<HeadInfoBean>?){
        // Resolves to isHead=false, isBackground=true, isSaveRender=false, isFinal=true,
        // grayscale=false and isGifOnly=true, with the caller's head list.
        renderWithGifView4BG(context,holder,renderBean,false,true,false,true,false,true,listener,gridLinesIcon)
    }
    /**
     * 渲染gif 渲染背景
     *  @param holder 包含渲染view 错误view 进度view
     *  @param renderBean 渲染入参
     *  @param listener 渲染结果监听
     */
    fun renderBackground(context: Context,
                          holder: SSRenderHolder?,
                          renderBean: SSRenderBean,
                          listener: SSRenderUtilListener?){
        // Resolves to isHead=false, isBackground=true, isSaveRender=false, isFinal=false and
        // grayscale=true, so both the result and the thumbnail are shown cropped and gray rather
        // than as an animation.
        renderWithFlags(context,holder,renderBean,false,true,false,false,true,listener)
    }

    /**
     * 渲染gif
     *  @param holder 包含渲染view 错误view 进度view
     *  @param renderBean 渲染入参
     *  @param listener 渲染结果监听
     *  @param isFinal 渲染gif或都是png
     */
    fun renderHeadFlag(context: Context,
                        holder: SSRenderHolder?,
                        renderBean: SSRenderBean,
                        listener: SSRenderUtilListener?
            , isFinal: Boolean){
        // The caller's isFinal lands in the isSaveRender position; isHead is true, and
        // isBackground, isFinal and grayscale are false.
        renderWithFlags(context,holder,renderBean,true,false,isFinal,false,false,listener)
    }

    /**
     * 渲染gif
     *  @param holder 包含渲染view 错误view 进度view
     *  @param renderBean 渲染入参
     *  @param listener 渲染结果监听
     *  @param isFinal 渲染gif或都是png
     */
    fun renderHeadWithList(context: Context,
                            holder: SSRenderHolder?,
                            renderBean: SSRenderBean,
                            listener: SSRenderUtilListener?
            , isFinal: Boolean,list: ArrayList<HeadInfoBean>?){
        // Same flag mapping as renderHeadFlag, plus the head list.
        renderWithFlagsAndList(context,holder,renderBean,true,false,isFinal,false,false,listener,list)
    }

    /**
     * 渲染gif
     *  @param holder 包含渲染view 错误view 进度view
     *  @param renderBean 渲染入参
     *  @param listener 渲染结果监听
     *  @param isFinal 渲染gif或都是png
     */
    fun renderGifOnly(context: Context,
                       holder: SSRenderHolder?,
                       renderBean: SSRenderBean,
                       listener: SSRenderUtilListener?
            , isFinal: Boolean){
        // This changes the caller's bean, so renderType stays 1 for any later use of the same
        // bean.
        renderBean.renderType = 1
        // Example: headType 2 gives isHead=false; any other value gives true.
        val isHead=(renderBean.headType != 2)
        val isBG=true
        val isSave=true
        val disableGif=false
        val isGifOnly=false
        // Positional mapping: isBackground=true, isSaveRender=isFinal, isFinal=isSave (true),
        // grayscale=disableGif (false), isGifOnly=false.
        renderWithGifView4BG(context,holder,renderBean,isHead,isBG,isFinal,isSave,disableGif
                ,isGifOnly,listener,null)
    }

    /**
     * Renders with head and background plus the given head list; unlike renderGifWithList it
     * leaves renderType unchanged.
     */
    fun renderBgWithList(context: Context,
                          holder: SSRenderHolder?,
                          renderBean: SSRenderBean,
                          listener: SSRenderUtilListener?
            , isFinal: Boolean,list: ArrayList<HeadInfoBean>?){
        val isHead=true
        val isBG=true
        val disableGif=false
        val noPrepare=true
        // Resolves to isSaveRender=isFinal, isFinal=false, grayscale=false and isGifOnly=noPrepare
        // (true).
        renderWithGifView4BG(context,holder,renderBean,isHead,isBG,isFinal,disableGif,disableGif
                ,noPrepare,listener,list)
    }
    /**
     * 渲染gif
     *  @param holder 包含渲染view 错误view 进度view
     *  @param renderBean 渲染入参
     *  @param listener 渲染结果监听
     *  @param isFinal 渲染gif或都是png
     */
    fun renderGifWithList(context: Context,
                           holder: SSRenderHolder?,
                           renderBean: SSRenderBean,
                           listener: SSRenderUtilListener?
            , isFinal: Boolean,list: ArrayList<HeadInfoBean>?){
        // Same as renderGifOnly, including the renderType change on the caller's bean, except that
        // the head list reaches the render.
        renderBean.renderType = 1
        val isHead=(renderBean.headType != 2)
        val isBG=true
        val isSave=true
        val disableGif=false
        val isGifOnly=false
        renderWithGifView4BG(context,holder,renderBean,isHead,isBG,isFinal,isSave,disableGif
                ,isGifOnly,listener,list)
    }

    /**
     * 渲染头像
     *  @param holder 包含渲染view 错误view 进度view
     *  @param renderBean 渲染入参
     *  @param listener 渲染结果监听
     */
    fun renderHeadBg(context: Context,
                      holder: SSRenderHolder?,
                      renderBean: SSRenderBean,
                      listener: SSRenderUtilListener?){
        val isHead=true
        val isBG=true
        val isFinalJPEG=true
        val noJPEG=false
        // Resolves to isHead=true, isBackground=true, isSaveRender=false, isFinal=true and
        // grayscale=false.
        renderWithFlags(context,holder,renderBean,isHead,isBG,noJPEG,isFinalJPEG,noJPEG,listener)
    }
    /**
     * 渲染不带头
     *  @param holder 包含渲染view 错误view 进度view
     *  @param renderBean 渲染入参
     *  @param listener 渲染结果监听
     */
    fun renderNoHead(context: Context,
                         holder: SSRenderHolder?,
                         renderBean: SSRenderBean,
                         listener: SSRenderUtilListener?){
        val isHead=false
        val isBG=true
        val noJPEG=false
        // Resolves to isHead=false, isBackground=true, and false for isSaveRender, isFinal and
        // grayscale.
        renderWithFlags(context,holder,renderBean,isHead,isBG,noJPEG,noJPEG,noJPEG,listener)
    }

    /**
     * 渲染gif
     *  @param holder 包含渲染view 错误view 进度view
     *  @param renderBean 渲染入参
     *  @param listener 渲染结果监听
     *  @param isHead 是否显示头
     *  @param isBackground 是否显示背景
     *  @param isSaveRender 是否保存数据
     *  @param isFinal 渲染gif或都是png
     *  @param grayscale 渲染黑白值 只抠脸用
     */
    fun renderWithFlags(context: Context,
                         holder: SSRenderHolder?,
                         renderBean:SSRenderBean,
                         isHead:Boolean,
                         isBackground:Boolean,
                         isSaveRender:Boolean,
                         isFinal: Boolean,
                         grayscale: Boolean,
                         listener: SSRenderUtilListener?
    ){
        // noPrepare is the value renderWithGifView4BG receives as isGifOnly.
        val noPrepare=true
        renderWithGifView4BG(context,holder,renderBean,isHead,isBackground,isSaveRender,isFinal,grayscale,noPrepare,listener,null)
    }
    /**
     * 渲染gif
     *  @param holder 包含渲染view 错误view 进度view
     *  @param renderBean 渲染入参
     *  @param listener 渲染结果监听
     *  @param isHead 是否显示头
     *  @param isBackground 是否显示背景
     *  @param isSaveRender 是否保存数据
     *  @param isFinal 渲染gif或都是png
     *  @param grayscale 渲染黑白值 只抠脸用
     */
    fun renderWithFlagsAndList(
            context: Context,
            holder: SSRenderHolder?,
            renderBean: SSRenderBean,
            isHead: Boolean,
            isBackground: Boolean,
            isSaveRender: Boolean,
            isFinal: Boolean,
            grayscale: Boolean,
            listener: SSRenderUtilListener?,list: ArrayList<HeadInfoBean>?
    ){
        val noPrepare=true
        // Same as renderWithFlags, but the list reaches createRenderManage.
        renderWithGifView4BG(context,holder,renderBean,isHead,isBackground,isSaveRender,isFinal,grayscale,noPrepare,listener,list)
    }
    /**
     * 渲染gif
     *  @param holder 包含渲染view 错误view 进度view
     *  @param renderBean 渲染入参
     *  @param listener 渲染结果监听
     *  @param isHead 是否显示头
     *  @param isBackground 是否显示背景
     *  @param isSaveRender 是否保存数据
     *  @param isFinal 渲染gif或都是png
     *  @param grayscale 渲染黑白值 只抠脸用
     */
    private fun renderWithGifView4BG(
            context: Context,
            holder: SSRenderHolder?,
            renderBean: SSRenderBean,
            isHead: Boolean,
            isBackground: Boolean,
            isSaveRender: Boolean,
            isFinal: Boolean,
            grayscale: Boolean,
            isGifOnly:Boolean,
            listener: SSRenderUtilListener?,list: ArrayList<HeadInfoBean>?
    ){

        //1.取消上次渲染的线程.传递进来的 holder 中的 gifView 的 tag 是我自己设置进去的.
        val gifView = holder?.ssgifView
        // A new render on the same view first cancels the manager that the previous call left in
        // the tag, so the older render is told to stop before the new one starts.
        if (gifView != null && gifView.tag != null) {
            // Unchecked cast: a tag of any other type throws ClassCastException here.
            val ssRenderManage = gifView.tag as SSRenderManage
            ssRenderManage.cancelRender()
        }
        //2.显示进度条
        holder?.progressView?.visibility = View.VISIBLE
        //3.创建渲染任务
        val renderManager = createRenderManage(context, renderBean, isHead, isBackground, isSaveRender, isFinal, isGifOnly, object : SSRenderManage.SSRenderManageListener {
            // Runs on whatever thread the manager calls it from; the grayscale branch decodes and
            // processes the bitmap on that thread, and only the view updates are posted.
            override fun onSuccess(gifPath: String) {  //渲染完成
                MCThreadManager.getMainHandler().post(Runnable {
                    holder?.failView?.visibility = View.INVISIBLE
                    holder?.progressView?.visibility = View.INVISIBLE //隐藏失败页和加载圈
                })
                //通过 SSRenderUtilListener 定义界面显示回调,根据不同界面定义.
                if (holder?.ssgifView != null) {
                    // Grayscale mode shows a still bitmap decoded from the result file, cropped
                    // and desaturated, instead of the animated controller.
                    if(grayscale){//如果只拿灰色图,可以从渲染完的 gif 中读取出来.
                        //1.将 Gif 转为 Bitmap
                        val bitmap = BitmapFactory.decodeFile(gifPath)

                        // cropHeadBitmap returns null when decoding failed, and the !! on the next
                        // line then throws.
                        val bitmap1 = cropHeadBitmap(bitmap)

                        //2.创建一个和原图同样大小的图片
                        val copyBitmap = Bitmap.createBitmap(bitmap1!!.width, bitmap1.height, Bitmap.Config.ARGB_8888)

                        val cMatrix = ColorMatrix()
                        // Saturation 0 turns every pixel gray and keeps its alpha, so the bottom
                        // fade from fadeBottom remains.
                        cMatrix.setSaturation(0f)
                        val paint = Paint()
                        paint.colorFilter = ColorMatrixColorFilter(cMatrix)

                        val canvas = Canvas(copyBitmap)
                        canvas.drawBitmap(bitmap1, 0f, 0f, paint)
                        MCThreadManager.getMainHandler().post(Runnable {
                            holder?.ssgifView?.setImageBitmap(copyBitmap)
                        })
                    }else{
                    MCThreadManager.getMainHandler().post(Runnable {
                        // Evicting the file URI first makes Fresco reload the file rather than
                        // serve a cached image when a new render writes to a path that was shown
                        // before.
                        Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + gifPath))
                        val controller = Fresco.newDraweeControllerBuilder()
                                .setAutoPlayAnimations(true)
                                .setOldController(gifView?.controller)
                                .setUri("file://" + gifPath)
                                .build()
                        // Uses the view captured when the render started, not holder.ssgifView as
                        // read at this point.
                        gifView?.controller = controller
                    })
                }

                }
                // Posted after the display posts above, so in the main handler's queue the
                // listener runs after the image and visibility updates.
                MCThreadManager.getMainHandler().post(Runnable {
                    if (listener != null) {listener.onRenderSuc(gifPath) }
                })
            }
            // failView gets a click listener that reruns this render with the same arguments; the
            // rerun cancels the failed manager through the tag and stores a new one.
            override fun onFail() {
                MCThreadManager.getMainHandler().post(Runnable {
                    holder?.failView?.visibility = View.VISIBLE
                    holder?.progressView?.visibility = View.INVISIBLE
                    //给 failView 绑定事件.重新进行渲染
                    holder?.failView?.setOnClickListener(View.OnClickListener {
                        holder?.failView?.visibility = View.INVISIBLE
                        holder?.progressView?.visibility = View.VISIBLE
                        // This rerun happens only when the user clicks, never directly from
                        // onFail.
                        renderWithGifView4BG(context, holder, renderBean, isHead, isBackground, isSaveRender, isFinal, grayscale
                                ,isGifOnly ,listener, list)
                    })
                    if (listener != null) {listener.onRenderFail()}
                })
            }
            // Thumbnail callback, skipped when the bean disables thumbnails or there is no GIF
            // view.
            override fun onThumOK(filePath: String) { //设置图片.
                 if (holder?.ssgifView != null && !renderBean.isThumbDisabled) {
                    // A failed decode leaves bitmap null, and the !! below then throws.
                    var bitmap = BitmapFactory.decodeFile(filePath)
                    if (grayscale) {
                        bitmap = cropHeadBitmap(bitmap)
                    }
                    val bitmap1 = bitmap!!
                    val copyBitmap = Bitmap.createBitmap(bitmap1.width, bitmap1.height, Bitmap.Config.ARGB_8888)
                    // The thumbnail is desaturated in every case; grayscale adds only the head
                    // crop and the bottom fade.
                    val cMatrix = ColorMatrix()
                    cMatrix.setSaturation(0f)
                    val paint = Paint()
                    paint.colorFilter = ColorMatrixColorFilter(cMatrix)
                    val canvas = Canvas(copyBitmap)
                    canvas.drawBitmap(bitmap1, 0f, 0f, paint)
                    MCThreadManager.getMainHandler().post(Runnable {
                        holder?.ssgifView?.setImageBitmap(copyBitmap)
                    })
                }
            }

        },list)
        // The manager was created with isGifOnly in createRenderManage's grayscale position, while
        // the local grayscale flag only decides how results are displayed above. Storing the
        // manager in the tag lets the next call on this view cancel it.
        gifView?.tag = renderManager
    }

    //按比例裁剪出头部区域,再淡化底部
    private fun cropHeadBitmap(bitmap: Bitmap?): Bitmap? {
        // A failed decode passes through as null.
        if (bitmap == null) {
            return null
        }
        val width = bitmap.width
        val height = bitmap.height
        // Example for 1000x1000: left 284, top 164.5.
        val left = width * 0.284f
        val top = height * 0.1645f
        // Crop width is the width minus both side margins (432 for a width of 1000). Crop height
        // removes the top margin and the bottom quarter (1000-164.5-250, truncated to 585), so the
        // crop covers 43.2% by 58.55% of the source.
        val cropBitmap = Bitmap.createBitmap(bitmap, left.toInt(), top.toInt(), (width - left - left).toInt(),
                (height - top - height * 0.25f).toInt(), null, false)
        // Example continued: the 432x585 crop goes to fadeBottom.
        return fadeBottom(cropBitmap)
    }

    //底部6%高度的区域从上到下逐渐变透明
    fun fadeBottom(sourceImg: Bitmap): Bitmap {
        // Returns a new ARGB_8888 bitmap; sourceImg is only read.
        val width = sourceImg.width
        val height = sourceImg.height
        val intArray = IntArray(width * height)
        val scalePercentage = 0.06f
        // Example: a height of 585 gives 35.1, truncated to 35 fading rows; heights below 17 give
        // 0 and nothing is faded.
        val scaleHeight = (height * scalePercentage).toInt()
        val scaleIntArray = IntArray(width * scaleHeight)
        sourceImg.getPixels(intArray, 0, sourceImg.width, 0, 0, sourceImg.width, sourceImg.height)
        // Pixels are row-major with a stride of width, so jumpIndex is the first pixel of row
        // height-scaleHeight and the loop touches only the fade band.
        val jumpIndex = intArray.size - scaleIntArray.size
        val max = intArray.size
        //每行递减的不透明度百分比
        val opacity = 100.0f / scaleHeight

        var i = jumpIndex
        while (i < max) {
            val row = i / sourceImg.width
            val fadeStartRow = height - scaleHeight
            val a = Color.alpha(intArray[i])
            // Fully transparent pixels stay untouched; inside the band the row check always holds.
            if (row >= fadeStartRow && a != 0) {//下图
                val index = (row - fadeStartRow)
                // Band row 0 gets 100 (alpha 255); row 34 of 35 gets 100-97.14, truncated to 2
                // (alpha 5).
                val opacityValue = (100 - index * opacity).toInt()
                val alpha = opacityValue * 255 / 100
                // Alpha is replaced rather than scaled and RGB is kept, so a partly transparent
                // pixel near the top of the band can become more opaque.
                intArray[i] = intArray[i] and 0x00FFFFFF or (alpha shl 24)
            }
            i++
        }
        return Bitmap.createBitmap(intArray, sourceImg.width, sourceImg.height, Bitmap.Config.ARGB_8888)
    }

    /**
     * 头像加载管理。需要头像渲染后，直接显示银滴图标.
     * @param showView ImageView 直接显示 图标
     * @param info HeadInfo 这个是银滴图片的来源。需要把头像处理 的图标放进去
     */
    fun showHeadIcon(headUID:String, resFilename:String, isUrl:Boolean, isDefaultHeadIcon:Boolean, showView: ImageView, info: HeadInfo?){
        // If no render manager exists for this surface id, nothing is loaded and no callback runs.
        val renderManager = RenderManager.Instance("CACHE_SURFACE_ID")?:return
        val headManager = HeadManager.getInstance()

        // When info is present, it takes over the bitmap delivered to this callback.
        headManager.cacheHeadIcon(renderManager,headUID,resFilename,isUrl,isDefaultHeadIcon,showView) { bitmap ->
            //在主线程替换 HeadInfo 中的旧图标
            MCThreadManager.getMainHandler().post(Runnable {
                if (info != null) {
                    val oldIcon = info.headIcon
                    // The replaced icon is recycled here, so nothing else may still draw it after
                    // the swap.
                    if (oldIcon != null && !oldIcon.isRecycled) {
                        oldIcon.recycle()
                    }
                    info.headIcon = bitmap
                    info.isIconLoaded = true
                } else {
                    // Without a HeadInfo, the delivered bitmap is recycled at once.
                    bitmap.recycle()
                }
            })
        }
    }

    /**
     * 渲染管理
     */
    fun renderManage(context: Context, renderBean: SSRenderBean, isHead: Boolean, isBackground: Boolean, isSaveRender: Boolean, isFinal: Boolean,grayscale:Boolean, listener: SSRenderManage.SSRenderManageListener): SSRenderManage {
        // Unlike renderWithGifView4BG, this does not store the manager in any view tag, so only a
        // caller that keeps the returned value can cancel it.
        val manage = SSRenderManage()
        manage.render(context, renderBean, isHead, isBackground, isSaveRender, isFinal,grayscale, listener,null)
        return manage
    }
    /**
     * 渲染管理
     *renderBean
     */
    fun createRenderManage(context: Context,
                           renderBean: SSRenderBean,
                           isHead: Boolean,
                           isBackground: Boolean,
                           isSaveRender: Boolean,
                           isFinal: Boolean,
                           grayscale:Boolean,
                           listener: SSRenderManage.SSRenderManageListener,list: ArrayList<HeadInfoBean>?): SSRenderManage {

        // render has already been called before this returns, so results reach the caller only
        // through listener.
        val manage = SSRenderManage()
        manage.render(context, renderBean, isHead, isBackground, isSaveRender, isFinal,grayscale, listener,list)
        return manage
    }

}
