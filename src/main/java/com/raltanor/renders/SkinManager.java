/*
 * Keeps one shared SkinManager whose SkinBean comes either from the data manager's callback or
 * directly from the caller.
 */
package com.raltanor.renders;

import android.content.Context;

import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.listeners.OnGetRenderColorListener;

public class SkinManager extends BaseSkinManager {


    private SkinManager() {
    }

    private static SkinManager manager;

    public static SkinManager ins(BaseDataManager baseDataManager, Context context) {
        if (manager == null) {
            manager = new SkinManager();
            // The bean arrives through the callback, so the manager returned below may not hold it
            // yet; the request runs only when the instance is first created.
            baseDataManager.getRenderColorItems(context, new OnGetRenderColorListener() {
                @Override
                public void OnSuccess(SkinBean skinBean) {
                    manager.setSkinBean(skinBean);
                }
            });
        }
        return manager;
    }

    public static SkinManager createIns(SkinBean skinBean) {
        if (manager == null) {
            manager = new SkinManager();
        }

        // Runs even when the instance already exists, replacing whatever bean it held.
        manager.setSkinBean(skinBean);

        return manager;
    }

    public static int skin_resource_id = -5;




}
