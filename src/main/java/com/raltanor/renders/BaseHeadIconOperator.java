/*
 * Renders animations off screen through one cached RenderManager to build head icons.
 * initCacheView must run before cacheHeadAnim, because it creates that RenderManager under a fixed
 * cache key. cacheHeadAnim loads an animation, reads the head slots it declares, clears earlier
 * head mappings and loads one head into every slot before configuring the animation, taking head
 * data from the provider's head manager.
 */
package com.raltanor.renders;

import android.app.Activity;
import android.graphics.Matrix;

import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;

import java.util.Map;

public abstract class BaseHeadIconOperator {
    protected abstract BaseClientProvider clientProvider();


    public RenderManager cacheRenderManager;
    private static final String CACHE_SURFACE_ICON_OPERATOR = "CACHE_SURFACE_ICON_OPERATOR";

    /**
     * 初始化"缓存用"渲染, 用以生成头像列表的Icon/生成抠图Icon
     */
    public void initCacheView(Activity activity, final OnIconUpdatedCallback callback) {
        cacheRenderManager = RenderManager.CreateInstance(CACHE_SURFACE_ICON_OPERATOR, activity,clientProvider());

        // The callback is handed to the render thread rather than called here, so the caller hears
        // back once that thread runs it.
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                callback.onFinished();
            }
        });
    }

    /**
     * 加载动画资源, 并为其中每个头部位置载入头像
     */
    public boolean cacheHeadAnim(String animResPath, boolean isAssetMode, boolean isAddHat, String headID) {
        String[] headStr;
        if (isAssetMode) {
            // Head slot paths come from the loaded animation; isAssetMode picks an asset path over
            // an absolute file path.
            headStr = BaseHeadManager.GetHeadStrs(cacheRenderManager.setAnimationResAsset(animResPath));
        } else {
            headStr = BaseHeadManager.GetHeadStrs(cacheRenderManager.setAnimationResAbsPath(animResPath));
        }
        //清除脸部分贴图
        cacheRenderManager.clearAllMappedHeadStr();

        for (String headStrPath : headStr) {
            // A failing slot is printed and skipped so the rest still load; the method returns
            // true either way.
            try {
                cacheLoadHead(headID, headStrPath, isAddHat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cacheRenderManager.configAnimation(isAddHat);
        return true;
    }

    /**
     * 缓存头像
     */
    private void cacheLoadHead(String headID, String headLocalPath, boolean isAddHat) {
        // A null ID maps the provider's default head, an ID already loaded is reused for this
        // slot, and any other ID is fetched with its transforms and attachments.
        if (headID == null) {
            cacheRenderManager.setHeadSrc(null, null, headLocalPath);
            cacheRenderManager.setHeadAttachmentsWithPath(clientProvider().headManager().getDefaultHead(), null, isAddHat);
        } else if (cacheRenderManager.isHeadLoaded(headID)) {
            cacheRenderManager.replaceLoadedHead(headID, headLocalPath);
        } else {
            FaceStoreItem faceStoreItem = clientProvider().headManager().getFaceItem(headID);
            HeadInfoBean headInfoBean = clientProvider().headManager().getHeadInfoByID(headID);
            cacheRenderManager.setHeadSrc(faceStoreItem, headID, headLocalPath);

            Map<String, Matrix> Tans = MatrixObject.CreateMap(headInfoBean.mcgetTransMap4CurrectHeadType());
            if (!Tans.isEmpty()) {
                cacheRenderManager.setHeadTrans(Tans, headID);
            }
            cacheRenderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, headID, isAddHat);
        }
    }

    public interface OnIconUpdatedCallback {
        void onFinished();
    }
}
