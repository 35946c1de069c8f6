/*
 * Renders an animation dressed with a list of heads into image bytes and hands them to an
 * SSOnGifRenderListener as input streams. The nested Builder collects the settings and copies them
 * into a new SSRender. rendComic produces one still WebP frame, optionally scaled and watermarked;
 * rendGif produces an animated GIF or WebP plus a still thumbnail. Both queue a callback on the
 * RenderThread singleton, and each onRender first runs chanageAnim on the render thread to load
 * the animation and map heads. cancel sets a flag that is checked before queuing and again at the
 * start of each callback.
 */
package com.raltanor.renders.ssrenders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.constants.PositionConstanst;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.renders.ssrenders.listeners.SSOnGifRenderListener;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

public class SSRender {

    /**
     * Holds the runnable returned by the most recent rendComic or rendGif call, so cancel can ask
     * RenderThread to drop it; an earlier queued runnable is no longer referenced.
     */
    private Runnable renderRunalbe;

    private RenderManager renderManager;
    private BaseHeadManager headManager;
    private List<HeadInfoBean> headInfoBean;
    private String animResoucre;
    private boolean isBuiltIn;
    private boolean isColor;
    private boolean isWebP;
    private boolean isTransparent;
    private boolean hasBG = true;
    /**
     * Volatile because cancel writes it on the caller's thread while onRender reads it on the
     * render thread; nothing in this class sets it back to false.
     */
    private volatile boolean isCancel = false;
    private SSOnGifRenderListener renderListener;
    /**
     * Width setting for rendComic: 0 or less keeps the rendered size with no watermark, exactly
     * 800 rescales to that width, and any other positive value keeps the size but still sizes the
     * watermark from this number.
     */
    private int comicWith;
    private Bitmap logoBitmap;

    void callFail() {

    }

    /**
     * Same RGB as the white colour below but with alpha 0, chosen when isTransparent is set; the
     * rendGif thumbnail always uses the opaque white one.
     */
    public static final float[] SHARE_GIF_VIEW_BG_COLOR = new float[]{1.0f, 1.0f, 1.0f, 0.0f};
    //白色背景
    public static final float[] SHARE_GIF_VIEW_WHITE_BG_COLOR = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
    private String resourceID;


    public void cancel() {
        isCancel = true;
        if (renderRunalbe != null)
            RenderThread.CreateInstance().cancelRunnable(renderRunalbe);
    }

    /**
     * Picks the animation source by isBuiltIn (asset name versus absolute path), then maps every
     * head slot the animation declares. Runs inside onRender, so all renderManager calls happen on
     * the render thread with a live GL context.
     */
    private Animation chanageAnim() {
        Animation animation = null;
        if (isBuiltIn) {
            animation = renderManager.setAnimationResAsset(animResoucre);
        } else {
            animation = renderManager.setAnimationResAbsPath(animResoucre);
        }
        String[] headStrs = BaseHeadManager.GetHeadStrs(animation);
        // With no head slots onFail is reported, but the method does not return early: colour
        // config and layer hiding still run and the animation is returned, so the caller goes on
        // to render and may also report success.
        if (headStrs == null || headStrs.length == 0) {
            if (renderListener != null) {
                renderListener.onFail();
            }
        } else {
            // Clears the previous head mapping first so slots from an earlier render of another
            // animation do not carry over.
            renderManager.clearAllMappedHeadStr();
            for (int i = 0; i < headStrs.length; i++) {
                String item = headStrs[i];
                if (headInfoBean != null) {
                    loadHead(item);
                }
            }
        }
        //配置
        renderManager.configAnimation(isColor);
        // Layers listed in ANIM_HIDE_BG_LAYERS are hidden only when the builder turned hasBG off;
        // the default is true.
        if (!hasBG) {
            if (animation != null) {
                for (String id : PositionConstanst.ANIM_HIDE_BG_LAYERS) {
                    animation.hideLayers(id);
                }
            }
        }
        return animation;
    }

    /**
     * The slot key is a decimal index into headInfoBean, e.g. key "2" selects the third bean. A
     * non-numeric key throws NumberFormatException and an index past the list end throws
     * IndexOutOfBoundsException.
     */
    public void loadHead(String key) {
        int index = Integer.valueOf(key);
        HeadInfoBean bean = headInfoBean.get(index);
        // A head UID already loaded is reused for this slot instead of loaded again, so two slots
        // sharing one UID load the face once.
        if (renderManager.isHeadLoaded(bean.headUID)) {
            renderManager.replaceLoadedHead(bean.headUID, key);
        } else {
            FaceStoreItem item = headManager.getFaceItem(bean.headUID);
            renderManager.setHeadSrc(item, bean.headUID, key);
            //判断MatrixMap是否为空
            Map<String, Matrix> matrixMap = MatrixObject.CreateMap(
                    bean.mcgetTransMap4CurrectHeadType());
            // The head transform is applied only when the bean supplies at least one matrix; an
            // empty map leaves the head untransformed.
            if (!matrixMap.isEmpty()) {
                renderManager.setHeadTrans(matrixMap, bean.headUID);
            }
            // The attachments are set twice, once with each value of the last flag.
            renderManager.setHeadAttachmentsWithPath(
                    bean.attachmentMap, bean.headUID, true);
            renderManager.setHeadAttachmentsWithPath(
                    bean.attachmentMap, bean.headUID, false);
        }
    }

    Paint infoLogoPaint;

    /**
     * Renders one frame with toWebp at quality 100 into a scratch stream, decodes it, and
     * re-encodes the possibly scaled and watermarked result as WebP for onSuccess.
     */
    public void rendComic() {
        if (renderManager == null) {
            callFail();
            return;
        }
        if (isCancel) return;
        float[] tint_color = RenderColorManager.tint_color_gif;
        float[] background_color = isTransparent ? SHARE_GIF_VIEW_BG_COLOR : SHARE_GIF_VIEW_WHITE_BG_COLOR;
        OnRenderListener renderListener = new OnRenderListener() {
            @Override
            public void onRender(final GLContext glContext, final GLRenderTarget glRenderTarget) {
                if (isCancel) return;
                Animation animation = chanageAnim();

                ByteArrayOutputStream gifdata = new ByteArrayOutputStream();

                ByteArrayOutputStream bas = null;
                boolean format = isColor;
                bas = new ByteArrayOutputStream();

                animation.toWebp(glContext, background_color, new float[]{
                        1, 1, 1, 1
                }, tint_color, glRenderTarget, bas, isTransparent, null, 100, false);

                byte[] wdata = bas.toByteArray();
                // The copy is made mutable because a Canvas may draw the watermark on it; if the
                // bytes cannot be decoded, decodeByteArray gives null and the copy call throws.
                Bitmap webp = BitmapFactory.decodeByteArray(wdata, 0, wdata.length).copy(Bitmap.Config.ARGB_8888, true);

                if (comicWith > 0) {
                    if (comicWith == 800) {
                        // Example: a 400x300 frame gives scale 2.0, so the template becomes
                        // 800x600 and the source bitmap is recycled.
                        float scale = comicWith * 1.f / webp.getWidth();
                        Bitmap template = Bitmap.createScaledBitmap(webp, (int) (webp.getWidth() * scale), (int) (webp.getHeight() * scale), true);
                        webp.recycle();
                        //判断是否允许自动混入水印
                        if (logoBitmap != null) {
                            //开辟画布
                            Canvas canvas = new Canvas(template);
                            //水印的x坐标
                            int toX = 0;
                            //水印的y坐标
                            int toY = 0;
                            int tx, ty;
                            // Watermark box is 33% of comicWith wide and a third of that high: for
                            // 800, tx = 264 and ty = 88, so on a 600-high image toY = 512 and the
                            // logo sits in the bottom-left corner.
                            tx = (int) (comicWith * 0.33f);
                            ty = tx / 3;
                            toY = template.getHeight() - ty - 0;

                            //设置缩放比
                            float tsx = tx / (float) logoBitmap.getWidth();
                            // The two factors are independent, so the logo is stretched to exactly
                            // tx by ty whatever its aspect ratio; a 132x44 logo scales by 2.0 on
                            // both axes.
                            float tsy = ty / (float) logoBitmap.getHeight();
                            //获取缩放矩阵
                            Matrix m = new Matrix();
                            // Scaling before translating keeps the offset in output pixels;
                            // swapped, the translation would be scaled too.
                            m.postScale(tsx, tsy, 0, 0);
                            //定义水印的x，y坐标
                            m.postTranslate(toX, toY);
                            //新增画笔
                            Paint p = new Paint();
                            p.setFilterBitmap(true);
                            //画图
                            canvas.drawBitmap(logoBitmap, m, p);
                        }
                        template.compress(Bitmap.CompressFormat.WEBP, 100, gifdata);
                        template.recycle();
                    } else {
                        //判断是否允许自动混入水印
                        if (logoBitmap != null) {
                            //开辟画布
                            Canvas canvas = new Canvas(webp);
                            //水印的x坐标
                            int toX = 0;
                            //水印的y坐标
                            int toY = 0;
                            int tx, ty;
                            // Here the frame keeps its rendered width, so the logo size follows
                            // comicWith, not the actual bitmap width; a 500 setting on a 400-wide
                            // frame gives a 165x55 logo.
                            tx = (int) (comicWith * 0.33f);
                            ty = tx / 3;
                            toY = webp.getHeight() - ty - 0;

                            //设置缩放比
                            float tsx = tx / (float) logoBitmap.getWidth();
                            float tsy = ty / (float) logoBitmap.getHeight();
                            //获取缩放矩阵
                            Matrix m = new Matrix();
                            m.postScale(tsx, tsy, 0, 0);
                            //定义水印的x，y坐标
                            m.postTranslate(toX, toY);
                            //新增画笔
                            Paint p = new Paint();
                            p.setFilterBitmap(true);
                            //画图
                            canvas.drawBitmap(logoBitmap, m, p);
                        }
                        webp.compress(Bitmap.CompressFormat.WEBP, 100, gifdata);
                        int width = webp.getWidth();
                        int height = webp.getHeight();
                        webp.recycle();
                    }
                } else {
                    // With comicWith 0 or less no logo is drawn even when logoBitmap is set.
                    webp.compress(Bitmap.CompressFormat.WEBP, 100, gifdata);
                    webp.recycle();
                }
                //回调
                ByteArrayInputStream bais = new ByteArrayInputStream(gifdata.toByteArray());
                // Qualified with SSRender.this because the local OnRenderListener variable shadows
                // the field of the same name.
                if (SSRender.this.renderListener != null) {
                    SSRender.this.renderListener.onSuccess(bais);
                }
            }
        };
        renderRunalbe = RenderThread.CreateInstance().onRender(renderListener);
    }

    /**
     * Encodes the full animation: GIF via toGIF when isWebP is off, otherwise animated WebP. The
     * thumbnail goes to onSuccessThum before the animation reaches onSuccess.
     */
    public void rendGif() {
        if (renderManager == null) {
            callFail();
            return;
        }
        if (isCancel) return;
        float[] tint_color = RenderColorManager.tint_color_gif;
        float[] background_color = isTransparent ? SHARE_GIF_VIEW_BG_COLOR : SHARE_GIF_VIEW_WHITE_BG_COLOR;
        OnRenderListener renderListener = new OnRenderListener() {
            @Override
            public void onRender(final GLContext glContext, final GLRenderTarget glRenderTarget) {
                if (isCancel) return;
                Animation animation = chanageAnim();

                ByteArrayOutputStream gifdata = new ByteArrayOutputStream();

                // Colour output uses WebP quality 100, otherwise 75; the GIF branch does not use
                // it.
                int quality = isColor ? 100 : 75;
                if (!isWebP) {
                    // The logo is passed together with a flag that is true only when a logo was
                    // set.
                    animation.toGIF(glContext, background_color, RenderColorManager.boder_color_gif,
                            tint_color, glRenderTarget, gifdata, isTransparent, logoBitmap, logoBitmap != null);
                } else {
                    animation.toWebp(glContext, background_color, RenderColorManager.boder_color_gif,
                            tint_color, glRenderTarget, gifdata, isTransparent, logoBitmap, quality, true);
                }
                // The thumbnail is rendered on the opaque white background regardless of
                // isTransparent, then compressed as WebP at quality 100.
                Bitmap bitmap2 = renderManager.getBitmap(glContext, glRenderTarget, 0, SHARE_GIF_VIEW_WHITE_BG_COLOR, tint_color);
                ByteArrayOutputStream cache = new ByteArrayOutputStream();
                bitmap2.compress(Bitmap.CompressFormat.WEBP, 100, cache);
                ByteArrayInputStream bais = new ByteArrayInputStream(cache.toByteArray());
                if (SSRender.this.renderListener != null) {
                    SSRender.this.renderListener.onSuccessThum(bais);
                }

                //回调
                bais = new ByteArrayInputStream(gifdata.toByteArray());
                if (SSRender.this.renderListener != null) {
                    SSRender.this.renderListener.onSuccess(bais);
                }
            }
        };
        renderRunalbe = RenderThread.CreateInstance().onRender(renderListener);
    }




    /**
     * Only the five constructor values are required; other options default to false, 0 or null,
     * except hasBG which defaults to true. build copies every field into a fresh SSRender, so
     * later setter calls do not affect instances already built, though they share the list and
     * listener references.
     */
    public static class Builder {

        private RenderManager renderManager;
        private BaseHeadManager headManager;
        private List<HeadInfoBean> headInfoBean;
        private String animResoucre;
        private boolean isBuiltIn;
        private boolean isColor;
        private boolean hasBG = true;
        private boolean isWebP;
        private boolean isTransparent;
        private SSOnGifRenderListener renderListener;
        private int comicWith;
        private Bitmap logoBitmap;
        private String resourceID;

        public Builder(@NonNull RenderManager renderManager,
                       @NonNull BaseHeadManager headManager,
                       @NonNull List<HeadInfoBean> headInfoBean,
                       @NonNull String animResoucre,
                       @NonNull String resourceID) {
            this.renderManager = renderManager;
            this.headManager = headManager;
            this.headInfoBean = headInfoBean;
            this.animResoucre = animResoucre;
            this.resourceID = resourceID;
        }

        public Builder setRenderListener(SSOnGifRenderListener listener) {
            this.renderListener = listener;
            return this;
        }

        public SSRender build() {
            SSRender render = new SSRender();
            render.renderManager = renderManager;
            render.headManager = headManager;
            render.headInfoBean = headInfoBean;
            render.animResoucre = animResoucre;
            render.renderListener = renderListener;
            render.isBuiltIn = isBuiltIn;
            render.comicWith = comicWith;
            render.logoBitmap = logoBitmap;
            render.isColor = isColor;
            render.isWebP = isWebP;
            render.isTransparent = isTransparent;
            render.hasBG = hasBG;
            render.resourceID = resourceID;
            return render;
        }

        public Builder setBuiltIn(boolean builtIn) {
            isBuiltIn = builtIn;
            return this;
        }

        public Builder setColor(boolean color) {
            isColor = color;
            return this;
        }

        public Builder setComicWith(int comicWith) {
            this.comicWith = comicWith;
            return this;
        }

        public Builder setHasBG(boolean hasBG) {
            this.hasBG = hasBG;
            return this;
        }

        public Builder setWebP(boolean WebP) {
            isWebP = WebP;
            return this;
        }

        public Builder setLogoBitmap(Bitmap logoBitmap) {
            this.logoBitmap = logoBitmap;
            return this;
        }

        public Builder setTransparent(boolean transparent) {
            isTransparent = transparent;
            return this;
        }
    }

    /**
     * Creates the folder with mkdir, which makes only the last path level, then writes the bitmap
     * as quality-100 WebP.
     */
    public String savePicMineBg(Bitmap b, String strFileName, String fileName) {

        File file = new File(strFileName);
        if (!file.exists()) {
            file.mkdir();
        }
        try {
            // Example: folder "/a/b" and name "x" give "/a/b/x.webp", which is returned on
            // success.
            String myCaptureFileN = strFileName + File.separator + fileName + ".webp";
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(myCaptureFileN.toString())));

            b.compress(Bitmap.CompressFormat.WEBP, 100, bos);
            bos.close();
            return myCaptureFileN;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string means the file could not be written; the exception is only printed.
        return "";
    }

}
