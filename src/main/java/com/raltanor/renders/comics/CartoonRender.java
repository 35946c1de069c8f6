/*
 * Produces a comic image for one resource ID and delivers it to an ImageView, a success callback,
 * or both. renderComic first tries a cached bitmap, then a cached resource list, and otherwise
 * asks the data manager for the resource list. doGetResFile turns that list into a local data
 * path, and addCoimcToRender queues a job on the shared RenderThread. That job loads the
 * animation, binds heads chosen by the delegate, draws frame 0, caches it as a PNG and posts the
 * results to the main thread. The volatile isCancel flag is shared by the caller, async and render
 * threads, and every stage checks it.
 */
package com.raltanor.renders.comics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.R;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.comics.listeners.OnGetHeadListDegelate;
import com.raltanor.renders.comics.listeners.OnRenderFail;
import com.raltanor.renders.comics.listeners.OnRenderSuccess;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 漫画渲染
 */

public class CartoonRender {
    /**
     * Target view for the finished bitmap; build() also tags it with this renderer under
     * R.id.MC_GIF_RENDER_TAG.
     */
    private ImageView imageView;
    private float[] bgColor;
    private float[] tintColor;
    private String resourceID;
    private Context context;

    private FileCacher cacher;
    private RenderManager renderManager;
    private BaseHeadManager headManager;
    private BaseDataManager dataManager;

    private OnRenderSuccess onRenderSuccess;
    private OnRenderFail onRenderFail;
    private OnGetHeadListDegelate onGetHeadListDegelate;

    /**
     * The constructor takes only the three managers and defaults both colors to
     * RenderColorManager's anim palette. renderComic also needs a context and an
     * OnGetHeadListDegelate, or it reports failure.
     */
    public static class Builder {
        private ImageView imageView;
        private List<String> heads;
        private float[] bgColor;
        private float[] tintColor;
        private boolean isSmall = true;

        private String resourceID;
        private RenderManager renderManager;
        private BaseHeadManager headManager;
        private BaseDataManager dataManager;
        private OnRenderSuccess onRenderSuccess;
        private OnRenderFail onRenderFail;
        private Context context;
        private FileCacher cacher;
        private OnGetHeadListDegelate onGetHeadListDegelate;

        public Builder(RenderManager renderManager, BaseHeadManager headManager, BaseDataManager dataManager) {
            this.renderManager = renderManager;
            this.headManager = headManager;
            this.dataManager = dataManager;
            bgColor = RenderColorManager.bg_color_anim;
            tintColor = RenderColorManager.tint_color_anim;
        }

        public Builder setOnRenderFail(OnRenderFail onRenderFail) {
            this.onRenderFail = onRenderFail;
            return this;
        }

        public Builder setOnRenderSuccess(OnRenderSuccess onRenderSuccess) {
            this.onRenderSuccess = onRenderSuccess;
            return this;
        }

        public Builder setOnGetHeadListDegelate(OnGetHeadListDegelate onGetHeadListDegelate) {
            this.onGetHeadListDegelate = onGetHeadListDegelate;
            return this;
        }

        /**
         * The context falls back to the image view's own context only when none was set, so the
         * view is enough to supply it. If both are null, renderComic will fail.
         */
        public CartoonRender build() {
            CartoonRender cartoonRender = new CartoonRender();
            cartoonRender.onRenderSuccess = this.onRenderSuccess;
            cartoonRender.onRenderFail = this.onRenderFail;
            cartoonRender.renderManager = this.renderManager;
            cartoonRender.headManager = this.headManager;
            cartoonRender.dataManager = this.dataManager;
            cartoonRender.cacher = this.cacher;
            cartoonRender.onGetHeadListDegelate = this.onGetHeadListDegelate;
            cartoonRender.imageView = imageView;

            cartoonRender.bgColor = bgColor;
            cartoonRender.tintColor = tintColor;
            if (context == null && imageView != null) {
                cartoonRender.context = imageView.getContext();
            } else {
                cartoonRender.context = this.context;
            }

            cartoonRender.resourceID = this.resourceID;
            if (imageView != null) {
                imageView.setTag(R.id.MC_GIF_RENDER_TAG, cartoonRender);
            }
            return cartoonRender;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setHeadInfos(List<String> heads) {
            this.heads = heads;
            return this;
        }

        public Builder setResourceID(String resourceID) {
            this.resourceID = resourceID;
            return this;
        }

        public Builder bgColor(float[] bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder tintColor(float[] tintColor) {
            this.tintColor = tintColor;
            return this;
        }

        public Builder isSmaill(boolean isSmall) {
            this.isSmall = isSmall;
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
    }

    /**
     * Entry point; callers may invoke it from any thread, and each outcome ends in a posted
     * success, a callFail, or a silent return after cancel.
     */
    public void renderComic() {

        // Missing dependencies are reported through callFail rather than by throwing, so a caller
        // without a fail listener sees nothing.
        if (renderManager == null || headManager == null || dataManager == null
                || onGetHeadListDegelate == null || context == null) {
            callFail();
            return;
        }

        // A cancelled render returns without calling either listener.
        if (isCancel) {
            return;
        }

        final String comicId = resourceID;
        // The bitmap cache is read here only on the main thread with a view, because setInitComic
        // writes to the view. On a miss it clears the view and the code falls through to a full
        // render.
        if (MCThreadManager.isMainThread() && imageView != null) {
            Bitmap bitmap = setInitComic(comicId);
            if (bitmap != null) {
                if (onRenderSuccess != null) {
                    onRenderSuccess.onRenderSuccess(bitmap);
                } else {
                    //释放
                    if (imageView == null) {
                        bitmap.recycle();
                    }
                }
                return;
            }

        }
        List<String> headInfos = new ArrayList<>();
        headInfos.add(resourceID);
        // The key for the cached resource list is separate from the bitmap key, which is the bare
        // ID; for an ID of "42" the list is stored as "resLst_42" and the bitmap as "42".
        final String resKey = "resLst_" + resourceID;
        if (cacher != null) {
            String runtimeCache = cacher.getFilePathFromCache(resKey);
            // A cached list is parsed and processed synchronously on the calling thread. If its
            // file has gone, the exception is logged and the network path below is used instead.
            if (runtimeCache != null) {
                try {
                    ResourceLst fromFile = Util.parseObject(new FileInputStream(runtimeCache), ResourceLst.class);
                    doGetResFile(fromFile);
                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        final long start = System.currentTimeMillis();
        dataManager.getResourceInfos(context, headInfos, new OnGetResourceInfosListener() {
            @Override
            public void OnSuccess(List<ResourceLst> resList) {
                Print.i("aaa", "漫画素材编号：" + resourceID + " 下载时间：" + (System.currentTimeMillis() - start));
                // Only the first entry is used, since exactly one ID was requested; an empty reply
                // counts as failure.
                if (resList.isEmpty()) {
                    callFail();
                    return;
                }
                final ResourceLst resourceLst = resList.get(0);
                try {
                    // Saving the list lets the next call take the cache branch above. A failed
                    // save is logged and does not stop the render.
                    cacher.saveIS(new ByteArrayInputStream(Util.toJSONString(resourceLst).getBytes()), resKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Resolving the data file is posted to the async thread rather than run inside the
                // listener callback.
                MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        doGetResFile(resourceLst);
                    }
                });
            }

            @Override
            public void OnFaild(ServerErrorTypes serverErrorTypes) {
                callFail();
            }
        });
    }

    /**
     * Builds a MaterialBean from the list's name, version and both source paths, then asks the
     * data manager for the local file. A null path means the data is not available and ends in
     * callFail; otherwise the file and the list's header entries go to the render queue.
     */
    private void doGetResFile(ResourceLst resourceLst) {
        MaterialBean materialModel = new MaterialBean();
        materialModel.resID = resourceLst.Name;
        materialModel.version = resourceLst.Version;
        materialModel.materialColorPath = dataManager.realDataPath(resourceLst.ColorSourcePath);
        materialModel.materialBlackPath = dataManager.realDataPath(resourceLst.BlackSourcePath);
        String filePath = dataManager.getDataPathById(context, materialModel,
                false, DataUtil.isColor(resourceLst.Name), true, null);
        if (filePath == null) {
            callFail();
            return;
        }
        addCoimcToRender(renderManager, cacher, headManager, filePath, false, resourceLst.ContentExtend.Header);
    }

    /**
     * Looks up the finished bitmap by comic ID. If the file is unreadable, decodeFile yields null,
     * the view is cleared, and the caller renders instead.
     */
    private Bitmap setInitComic(String comicId) {
        String comicPath = null;
        if (cacher != null) {
            comicPath = cacher.getFilePathFromCache(comicId);
        }
        Bitmap bitmap = null;
        if (comicPath != null) {
            bitmap = BitmapFactory.decodeFile(comicPath);
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            if (imageView != null) {
                imageView.setImageBitmap(null);
            }
        }
        return bitmap;
    }

    /**
     * A no-op when no fail listener was given.
     */
    private void callFail() {
        if (onRenderFail != null) {
            onRenderFail.onRenderFaild();
        }
    }

    /**
     * The most recent job handed to RenderThread, kept so cancel can withdraw it before it runs.
     */
    private Runnable renderRunalbe;

    /**
     * Queues the work on the single RenderThread instance, which supplies the GL context and
     * render target. The method itself returns at once.
     */
    public void addCoimcToRender(final RenderManager renderManager
            , final FileCacher cacher
            , final BaseHeadManager headManager
            , final String resPath
            , final boolean isBuiltIn
            , final List<Header> headerList) {
        if (isCancel) {
            return;
        }

        renderRunalbe = RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
                long start = System.currentTimeMillis();
                // Checked again because cancel may come between queueing and running.
                if (isCancel)
                    return;

                final String resourceKey = resourceID;
                String cachedFilePath = null;
                // The bitmap cache is re-read inside the job, so a bitmap produced meanwhile by
                // another render of the same ID is decoded instead of drawn again.
                if (cacher != null) {
                    cachedFilePath = cacher.getFilePathFromCache(resourceKey);
                }
                Bitmap finalCachedBM = null;
                Print.i("aaa", "生成漫画1：" + (System.currentTimeMillis() - start));

                if (cachedFilePath == null) {
                    boolean isColor = DataUtil.isColor(resourceID);
                    // changeAnim replaces the shared animation and heads on renderManager, so it
                    // must finish before getBitmap and must run on the render thread.
                    changeAnim(renderManager, headManager, resPath, headerList, isBuiltIn, isColor);
                    Print.i("aaa", "生成漫画2：" + (System.currentTimeMillis() - start));
                    // Renders frame 0 with this instance's background and tint colors.
                    finalCachedBM = renderManager.getBitmap(glContext, glRenderTarget, 0, bgColor, tintColor);

                    if (cacher != null) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Stored as PNG under the bare resource ID, the same key setInitComic and
                        // the check above read, so later calls skip GL work.
                        finalCachedBM.compress(Bitmap.CompressFormat.PNG, 100, bos);
                        ByteArrayInputStream isBitmap = new ByteArrayInputStream(bos.toByteArray());
                        cacher.saveIS(isBitmap, resourceKey);
                        cachedFilePath = cacher.getFilePathFromCache(resourceKey);
                    }
                } else {
                    finalCachedBM = BitmapFactory.decodeFile(cachedFilePath);
                }
                Print.i("aaa", "生成漫画3：" + (System.currentTimeMillis() - start));
                if (imageView != null) {
                    final Bitmap finalViewBM = finalCachedBM;
                    // This job runs on the render thread, so view updates and the callback are
                    // posted to the main handler.
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(finalViewBM);
                        }
                    });
                }
                if (onRenderSuccess != null) {
                    final Bitmap finalCachedBM1 = finalCachedBM;
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onRenderSuccess.onRenderSuccess(finalCachedBM1);
                        }
                    });
                } else {
                    //check null if recycle
                    if (imageView == null) {
                        // Recycled only when nothing will receive it, which means no success
                        // listener and no view.
                        finalCachedBM.recycle();
                    }
                }
            }
        });
    }

    /**
     * Loads the animation from assets when isBuiltIn is set, and from an absolute path otherwise.
     * It reads the animation's head slot names and lets the delegate map them, together with the
     * resource's headers, to head IDs. Old heads are removed first so heads from an earlier render
     * do not carry over.
     */
    private Animation changeAnim(RenderManager renderManager, BaseHeadManager headManager, String resPath, List<Header> headerList, boolean isBuiltIn, boolean isColor) {
        Animation animation;
        if (isBuiltIn) {
            animation = renderManager.setAnimationResAsset(resPath);
        } else {
            animation = renderManager.setAnimationResAbsPath(resPath);
        }
        String[] headList = BaseHeadManager.GetHeadStrs(animation);
        List<String> temp = onGetHeadListDegelate.getHeadList(headList, headerList);
        renderManager.removeAllHeads();
        for (int i = 0; i < headList.length; i++) {
            // Slot i takes delegate ID i. With 3 slots and 2 IDs, the third slot stays empty, and
            // IDs the head manager does not know are skipped.
            if (temp.size() > i) {
                String headstr = headList[i];
                HeadInfoBean headinfo = headManager.getHeadInfoByID(temp.get(i));
                if (headinfo != null)
                    loadHead(renderManager, headManager, headinfo, headstr);
            }
        }
        // Configured after all heads are bound, using the color flag from the resource ID.
        renderManager.configAnimation(isColor);
        return animation;
    }

    /**
     * Sets the face source for the head's UID and applies transforms only when the map yields any.
     * Attachments are then set twice from the same map, once with the flag true and once with it
     * false.
     */
    public void loadHead(RenderManager renderManager, BaseHeadManager headManager, HeadInfoBean _headinfo, String _headType) {
        renderManager.setHeadSrc(headManager.getFaceItem(_headinfo.headUID), _headinfo.headUID, _headType);
        Map<String, Matrix> matrixMap = MatrixObject.CreateMap(_headinfo.transMap);
        if (!matrixMap.isEmpty())
            renderManager.setHeadTrans(matrixMap, _headinfo.headUID);
        renderManager.setHeadAttachmentsWithPath(_headinfo.attachmentMap, _headinfo.headUID, true);
        renderManager.setHeadAttachmentsWithPath(_headinfo.attachmentMap, _headinfo.headUID, false);
    }

    /**
     * Volatile because cancel writes it on the caller's thread while the async and render threads
     * read it.
     */
    private volatile boolean isCancel = false;

    /**
     * Sets the flag and removes the queued job. A job already running stops only at its next
     * cancel check, and one past those checks still delivers its bitmap.
     */
    public void cancel() {
        isCancel = true;
        if (renderRunalbe != null) {
            RenderThread.CreateInstance().cancelRunnable(renderRunalbe);
        }
    }
}
