package net.telrevan.aimee.emoticon.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.telrevan.aimee.R;
import net.telrevan.aimee.anewrequests.serverbeans.dailynew.DailyResource;
import net.telrevan.aimee.pay.billing.SubScriptionInfoUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.renderutils.SSRenderUtil;

/**
 * Render callback that saves an HD copy of the rendered file and then opens the share screen for
 * it.
 */
class DailyNewListFragment$7 implements SSRenderUtil.SSRenderUtilListener {

    DailyResource resource;
    View view;
    DailyNewListFragment fragment;

    @Override
    public void onRenderSuc(@NonNull String str) {
        // An empty path is ignored.
        if (!TextUtils.isEmpty(str)) {
            View view = this.view;
            String format = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String str2 = "_" + resource.getResourceCode() + "_hd";
            // Yields, for example, "MojiPop_<yyyyMMddHHmmss>_<code>_hd.jpg". Type 1 resources get
            // .jpg and all others get .gif.
            str2 = "MojiPop_" + format + str2 + (resource.getResourceTypeId() == 1 ? ".jpg" : ".gif");
            String str3 = Util.galleryHdDirPath + str2;
            File file = new File(Util.galleryHdDirPath);
            // The directory must exist before copyFile writes into it.
            if (!file.exists()) {
                file.mkdirs();
            }
            Util.copyFile(str, str3);
            new SystemBlackToast(fragment.activity, fragment.getResources().getString(R.string.content_saved_confirm));
            SharedPreferencesManager.getInstance().putBoolean(SubScriptionInfoUtil.INSTANCE.comicResId(resource.getResourceCode()), false);
            // Scanned so the saved file shows up in media listings.
            Util.scanMediaFile(str3, fragment.activity);
            Util.scanMediaDir(Util.rootDirPath, fragment.activity);
            fragment.openSavedShare(str3, resource, view);
        }
    }

    @Override
    public void onRenderFail() {
        new SystemBlackToast(fragment.activity, fragment.getResources().getString(R.string.camera_texture_save_failed));
        UIUtil.getInstance().dismissDialog();
    }
}
