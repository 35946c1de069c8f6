/*
 * Fetches a hot patch and hands it to Tinker. loadPatchUrl has to run first: it takes a URL from
 * remote or default config under a key built from the channel name and keeps it in a static field.
 * downloadPatch then fetches that URL through the hot-patch file cache unless it equals the last
 * recorded one, and on success records it and installs the file.
 */
package net.telrevan.aimee.crash;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.HotPatchCache;
import com.raltanor.datas.utils.FileDownloader;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import net.telrevan.aimee.data.MCClientProvider;
import net.telrevan.config.SharedPreferencesManager;

import org.json.JSONObject;

public class UpgradeUtil {
    private static String patchUrl = null;
    public static void applyPatch(String path){
        // 调用Tinker的API方法，传入补丁包存放的路径
        TinkerInstaller.onReceiveUpgradePatch(CrashApplicationLike.getAppContext(), path);
    }

    public static void downloadPatch(Activity context){
        String lastUrl = SharedPreferencesManager.getInstance().getString("LAST_PATCH_PATH", null);
        // 判断该补丁是否已经下载过
        if(lastUrl!=null && lastUrl.equals(patchUrl)){
            return;
        }

        if(patchUrl==null)
            return;

        FileCacher cacher = FileCacher.getInstance(HotPatchCache.class, context, MCClientProvider.instance);
        FileDownloader downloader = new FileDownloader(context, patchUrl, cacher, true, MCClientProvider.instance.getOkHttpClient(), new FileDownloader.OnFileDownloadListener() {
            @Override
            public void downloaded(String url, String file) {
                // Without a file nothing is recorded, so the same URL is tried again on the next
                // call.
                if(file!=null) {
                    SharedPreferencesManager.getInstance().putString("LAST_PATCH_PATH", patchUrl);
                    applyPatch(file);
                }
            }
        });
        downloader.startDownload();
    }

    public static void loadPatchUrl(JSONObject json, JSONObject defaultJson){
        // A null channel name is concatenated as the text null.
        String key = "upgrade_patch_url_432_"+getChannelName();
        readPatchUrl(key, json, defaultJson);
    }

    /**
     * Takes the value from json, falling back to defaultJson when json is null, lacks the key or
     * throws; if the fallback also throws, the error is logged and the earlier patchUrl is kept.
     */
    private static void readPatchUrl(final String key, JSONObject json, JSONObject defaultJson){
        try{
            String value = null;
            try {
                if(json!=null)
                    value = json.getString(key);
            }catch (Exception e){
                value = defaultJson.getString(key);
                e.printStackTrace();
            }
            if(value==null)
                value = defaultJson.getString(key);

            if(value!=null) {
                patchUrl = value;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getChannelName() {
        try {
            Context ctx = CrashApplicationLike.getAppContext();
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A missing meta-data bundle or entry throws, is logged and yields null.
            Object channelPropertyObj = appInfo.metaData.get("UMENG_CHANNEL_VALUE");
            return channelPropertyObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
