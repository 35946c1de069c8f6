/*
 * On supported devices only, fetches render colour data through DataManager and, on success,
 * builds the skin manager from it and then initialises the colours of the "COLOR_BASE" render
 * instance.
 */
package net.telrevan.aimee.start.Util;

import android.content.Context;

import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.listeners.OnGetRenderColorListener;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.SkinManager;

import net.telrevan.aimee.changebody.operators.MCRenderClientProvider;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.utils.GetPhoneInfo;

public class InitLoader {
    public static void init(Context context) {
        if (GetPhoneInfo.isSupportedDevice()) {
            loadRenderColors(context);
        }
    }

    private static void loadRenderColors(final Context context) {
        DataManager.Inst(context).getRenderColorItems(context, new OnGetRenderColorListener() {
            @Override
            public void OnSuccess(SkinBean skinBean) {
                // SkinManager is created first, so the skin data exists before the render colours
                // are initialised.
                SkinManager.createIns(skinBean);
                RenderManager.CreateInstance("COLOR_BASE", context, MCRenderClientProvider.renderClientProvider).InitColor();
            }
        });
    }
}
