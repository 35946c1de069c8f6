package net.telrevan.aimee.data.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.utils.MCThreadManager;

import net.telrevan.aimee.data.DataManager;

/**
 * Icons of dressing materials for the grids.
 */
public class DataUIUtil {

    /**
     * Shows the material's icon in iconView once its file is local (downloaded when missing). The
     * view is tagged with the material id, so a view rebound to another material meanwhile keeps
     * its new icon.
     */
    public static void getIconAsyn(Context context, final MaterialBean bean, final IconLoadingView iconView) {
        iconView.setTag(bean.resID);
        DataManager.Inst(context).getDataPathById(context, bean, true, false, false, new OnGetDataPathListener() {
            @Override
            public void OnSuccess(String path) {
                if (path == null) return;
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) return;
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (bean.resID.equals(iconView.getTag())) {
                            iconView.setIcon(bitmap);
                        }
                    }
                });
            }

            @Override
            public void OnFaild() {
            }

            @Override
            public void onDownloadSlow() {
            }
        });
    }
}
