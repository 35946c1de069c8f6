/*
 * Turns an SSRenderBean into an image file in the emoticon GIF cache. render checks that cache
 * only when no head list is given. On a miss, or when a head list is given, it takes the source
 * resource from DataManager or downloads it on the async thread, then calls onFileReady.
 * onFileReady builds an SSRender with a logo, a comic width and the output flags, starts it, and
 * saves each result stream to the cache before posting the path to the main thread. cancelRender
 * and the running render share the cancelled flag and currentRender.
 */
package net.telrevan.renderutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.raltanor.datas.DataFileDownloader;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.ssrenders.SSRender;
import com.raltanor.renders.ssrenders.listeners.SSOnGifRenderListener;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.MCRenderClientProvider;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.data.MCClientProvider;

public class SSRenderManage {

    /**
     * Set only after onFileReady has started a render and null before that, so an earlier cancel
     * only sets cancelled.
     */
    public SSRender currentRender;
    /**
     * Once true, every later onFileReady on this instance returns before rendering; nothing in
     * this class sets it back to false.
     */
    public boolean cancelled;
    public static ArrayList<Map<String, Object>> pendingRenders = new ArrayList<Map<String, Object>>();

    /**
     * Protected, so only this package or subclasses can create instances.
     */
    protected SSRenderManage() {
    }

    /**
     * onThumOK can fire twice, once from the cache and once after rendering. Render results arrive
     * on the main thread, while cache hits arrive on the caller's thread.
     */
    public static interface SSRenderManageListener {
        public void onThumOK(String path);

        public void onSuccess(String path);

        public void onFail();
    }

    /**
     * Receives the source resource once it is available, whether built in or downloaded.
     */
    public static interface RenderFileResOKListener {
        public void onFileReady(FileInfo fileInfo);
    }

    /**
     * Reuses the RenderManager registered under CACHE_SURFACE_ID and creates it on first use. With
     * no head list, it asks HeadGenderFixUtil for one, passing HeadManager's current head count.
     * fileInfo is the source file path, and render passes the bean's gender as resId.
     */
    private SSRender.Builder createBuilder(Context context, @NonNull String fileInfo, String resId, ArrayList<HeadInfoBean> headInfoBeans, String color) {
        RenderManager renderManager = RenderManager.Instance("CACHE_SURFACE_ID");
        if (renderManager == null) {
            renderManager = RenderManager.CreateInstance("CACHE_SURFACE_ID", context, MCRenderClientProvider.renderClientProvider);
        }
        List<HeadInfoBean> headInfoBeanList;
        if (headInfoBeans != null) {
            headInfoBeanList = headInfoBeans;
        } else {
            int count = HeadManager.getInstance().getHeadInfos().size();
            headInfoBeanList = HeadGenderFixUtil.INSTANCE.fixHeadInfos(resId, count, 0);
        }
        return new SSRender.Builder(renderManager, HeadManager.getInstance(), headInfoBeanList, fileInfo, color);
    }

    /**
     * Before a render exists only the flag is set; onFileReady checks it and stops before building
     * anything.
     */
    public void cancelRender() {
        cancelled = true;
        if (currentRender != null) {
            currentRender.cancel();
        }
    }

    /**
     * 串一遍,获取downloadAddress和需要生成文件路径
     */
    public void render(final Context context, final SSRenderBean renderBean, final boolean isLarge, final boolean isAlphaPng, final boolean isLogoVisible, final boolean isAlphaWebp, final boolean settingBGColor, final SSRenderManageListener callback, ArrayList<HeadInfoBean> headInfoBeanLists) {
        // GIF beans use their GIF resource id and other beans their plain id; fileData feeds both
        // cache names and the resource path.
        String fileData = renderBean.isGif() ? renderBean.getGifResId() : renderBean.getResId();
        // The full result is looked up and later saved under this name; the util receives the
        // resource and every output flag.
        String finalName = SSRenderCachPathUtil.INSTANCE.getFinalName(fileData, isLarge, isAlphaPng, isAlphaWebp, isLogoVisible, settingBGColor);
        Print.d("sqc", "SSRenderManage  render: finalName is " + finalName);
        // The thumbnail name is made from fileData alone, without the output flags.
        String fileSmallName = SSRenderCachPathUtil.INSTANCE.getThumbName(fileData);
        FileCacher fileCacher;
        // Passing a head list skips both cache lookups, so the render always runs.
        if (headInfoBeanLists == null) {

            String cachedFilePath = null;
            String smallImagePath = null;
            fileCacher = FileCacher.getInstance(EmoticonGifCache.class, context, MCClientProvider.instance);
            if (fileCacher != null) {
                smallImagePath = fileCacher.getFilePathFromCache(fileSmallName);
            }
            // A cached thumbnail is reported at once, on the caller's thread, even when the full
            // image still has to be rendered.
            if (smallImagePath != null && callback != null) {
                callback.onThumOK(smallImagePath);
            }
            if (fileCacher != null) {
                cachedFilePath = fileCacher.getFilePathFromCache(finalName);
            }
            // A cached full image is returned only while isFirstLaunch is true; otherwise the code
            // falls through, renders again and saves under the same name.
            boolean cacheState = CrashApplicationLike.getInstance().isFirstLaunch;
            if (cachedFilePath != null && cacheState) {
                if (callback != null) {
                    Print.d("sqc", "SSRenderManage  render: cachedFilePath has value");
                    callback.onSuccess(cachedFilePath);
                }
                return;
            }
        }
        Print.d("sqc", "SSRenderManage  render: cachedFilePath has no value,need render");
        // The source resource id, chosen by size; the built-in lookup and the download both use
        // it.
        final String filePath = SSRenderCachPathUtil.INSTANCE.getResourceId(fileData, isLarge);
        final RenderFileResOKListener listener = new RenderFileResOKListener() {
            @Override
            public void onFileReady(FileInfo fileInfo) {
                // A cancel that arrived while the file was being fetched ends here with no
                // callback; cancelRender also stops any earlier currentRender.
                if (cancelled) {
                    cancelRender();
                    return;
                }
                final FileCacher fileCache = FileCacher.getInstance(EmoticonGifCache.class, context, MCClientProvider.instance);
                Bitmap logo = null;
                // Transparent PNG output gets no logo. Type 1 uses the comic icon, GIFs use that
                // icon scaled, and everything else uses the share watermark.
                if (isLogoVisible && !isAlphaPng) {
                    if (renderBean.getType() == 1) {
                        logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.mojipop_shuiyin_comic_icon);
                    } else if (renderBean.isGif()) {
                        logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.mojipop_shuiyin_comic_icon);
                        // Scales the icon to 80 percent in each direction, so for example a 100 by
                        // 50 pixel icon becomes 80 by 40.
                        Matrix matrix_ = new Matrix();
                        matrix_.postScale(80f / 100f, 80f / 100f);
                        logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix_, true);
                    } else {
                        logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_watermark110);
                    }
                }
                int comicwith = 0;
                // Only large type-1 renders set a comic width: 800 when the comic type is 1,
                // otherwise 496. Every other case passes 0.
                if (renderBean.getType() == 1 && isLarge) {
                    if (renderBean.getComicType() == 1) {
                        comicwith = 800;
                    } else {
                        comicwith = 496;
                    }
                }
                // Passes the bean's gender where createBuilder expects resId, along with the
                // caller's head list, which may be null.
                SSRender.Builder builder = createBuilder(context, fileInfo.filePath, renderBean.getGender(), headInfoBeanLists, renderBean.getColor());
                SSRender render = builder.setBuiltIn(fileInfo.isBuildin).setColor(DataUtil.isColor(renderBean.getColor())).setTransparent(isAlphaPng).setWebP(isAlphaWebp).setLogoBitmap(logo).
                          setComicWith(comicwith).setHasBG(settingBGColor).setRenderListener(new SSOnGifRenderListener() {
                    @Override
                    public void onFail() {
                        // Failures are posted to the main thread; when there is no callback they
                        // are dropped.
                        if (callback != null)
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFail();
                                }
                            });
                    }

                    @Override
                    public void onSuccess(InputStream gif) {
                        // Adding an empty string keeps finalName's text, or gives "null" when
                        // finalName is null.
                        String finalPath = "" + finalName;
                        Print.d("sqc", "SSRenderManage  onSuccess: render over ,cache path is " + finalPath);
                        // After saving, the path is read back from the cache; a null path counts
                        // as a failed render.
                        fileCache.saveIS(gif, finalPath);
                        final String cachedPath = fileCache.getFilePathFromCache(finalPath);
                        if(cachedPath==null){
                            this.onFail();
                            return;
                        }

                        if (callback != null)
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(cachedPath);
                                }
                            });
                    }

                    @Override
                    public void onSuccessThum(InputStream ins) {
                        String thumName = "" + fileSmallName;
                        fileCache.saveIS(ins, thumName);
                        final String thumPath = fileCache.getFilePathFromCache(thumName);
                        // A thumbnail that cannot be saved or read back reports onFail, the same
                        // signal a failed render gives.
                        if(thumPath==null){
                            this.onFail();
                            return;
                        }
                        if (callback != null)
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onThumOK(thumPath);
                                }
                            });
                    }
                }).build();
                // Type-1 still images go through rendComic; type-1 GIFs and all other types go
                // through rendGif.
                if (renderBean.getType() == 1) {
                    if (renderBean.isGif())
                    {
                        render.rendGif();
                    } else {
                        render.rendComic();
                    }
                } else {
                    render.rendGif();
                }
                // Assigned only after the render has started, so a cancel during startup only sets
                // the flag.
                currentRender = render;
            }
        };
        //从内嵌数据中直接拿到文件
        FileInfo fi = DataManager.Inst(context).getFileInfoById(context, "emoticon/", filePath, false, false);
        // Built-in data is rendered directly on the caller's thread. Otherwise the URL is chosen
        // by GIF and size (a large non-GIF bean, for example, uses getLargeUrl), and the download
        // runs on the async thread.
        if (fi == null || fi.filePath == null) {
            //如果没有内嵌数据 下载
            final String downloadAddress = renderBean.isGif() ? (isLarge ? renderBean.getGifLargeUrl() : renderBean.getGifSmallUrl()) : (isLarge ? renderBean.getLargeUrl() : renderBean.getSmallUrl());

            MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    FileCacher fileCacher = DataManager.Inst(context).getFileCacherById(context, "emoticon/", filePath, false, false);
                    // The resource id with _02 appended is passed to the downloader as its
                    // temporary path.
                    String tempPath = filePath + "_02";
                    // The same get-or-create step as createBuilder; the download uses the
                    // manager's OkHttp client.
                    RenderManager renderManager = RenderManager.Instance("CACHE_SURFACE_ID");
                    if (renderManager == null) {
                        renderManager = RenderManager.CreateInstance("CACHE_SURFACE_ID", context, MCRenderClientProvider.renderClientProvider);
                    }
                    DataFileDownloader downloader = new DataFileDownloader(context, downloadAddress, tempPath, 0, fileCacher, true, 30 * 1000,
                              renderManager.clientProvider.getOkHttpClient(), new FileDownloader.OnFileDownloadListener() {
                        @Override
                        public void onCanceled() {

                        }

                        @Override
                        public void downloaded(String path, String saved) {
                            // A failed save calls onFail directly on the downloader's callback
                            // thread instead of posting it to the main thread.
                            if (saved == null) {
                                if (callback != null)
                                    callback.onFail();
                            } else {
                                // A downloaded file is marked as not built in, and rendering
                                // starts from it on this same thread.
                                FileInfo finfo = new FileInfo();
                                finfo.filePath = saved;
                                finfo.isBuildin = false;
                                listener.onFileReady(finfo);
                            }
                        }

                        @Override
                        public void onDownloadSlow() {

                        }
                    });
                    downloader.startDownload(filePath);
                }
            });

        } else {
            //如果有文件，直接渲染
            listener.onFileReady(fi);
        }
    }
}
