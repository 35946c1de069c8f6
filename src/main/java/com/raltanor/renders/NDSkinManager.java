/*
 * Keeps one shared NDSkinManager in a static field and sets its SkinBean in one of two ways:
 * directly, or from an asynchronous render-color request made on first access.
 */
package com.raltanor.renders;

import android.content.Context;

import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.listeners.OnGetRenderColorListener;

/**
 * 没有下载模型资源的主题管理器
 */
public class NDSkinManager extends BaseSkinManager {

    private static NDSkinManager manager;

    /**
     * Reuses the existing instance if there is one, but replaces its bean on every call.
     */
    public static NDSkinManager createIns(SkinBean skinBean){
        if(manager == null){
            manager = new NDSkinManager();
        }
        manager.setSkinBean(skinBean);
        return manager;
    }

    public static NDSkinManager ins(BaseDataManager dataManager, Context context){
        if(manager == null){
            manager = new NDSkinManager();
            // Only the call that creates the instance starts this request. Until OnSuccess runs,
            // the returned manager has no bean from it, and later calls return the same manager
            // without asking again.
            dataManager.getRenderColorItemsND(context, false, false, new OnGetRenderColorListener() {
                @Override
                public void OnSuccess(SkinBean model) {
                    manager.setSkinBean(model);
                }
            });
        }
        return manager;
    }
}
