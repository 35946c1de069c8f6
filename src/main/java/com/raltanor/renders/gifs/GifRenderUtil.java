/*
 * Prepares GIF rendering for a SimpleDraweeView and looks up cached GIF frame files.
 * RenderGifBuild cancels any render still tied to the view before returning a new
 * GifRender.Builder bound to that view. GetCachedGifFile maps a cache name and frame index to a
 * stored file path.
 */
package com.raltanor.renders.gifs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.R;
import com.raltanor.renders.RenderManager;

/**
 * 请勿混淆,切记注意!!!
 * 录制GIF的工具类
 */
public class GifRenderUtil {
    /**
     * 渲染GIF
     * 1.先Cancel掉之前那个在渲染的RenderTask
     * 2.设置GIF view
     */
    public static GifRender.Builder RenderGifBuild(final String gifCacheName, RenderManager renderManager, BaseHeadManager headManager, BaseDataManager datamanger,final SimpleDraweeView imageView){
        // The previous GifRender is found through the view's tag under MC_GIF_RENDER_TAG. A null
        // view skips both the cancel and setGifView, so the builder is returned with no view
        // attached.
        if (imageView!=null){
            final GifRender gifRender = (GifRender)imageView.getTag(R.id.MC_GIF_RENDER_TAG);
             if (gifRender!=null){
                gifRender.cancel();
            }
        }
        GifRender.Builder result = new GifRender.Builder(gifCacheName,renderManager,headManager,datamanger);
        if (imageView!=null){
            result.setGifView(imageView);
        }
        return result;
    }

    /**
     * Returns the cached file path for the given name and frame index, or null.
     */
    public static String GetCachedGifFile(FileCacher fileCacher,String cacheName,int index){
        // The cache key is the name, an underscore and the index. For example, cacheName "smile"
        // with index 3 looks up "smile_3". With no FileCacher the result is null.
        String _tmpGifCacheName = cacheName+"_"+index;
        if (fileCacher!=null){
            return fileCacher.getFilePathFromCache(_tmpGifCacheName);
        }
        return null;
    }
}
