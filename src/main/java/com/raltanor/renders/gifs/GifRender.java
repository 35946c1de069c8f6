/*
 * Renders a head into an animated emoticon template and shows the result in a Fresco view, caching
 * the encoded bytes so later requests can skip the render. renderGif and renderGifHome each build
 * a cache key from the resource id and flags, try the cache directly when called on the main
 * thread, then find the template locally or download it before handing off to addGifViewToRender
 * or addGifViewToRenderHome. Those two methods queue a job on the RenderThread, where changeAnim
 * loads the template and heads and the frames are encoded to GIF, WebP or JPEG. The bytes are
 * saved through the FileCacher, and the view update and listener callbacks are posted back to the
 * main handler. All settings come from Builder.build, and cancel sets a volatile flag that the
 * entry methods and the queued render job check before doing work.
 */
package com.raltanor.renders.gifs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.DataFileDownloader;
import com.raltanor.datas.anewrequests.beans.homebeans.RandomCaricatureResult;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.R;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.gifs.listeners.OnRenderFail;
import com.raltanor.renders.gifs.listeners.OnRenderSuccess;
import com.raltanor.renders.gifs.listeners.OnRenderSuccessPath;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.gif.MCGifPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One instance drives one render into one view; Builder.build fills its fields, and both the
 * caller's thread and the render thread read them.
 */
public class GifRender {

    /**
     * Compared with fromType in addGifViewToRender: only this value, on a big render that is not
     * little speak, takes the branch that can add a watermark.
     */
    public static final String fromTypeAIMEE = "aimee";
    public static final String fromTypeTelrevan = "android";

    /**
     * RGBA colors with components from 0 to 1. The first has alpha 0 and is used for transparent
     * renders and for every cached thumbnail; the second is opaque white for all other renders.
     */
    public static final float[] SHARE_GIF_VIEW_BG_COLOR = new float[]{1, 1, 1, 0};
    public static final float[] SHARE_GIF_VIEW_WHITE_BG_COLOR = new float[]{1, 1, 1, 1};

    private Context context;
    private SimpleDraweeView gifView;

    /**
     * Optional. When it is null nothing is cached, setInitGif and setInitGifHome always return
     * false, and results are shown from a temporary file or a decoded bitmap instead.
     */
    private FileCacher cacher;
    /**
     * Created on the first watermarked small home still and then reused; bitmap filtering is
     * turned on so the scaled logo is smoothed.
     */
    Paint infoLogoPaint;

    /**
     * Optional material for renderGif. It supplies the version used in cache keys (0 when absent)
     * and, when the local template is missing, is what the data manager resolves a template path
     * from.
     */
    private MaterialBean eBean;
    /**
     * Source for renderGifHome: its resourceCode builds the keys, and its resourceTypeId chooses
     * between still JPEG and animated GIF output.
     */
    private RandomCaricatureResult.RandomCaricatureBean caricatureBean;

    private RenderManager renderManager;
    private BaseHeadManager headManager;
    private BaseDataManager dataManager;
    private HeadInfoBean headInfoBean;
    /**
     * Base of every cache key and download name; Builder.build fills it from eBean or
     * caricatureBean when it is not set directly.
     */
    private String resourceID;
    /**
     * Must be non-null before addGifViewToRender runs its job, since equals is called on it there.
     */
    private String fromType;

    /**
     * isSmall adds "s" to keys, isTransparent adds "t" and isWebP adds "w"; isLittleSpeak turns
     * the result into a cropped still, and hasWaterMark only matters for opaque renders.
     */
    private boolean isSmall;
    private boolean isLittleSpeak;
    private boolean hasWaterMark;
    private boolean isTransparent = false;
    private boolean isWebP;


    private MCGifPlayer gifPlayer;
    /**
     * Volatile because cancel writes it on the caller's thread while the render thread reads it.
     */
    private volatile boolean isCancel = false;

    /**
     * Runnable returned by RenderThread.onRender for the latest queued job, kept so cancel can
     * pull it from the queue.
     */
    private Runnable renderRunalbe;

    private void doGetResFile(String path) {

    }

    /**
     * Suffixes appended to the resource id in cache keys for small and transparent renders.
     */
    private static final String small_gif_pix = "s";
    private static final String trans_gif_pex = "t";


    /**
     * Home screen variant. Keys end in "_home", so its entries never collide with renderGif's. A
     * missing manager, caricature bean or context is reported through callFail; after cancel it
     * returns with no callback.
     */
    public void renderGifHome() {
        if (renderManager == null ||
                headManager == null || dataManager == null || (caricatureBean == null) ||context == null) {
            callFail();
            return;
        }
        if (isCancel) return;

        // Example: resourceCode "r1" with isSmall gives "r1s_home", the key addGifViewToRenderHome
        // saves under when resourceID equals resourceCode.
        String key = caricatureBean.resourceCode;
        if (isSmall) key += small_gif_pix;
        key += "_home";

        // The cache shortcut binds the view, so it only runs on the main thread. On any other
        // thread the job itself checks the cache on the render thread.
        if (MCThreadManager.isMainThread() && gifView != null) {
            if (setInitGifHome(key)) {
                // setInitGifHome has already reported the path; this adds the plain success
                // callback.
                if (onRenderSuccess != null) onRenderSuccess.onRenderSuccess();
                return;
            }
        }
        // The template key has no "_home" suffix, because it names the downloaded template and not
        // the rendered output.
        String key_r = caricatureBean.resourceCode;
        if (isSmall) key_r += small_gif_pix;
        FileInfo fileInfo = dataManager.getFileInfoById(context, "emoticon/", key_r, false, false);
        if (fileInfo != null && fileInfo.filePath != null) {
            addGifViewToRenderHome(renderManager, cacher, headManager, headInfoBean, gifView, fileInfo.filePath,
                    fileInfo.isBuildin, isSmall, isLittleSpeak,caricatureBean);
        } else { //fileInfo == null
            // No local template: the small or big file is downloaded and rendered from the async
            // handler rather than on the caller's thread.
            String temPath = isSmall ? caricatureBean.filePathSmall : caricatureBean.filePathBig;
            String t_path = "http://resources.example/" + temPath;


            final String resourceId = key_r;
            MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    doGetFileAndRenderHome(t_path, 0, resourceId);
                }
            });
        }
    }

    /**
     * Renders a material emoticon and needs eBean or resourceID. The output key grows with each
     * flag, while the template key temKey only carries the size suffix. Example: id "abc", small,
     * transparent and WebP gives key "abcstw" and temKey "abcs".
     */
    public void renderGif() {
        if (renderManager == null ||
                headManager == null || dataManager == null || (eBean == null && resourceID == null) ||context == null) {
            callFail();
            return;
        }
        // A cancelled render returns here without calling any listener.
        if (isCancel) return;
        String key = resourceID;
        if (isSmall) key += small_gif_pix;
        String temKey = key;
        if(isTransparent) key += trans_gif_pex;
        if (isWebP) key += "w";
        // Same main-thread shortcut as renderGifHome. setInitGif can show a cached thumbnail and
        // still return false, which leaves the thumbnail visible while the render continues.
        if (MCThreadManager.isMainThread() && gifView != null) {
            if (setInitGif(key)) {
                if (onRenderSuccess != null) onRenderSuccess.onRenderSuccess();
                return;
            }
        }
        // Local template found (a built-in asset or a downloaded file), so it is rendered
        // directly.
        FileInfo fileInfo = dataManager.getFileInfoById(context, "emoticon/", temKey, false, false);
        if (fileInfo != null && fileInfo.filePath != null) {
           addGifViewToRender(renderManager, cacher, headManager, headInfoBean, gifView, fileInfo.filePath,
                   fileInfo.isBuildin, isSmall, isLittleSpeak,eBean);
        } else if (eBean == null) {
            // With no material, a small template comes from a fixed source path, while a big one
            // needs its path and version fetched first.
            if (isSmall) {

                String path = dataManager.emoticon100SourcePath(temKey);

                final String resourceId = temKey;
                MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        doGetFileAndRender(path, 0, resourceId);
                    }
                });

            } else {
                List<String> codes = new ArrayList<>();
                codes.add(resourceID);
                final String resourceId = temKey;
                dataManager.getResourceInfos(context, codes, new OnGetResourceInfosListener() {
                    @Override
                    public void OnSuccess(List<ResourceLst> objects) {
                        // This failure calls the listener directly rather than through callFail,
                        // so it runs on whatever thread delivers OnSuccess.
                        if (objects.isEmpty()) {
                            if (onRenderFail != null)
                                onRenderFail.onRenderFaild();
                            return;
                        }

                        // Only the first result is used, and its Version becomes the download
                        // version.
                        final ResourceLst r = objects.get(0);
                        String s = dataManager.realDataPath(r.BlackSourcePath);
                        MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                doGetFileAndRender(s, r.Version, resourceId);
                            }
                        });
                    }

                    @Override
                    public void OnFaild(ServerErrorTypes types) {
                        callFail();
                    }
                });
            }

        } else { //eBean!=null
            // With a material, the data manager resolves or fetches the template path, which is
            // then rendered as a file path and not as an asset.
            dataManager.getDataPathByIdEmoticon(context, eBean, false, false, false, isSmall, new OnGetDataPathListener() {
                @Override
                public void OnSuccess(String tempPath) {
                    addGifViewToRender(renderManager, cacher, headManager, headInfoBean, gifView, tempPath, false, isSmall, isLittleSpeak,eBean);
                }

                @Override
                public void onDownloadSlow() {

                }

                @Override
                public void OnFaild() {
                    callFail();
                }
            });
        }
    }

    /**
     * Thumbnail cache name. For example, ("abcs", 3) gives "abcs_3_thum". addGifViewToRender saves
     * under the same name so that setInitGif can find it; Locale.US keeps the digits ASCII.
     */
    private static String GetThumFileName(String resourceId, int version) {
        return String.format(Locale.US, "%s_%d_thum", resourceId, version);
    }

    /**
     * Shows a cached home render if there is one. It must run on the main thread with gifView set,
     * and returns true only when a cached file was found and bound.
     */
    private boolean setInitGifHome(String k) {
        String temPath = null;
        String path = null;
        if (cacher != null)
            temPath = cacher.getFilePathFromCache(k);
        if (temPath != null) {
            path = temPath;
            // The file at this path may have been rewritten by a newer render, so Fresco's cached
            // decode is evicted before binding; setOldController lets the view reuse its current
            // controller.
            Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + path));

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setOldController(gifView.getController()).setUri("file://" + path).build();
            gifView.setController(controller);
            if (onRenderSuccessPath != null)
                onRenderSuccessPath.onRenderSuccess(path);
            return true;
        }
        return false;
    }

    /**
     * Two lookups. The thumbnail key_version_thum is shown first as a placeholder, then the full
     * key_version file replaces it; only the second lookup decides the return value.
     */
    private boolean setInitGif(String key) {
        int version = 0;
        if(eBean != null)
            version = eBean.version;
        String temPath = null;
        String path = null;

        temPath = null;
        if (cacher != null)
            temPath = cacher.getFilePathFromCache(GetThumFileName(key,version));
        if (temPath != null) {
            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeFile(temPath);
            // Little speak views get a cropped still with a faded bottom instead of the animation.
            if(isLittleSpeak){

                bitmap = imageCrop(bitmap);
                gifView.setImageBitmap(bitmap);
            }else {
                gifView.setImageBitmap(bitmap);
            }
        }

        temPath = null;
        path = null;
        if (cacher != null)
            temPath = cacher.getFilePathFromCache(key+"_"+version);
        if (temPath != null) {
            path = temPath;
            Bitmap bitmap = null;
            // For little speak, a still decoded by BitmapFactory is cropped and shown; otherwise
            // Fresco autoplays the whole file.
            if(isLittleSpeak){
                bitmap = BitmapFactory.decodeFile(path);
                bitmap = imageCrop(bitmap);
                gifView.setImageBitmap(bitmap);
            }else {
                Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + path));
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setOldController(gifView.getController()).setUri("file://" + path).build();
                gifView.setController(controller);
            }
            if (onRenderSuccessPath != null)
                onRenderSuccessPath.onRenderSuccess(path);
            return true;
        }

        return false;
    }


    /**
     * Downloads the template for renderGif and renders it on success. The destination name depends
     * on color and size: color id "abc" gives "abc_c", or "abc/100_c" when small. The downloader's
     * cacher comes from DataUtil for this id, and is null when no FileCacher was set.
     */
    private void doGetFileAndRender(String url, int version, Object tag) {
        FileCacher downloadCacher = null;
        if (cacher != null)
            downloadCacher = DataUtil.getCacherByRID(resourceID, false, context, cacher.clientProvider());

        String desPath = resourceID + "_" + (DataUtil.isColor(resourceID) ? "c" : "b");

        if (isSmall) {
            desPath = resourceID + "/100_" + (DataUtil.isColor(resourceID) ? "c" : "b");
        }
        DataFileDownloader fileDownloader = new DataFileDownloader(context, url, desPath, version, downloadCacher, true, 30000, renderManager.clientProvider.getOkHttpClient(), new FileDownloader.OnFileDownloadListener() {
            @Override
            public void downloaded(String key, String path) {
                // A null path means the download failed, which is reported through callFail.
                if (path == null) {
                    callFail();
                    return;
                }
                addGifViewToRender(renderManager, cacher, headManager, headInfoBean, gifView, path, false, isSmall, isLittleSpeak,eBean);
            }

            @Override
            public void onDownloadSlow() {

            }

            @Override
            public void onCanceled() {

            }
        });
        // The tag is the template key passed in by the caller.
        fileDownloader.startDownload(tag);
    }

    /**
     * Home counterpart of doGetFileAndRender. The destination is the id, plus "s" when small, plus
     * "_b", so "r1s_b", whatever the color.
     */
    private void doGetFileAndRenderHome(String url, int version, Object tag) {
        FileCacher downloadCacher = null;
        if (cacher != null)
            downloadCacher = DataUtil.getCacherByRID(resourceID, false, context, cacher.clientProvider());

        String path = resourceID ;

        if (isSmall) {
            path = resourceID+small_gif_pix;
        }
        path += "_b";
        DataFileDownloader fileDownloader = new DataFileDownloader(context, url, path, version, downloadCacher, true, 30000, renderManager.clientProvider.getOkHttpClient(), new FileDownloader.OnFileDownloadListener() {
            @Override
            public void downloaded(String key, String path) {
                if (path == null) {
                    callFail();
                    return;
                }
                addGifViewToRenderHome(renderManager, cacher, headManager, headInfoBean, gifView, path, false, isSmall, isLittleSpeak,caricatureBean);
            }

            @Override
            public void onDownloadSlow() {

            }

            @Override
            public void onCanceled() {

            }
        });
        fileDownloader.startDownload(tag);
    }

    /**
     * Posting to the main handler means listeners called through here always run on the main
     * thread, whichever thread found the failure.
     */
    private void callFail() {
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (onRenderFail != null)
                    onRenderFail.onRenderFaild();
            }
        });
    }

    /**
     * Queues the render of template resPath on the RenderThread and shows the result in gifView.
     * The cache key built inside must equal renderGif's key plus "_" and the version, e.g.
     * "abcstw_0". Results reach the main handler in order: first the view update, then
     * onRenderSuccess and onRenderSuccessPath.
     */
    public void addGifViewToRender(final RenderManager renderManager,
                                   final FileCacher cacher,
                                   final BaseHeadManager headManager,
                                   final HeadInfoBean headInfoBean,
                                   final SimpleDraweeView gifView,
                                   String resPath,
                                   final boolean isBuiltIn,
                                   final boolean isSmall,
                                   final boolean isLittleSpeak,
                                   MaterialBean bean

    ) {
        // Checked here and again inside onRender, because cancel can arrive while the job waits in
        // the render queue.
        if (isCancel) return;
        final float[] finalFloatTintColor = RenderColorManager.tint_color_gif;
        // The material's version, or 0 for renders from an id alone, becomes part of the cache
        // key.
        int _version = bean != null ? bean.version : 0;
        final int version = _version;
        final float[] backgroundFinal = isTransparent?SHARE_GIF_VIEW_BG_COLOR:SHARE_GIF_VIEW_WHITE_BG_COLOR;
        // The listener runs later on the render thread with its own GL context and target; the
        // returned runnable is stored for cancel.
        renderRunalbe = RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext context, GLRenderTarget target) {
                if (isCancel) return;
                String k = resourceID;
                if (isSmall) k += "s";
                if(isTransparent) k += trans_gif_pex;
                if(isWebP) k += "w";
                String key = k + "_" + version;
                String temPath = null;
                if (cacher != null)
                    temPath = cacher.getFilePathFromCache(key);

                MCGifPlayer.Build(gifView);
                // Cache miss: load the template and heads, encode, then cache and show the result.
                // A hit skips rendering and only binds the stored file.
                if (temPath == null) {
                    boolean isColor = DataUtil.isColor(resourceID);
                    final Animation animation = changeAnim(renderManager, headManager, headInfoBean, resPath, isBuiltIn, isColor);
                    final ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // WebP quality is 75, raised to 100 for color resources.
                    int webPQuality = 75;
                    if (isColor)
                        webPQuality = 100;

                    // Only a big render from the AIMEE source that is not little speak can get a
                    // watermark; every other case passes a null logo.
                    if (!fromType.equals(fromTypeAIMEE) || isSmall || isLittleSpeak) {
                        if (!isWebP)
                            animation.toGIF(context, backgroundFinal, RenderColorManager.boder_color_gif,
                                    finalFloatTintColor, target, output,isTransparent, null, false);
                        else//webp
                            animation.toWebp(context, backgroundFinal, RenderColorManager.boder_color_gif, finalFloatTintColor, target, output,isTransparent, null, webPQuality, false);
                    } else { //加水印
                        Bitmap logoBitmap = null;
                        // No logo on transparent output. Even when decoded, the logo only reaches
                        // the GIF encoder; WebP output always gets a null logo.
                        if (hasWaterMark&&!isTransparent)
                            logoBitmap = BitmapFactory.decodeResource(GifRender.this.context.getResources(), R.drawable.share_watermark110);

                        if (!isWebP) {
                            animation.toGIF(context, backgroundFinal, RenderColorManager.boder_color_gif, finalFloatTintColor,
                                    target, output,isTransparent, logoBitmap, logoBitmap != null);
                        } else {//webp
                            animation.toWebp(context, backgroundFinal, RenderColorManager.boder_color_gif, finalFloatTintColor,
                                    target, output,isTransparent, null,webPQuality, false);
                        }

                        // Freed once the encoding call has returned.
                        if (logoBitmap != null)
                            logoBitmap.recycle();
                    }
                    if (cacher != null) {
                        // The thumbnail is frame 0 read from the target on a transparent
                        // background, stored as lossless PNG under the name setInitGif looks up
                        // first.
                        Bitmap thumbBitmap = renderManager.getBitmap(context, target, 0,SHARE_GIF_VIEW_BG_COLOR, finalFloatTintColor);

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                        // Named from k, not key, so the name is "abcstw_0_thum" and not one with
                        // the version twice.
                        cacher.saveIS(isBm, GetThumFileName(k, version));

                        InputStream is = new ByteArrayInputStream(output.toByteArray());
                        cacher.saveIS(is, key);
                        // The path is read back from the cacher, so the view and the callbacks use
                        // the cacher's own location of the saved bytes.
                        temPath = cacher.getFilePathFromCache(key);
                        final String path = temPath;
                        // Decoding and cropping happen here on the render thread; only
                        // setImageBitmap is posted to the main thread.
                        if (isLittleSpeak) {

                            Bitmap b = BitmapFactory.decodeFile(path);
                            final Bitmap bitmap = imageCrop(b);
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (gifView != null)
                                        gifView.setImageBitmap(bitmap);
                                }
                            });
                        } else {
                            // View changes are posted to the main thread, the only thread Android
                            // lets touch views.
                            if (gifView != null)
                                MCThreadManager.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + path));
                                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setOldController(gifView.getController()).setUri("file://" + path).build();
                                        gifView.setController(controller);
                                    }
                                });
                        }

                    } else {
                        // Without a cacher the bytes exist only in memory: little speak decodes
                        // them directly, otherwise they go to a temporary file, and the reported
                        // path stays null.
                        final InputStream inTemp = new ByteArrayInputStream(output.toByteArray());
                        if (isLittleSpeak) {

                            Bitmap b = BitmapFactory.decodeStream(inTemp);
                            final Bitmap bi = imageCrop(b);

                            if (gifView != null)
                                MCThreadManager.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        gifView.setImageBitmap(bi);
                                    }
                                });
                        } else {
                            if (gifView != null)
                                MCThreadManager.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Without a cacher, every uncached render writes the one
                                        // file of its view. The file is written on the main thread
                                        // just before it is shown.
                                        String path2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TelreVan/temp/emoticon_temp" + System.identityHashCode(gifView) + ".gif";
                                        File file = new File(path2);

                                        inputstreamtofile(inTemp, file);


                                        Fresco.getImagePipeline().evictFromCache(Uri.fromFile(file));

                                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setOldController(gifView.getController()).setUri(Uri.fromFile(file)).build();
                                        gifView.setController(controller);
                                    }
                                });
                        }
                    }
                } else {
                    // Cache hit: the same display rules apply, reading the stored file instead of
                    // fresh bytes.
                    if (isLittleSpeak) {
                        Bitmap b = BitmapFactory.decodeFile(temPath);
                        final Bitmap bi = imageCrop(b);
                        if (gifView != null)
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    gifView.setImageBitmap(bi);
                                }
                            });
                    } else {
                        if (gifView != null) {
                            final String path = temPath;
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + path));
                                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setOldController(gifView.getController()).setUri("file://" + path).build();
                                    gifView.setController(controller);
                                }
                            });
                        }
                    }
                }

                // Null when no cacher was set. It is posted after any view update, and the main
                // handler runs posts in order, so listeners see the view already bound.
                final String resultPath = temPath;
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (onRenderSuccess != null)
                            onRenderSuccess.onRenderSuccess();
                        if (onRenderSuccessPath != null) {
                            onRenderSuccessPath.onRenderSuccess(resultPath);
                        }

                    }
                });

            }
        });

    }

    /**
     * Same flow as addGifViewToRender for home renders, keyed as id plus optional "s" plus
     * "_home", with no version and no thumbnail. Output type comes from the caricatureBean field:
     * resourceTypeId 1 gives a single JPEG frame, any other value an animated GIF.
     */
    public void addGifViewToRenderHome(final RenderManager renderManager,
                                   final FileCacher cacher,
                                   final BaseHeadManager headManager,
                                   final HeadInfoBean headInfoBean,
                                   final SimpleDraweeView gifView,
                                   String resPath,
                                   final boolean isBuiltIn,
                                   final boolean isSmall,
                                   final boolean isLittleSpeak,
                                   RandomCaricatureResult.RandomCaricatureBean bean

    ) {
        if (isCancel) return;
        final float[] finalFloatTintColor = RenderColorManager.tint_color_gif;

        final float[] backgroundFinal = isTransparent?SHARE_GIF_VIEW_BG_COLOR:SHARE_GIF_VIEW_WHITE_BG_COLOR;
        renderRunalbe = RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext context, GLRenderTarget target) {
                if (isCancel) return;
                String k = resourceID;
                if (isSmall) k += small_gif_pix;
                String key = k + "_home";
                String temPath = null;
                if (cacher != null)
                    temPath = cacher.getFilePathFromCache(key);

                MCGifPlayer.Build(gifView);
                if (temPath == null) {
                    boolean isColor = DataUtil.isColor(resourceID);
                    final Animation animation = changeAnim(renderManager, headManager, headInfoBean, resPath, isBuiltIn, isColor);
                    final ByteArrayOutputStream output = new ByteArrayOutputStream();

                    Bitmap logoBitmap = null;
                    // Home renders use a different watermark drawable, and the logo reaches the
                    // GIF encoder whenever it was decoded.
                    if (hasWaterMark&&!isTransparent)
                        logoBitmap = BitmapFactory.decodeResource(GifRender.this.context.getResources(), R.drawable.mojipop_shuiyin_comic_icon);

                    // Type 1 is a still: frame 0 on the chosen background is encoded as JPEG at
                    // quality 100, and JPEG stores no alpha channel.
                    if(caricatureBean.resourceTypeId==1){
                        Bitmap b= renderManager.getBitmap(context, target, 0,backgroundFinal, finalFloatTintColor);
                        if(isSmall){
                            Bitmap b2;
                            // Small stills are enlarged by 1.6129032 before the watermark is
                            // drawn, so 100x100 becomes 161x161.
                            int w = (int)(b.getWidth()*1.6129032f);
                            int h = (int)(b.getHeight()*1.6129032f);
                            b2=Bitmap.createScaledBitmap(b,w,h,true);
                            b.recycle();
                            if(logoBitmap!=null){
                                Canvas canvas = new Canvas(b2);
                                Bitmap logo =logoBitmap;
                                Matrix matrix = new Matrix();

                                // The logo is stretched to 200x66 pixels and pinned to the
                                // bottom-left corner; for an image 161 pixels high its top lands
                                // at y 95.
                                matrix.postScale(200f/logo.getWidth(), 66f/logo.getHeight(), 0f, 0f);
                                int logoLeft,logoTop;
                                logoLeft = 0;
                                logoTop = b2.getHeight()-66-0;

                                matrix.postTranslate(logoLeft, logoTop);
                                if(infoLogoPaint==null){
                                    infoLogoPaint = new Paint();
                                    infoLogoPaint.setFilterBitmap(true);
                                }
                                canvas.drawBitmap(logo, matrix, infoLogoPaint);
                            }

                            b2.compress(Bitmap.CompressFormat.JPEG, 100, output);
                            b2.recycle();
                        }else{
                            b.compress(Bitmap.CompressFormat.JPEG, 100, output);
                            b.recycle();
                        }
                    } else {
                        animation.toGIF(context, backgroundFinal, RenderColorManager.boder_color_gif,
                                finalFloatTintColor, target, output,isTransparent, logoBitmap, logoBitmap != null);
                    }

                    // Freed after the still or GIF path; the still path has already drawn it onto
                    // the canvas by this point.
                    if (logoBitmap != null)
                        logoBitmap.recycle();


                    // With a cacher, the JPEG or GIF bytes are saved under the home key and bound
                    // from the cache path.
                    if (cacher != null) {
                        InputStream is = new ByteArrayInputStream(output.toByteArray());
                        cacher.saveIS(is, key);
                        temPath = cacher.getFilePathFromCache(key);
                        final String path = temPath;
                        if (gifView != null)
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + path));
                                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setOldController(gifView.getController()).setUri("file://" + path).build();
                                    gifView.setController(controller);
                                }
                            });

                    } else {
                        // Without a cacher, the bytes are written to the per-view temporary file
                        // on the main thread and shown from there, and the reported path stays
                        // null.
                        final InputStream inTemp = new ByteArrayInputStream(output.toByteArray());
                        if (gifView != null)
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    String path2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TelreVan/temp/emoticon_temp" + System.identityHashCode(gifView) + ".gif";
                                    File file = new File(path2);

                                    inputstreamtofile(inTemp, file);


                                    Fresco.getImagePipeline().evictFromCache(Uri.fromFile(file));

                                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setOldController(gifView.getController()).setUri(Uri.fromFile(file)).build();
                                    gifView.setController(controller);
                                }
                            });
                    }
                } else {
                    if (gifView != null) {
                        final String path = temPath;
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + path));
                                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setOldController(gifView.getController()).setUri("file://" + path).build();
                                gifView.setController(controller);
                            }
                        });
                    }
                }

                final String resultPath = temPath;
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (onRenderSuccess != null)
                            onRenderSuccess.onRenderSuccess();
                        if (onRenderSuccessPath != null) {
                            onRenderSuccessPath.onRenderSuccess(resultPath);
                        }

                    }
                });

            }
        });

    }

    private Animation changeAnim(RenderManager renderManager, BaseHeadManager headManager,
                                 HeadInfoBean headInfoBean, String resPath, boolean isBuiltIn, boolean isColor) {
        //设置动作包
        final Animation animation;
        // A built-in template is read as an asset, anything else as an absolute file path; the
        // returned animation is the one the encoders use.
        if (isBuiltIn) {
            animation = renderManager.setAnimationResAsset(resPath);
        } else {
            animation = renderManager.setAnimationResAbsPath(resPath);
        }
        //获取mc 模版中使用的头部名称重复时的情况
        String[] headStrs = BaseHeadManager.GetHeadStrs(animation);
        //遍历头部设置数据
        for (int i = 0; i < headStrs.length; i++) {
            String headStr = headStrs[i];
            // Every head slot the template names gets the same head; with no headInfoBean no head
            // is loaded.
            if (headInfoBean != null) {
                loadHead(renderManager, headManager, headInfoBean, headStr);
            }
        }
        // Called after the heads are set, with the color flag from DataUtil.isColor.
        renderManager.configAnimation(isColor);

        return animation;
    }

    /**
     * 配置渲染的头
     *
     * @param instanceID    头部在动画中的标识用于用于区分动画中使用头部的名称重复时的情况
     */
    public void loadHead(RenderManager renderManager, BaseHeadManager
            headManager, HeadInfoBean headInfoBean, String instanceID) {
        // A head already loaded under this UID is only rebound to the new slot name; this method
        // applies transforms and attachments only on first load.
        if (renderManager.isHeadLoaded(headInfoBean.headUID)) {
            renderManager.replaceLoadedHead(headInfoBean.headUID, instanceID);
            return;
        }
        renderManager.setHeadSrc(headManager.getFaceItem(headInfoBean.headUID), headInfoBean.headUID, instanceID);
        //更新face参数
        Map<String, Matrix> miniParams = MatrixObject.CreateMap(headInfoBean.mcgetTransMap4CurrectHeadType());
        // Transforms come from the head's current type, and an empty map skips setHeadTrans.
        if (!miniParams.isEmpty())
            renderManager.setHeadTrans(miniParams, headInfoBean.headUID);
        renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, headInfoBean.headUID, true);
        renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, headInfoBean.headUID, false);
    }


    /**
     * The flag stops renders that have not yet passed their checks, the queued job is removed from
     * the render thread, and any player is stopped. A job already encoding still finishes and
     * posts its callbacks, and a download in progress still completes but its render returns
     * early.
     */
    public void cancel() {
        isCancel = true;
        if (renderRunalbe != null)
            RenderThread.CreateInstance().cancelRunnable(renderRunalbe);
        if (gifPlayer != null)
            gifPlayer.cancel();
    }

    /**
     * Keeps the middle of the frame: 28.4% off each side, 16.45% off the top and 25% off the
     * bottom, then fades the bottom rows. Example: 1000x1000 gives x 284, y 164 and size 432x585.
     * Null input returns null.
     */
    private Bitmap imageCrop(Bitmap b) {
        if (b == null) return null;
        int w = b.getWidth(); // 得到图片的宽，高
        int h = b.getHeight();
        int retX = (int) (w * 0.284f);//基于原图，取裁剪区域左上角x坐标
        int retY = (int) (h * 0.1645f);
        int nw = (int) (w - w * 0.284f - w * 0.284f);
        int nh = (int) (h - h * 0.1645f - h * 0.25f);
        Bitmap bitmap = Bitmap.createBitmap(b, retX, retY, nw, nh, null, false);
        return getTransparentBitmap(bitmap);
    }

    /**
     * Fades the bottom 6% of rows from alpha 255 down to almost 0, lowering by 100/fadeRows
     * percent per row. Example: height 585 gives 35 fade rows from row 550; row 550 gets 255, and
     * row 584 gets (int)(100 - 34*2.857) = 2, so 2*255/100 = 5.
     */
    public static Bitmap getTransparentBitmap(Bitmap sourceImg) {
        int[] argb = new int[sourceImg.getWidth()
                * sourceImg.getHeight()];
        int argbFade[] = new int[(int) (sourceImg.getHeight() * 0.06f)
                * sourceImg.getWidth()];
        sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0,
                sourceImg.getWidth(), sourceImg.getHeight());// 获得图片的ARGB值
        int from = sourceImg.getHeight() - (int) (sourceImg.getHeight() * 0.06f);
        float coeff = 100.0f / (int) (sourceImg.getHeight() * 0.06f);

        // The loop starts at the first pixel of the fade rows, so the row check always holds.
        // Below 17 rows there are no fade rows, and the division by zero only gives an infinite
        // float that is never used.
        for (int i = argb.length - argbFade.length; i < argb.length; i++) {
            int gradHeight = i / sourceImg.getWidth();
            int distance = gradHeight - from;
            int alpha = Color.alpha(argb[i]);
            // Fully transparent pixels stay transparent; any other pixel's own alpha is replaced
            // by the gradient value.
            if (gradHeight >= from && alpha != 0) {
                int cof = (int) (100 - coeff * distance);
                alpha = cof * 255 / 100;
                int rgb = alpha << 24 | (argb[i] & 0xFFFFFF);
                argb[i] = rgb;
            }
        }
        // Returns a new ARGB_8888 bitmap built from the edited pixel array; the source bitmap's
        // pixels are not changed.
        sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(),
                sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        return sourceImg;
    }

    /**
     * Copies the stream into the file in 8 KB chunks after creating parent folders, then closes
     * both streams. An IOException is only printed, and callers go on to show whatever file is
     * there.
     */
    public void inputstreamtofile(InputStream ins,File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null)
                parent.mkdirs();
            OutputStream os = new FileOutputStream(file);
            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            while((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.close();
            ins.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private OnRenderSuccess onRenderSuccess;
    private OnRenderFail onRenderFail;
    private OnRenderSuccessPath onRenderSuccessPath;

    /**
     * Collects settings for one GifRender. isSmall defaults to true, so a big output must be asked
     * for with isSmaill(false).
     */
    public static class Builder {

        private boolean isSmall = true;
        private boolean isLittleSpeak = false;
        private boolean hasWaterMark;
        private boolean isTransparent;

        private Context context;
        private String resourceID;
        private MaterialBean eBean;
        private RandomCaricatureResult.RandomCaricatureBean caricatureBean;
        private RenderManager renderManager;
        private BaseHeadManager headManager;
        private BaseDataManager dataManager;
        private HeadInfoBean headInfoBean;
        private SimpleDraweeView gifView;
        private FileCacher cacher;

        private OnRenderSuccess onRenderSuccess;
        private OnRenderFail onRenderFail;
        private OnRenderSuccessPath onRenderSuccessPath;
        private String fromType;
        private boolean isWebP;

        /**
         * fromType and the three managers are needed: renderGif and renderGifHome fail without the
         * managers, and addGifViewToRender calls equals on fromType.
         */
        public Builder(String fromType, RenderManager renderManager, BaseHeadManager headManager, BaseDataManager dataManager) {
            this.renderManager = renderManager;
            this.headManager = headManager;
            this.dataManager = dataManager;
            this.fromType = fromType;
        }

        public Builder setOnRenderFail(OnRenderFail onRenderFail) {
            this.onRenderFail = onRenderFail;
            return this;
        }

        public Builder setOnRenderSuccess(OnRenderSuccess onRenderSuccess) {
            this.onRenderSuccess = onRenderSuccess;
            return this;
        }

        public Builder setOnRenderSuccessPath(OnRenderSuccessPath onRenderSuccessPath) {
            this.onRenderSuccessPath = onRenderSuccessPath;
            return this;
        }

        public GifRender build() {
            GifRender render = new GifRender();
            render.onRenderSuccess = onRenderSuccess;
            render.onRenderSuccessPath = onRenderSuccessPath;
            render.onRenderFail = onRenderFail;


            render.renderManager = renderManager;
            render.headManager = headManager;
            render.dataManager = dataManager;
            render.cacher = this.cacher;

            render.headInfoBean = headInfoBean;
            render.gifView = gifView;

            render.eBean = eBean;
            render.isSmall = isSmall;
            render.isLittleSpeak = isLittleSpeak;
            render.fromType = fromType;
            render.hasWaterMark = hasWaterMark;
            render.isTransparent = isTransparent;
            render.isWebP = isWebP;


            // An explicit context wins; otherwise the view's context is used.
            if (context == null && gifView != null)
                render.context = gifView.getContext();
            else
                render.context = context;
            // Id precedence: an explicit id first, then eBean.resID, then
            // caricatureBean.resourceCode. With both beans set and no id, the caricature code wins
            // because it is applied last.
            if (resourceID == null && eBean != null)
                render.resourceID = eBean.resID;
            else
                render.resourceID = resourceID;
            // The view carries its render under this tag, so code that holds only the view can
            // reach the render.
            if (gifView != null)
                gifView.setTag(R.id.MC_GIF_RENDER_TAG, render);

            render.caricatureBean = caricatureBean;
            if (resourceID == null && caricatureBean != null)
                render.resourceID = caricatureBean.resourceCode;

            return render;
        }

        public Builder setHasWaterMark(boolean hasWaterMark) {
            this.hasWaterMark = hasWaterMark;
            return this;
        }

        public Builder setCaricatureBean(RandomCaricatureResult.RandomCaricatureBean caricatureBean) {
            this.caricatureBean = caricatureBean;
            return this;
        }

        public Builder setIsWebP(boolean isWebP) {
            this.isWebP = isWebP;
            return this;
        }

        public Builder setIsTransparent(boolean isTransparent) {
            this.isTransparent = isTransparent;
            return this;
        }

        /**
         * Despite its name, this overload sets the target view, the same as setGifView.
         */
        public Builder setHeadInfo(SimpleDraweeView gifView) {
            this.gifView = gifView;
            return this;
        }

        public Builder setHeadInfo(HeadInfoBean headInfoBean) {
            this.headInfoBean = headInfoBean;
            return this;
        }

        public Builder setBean(MaterialBean eBean) {
            this.eBean = eBean;
            return this;
        }

        public Builder setResourceID(String resourceID) {
            this.resourceID = resourceID;
            return this;
        }

        public Builder isSmaill(boolean isSmall) {
            this.isSmall = isSmall;
            return this;
        }

        public Builder isLittleSpeak(boolean isLittleSpeak) {
            this.isLittleSpeak = isLittleSpeak;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCacher(FileCacher cacher) {
            this.cacher = cacher;
            return this;
        }

        public Builder setGifView(SimpleDraweeView gifView) {
            this.gifView = gifView;
            return this;
        }
    }

}
