/*
 * Hands the render library everything it asks of the app through one shared static
 * BaseClientProvider: the app context, the own heads' HeadManager, skin and data managers built
 * over DataManager, the HTTP client, storage folders and the preference keys of the head order
 * lists. HeadManager returns this provider from clientProvider(), so its head files, such as the
 * beard picture saved under headResPath, follow these paths. Contacts' heads use their own
 * provider instead. Choosing heads for a scene and placing hair are handed on to HeadManagerUtil
 * and AgeManager.
 */
package net.telrevan.aimee.changebody.operators;

import android.content.Context;

import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.renders.BaseClientProvider;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.BaseSkinManager;
import com.raltanor.renders.SkinManager;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.util.List;

import net.telrevan.aimee.changebody.constanst.PathConstanst;
import net.telrevan.aimee.changebody.multiperson.AgeManager;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.utils.Util;
import net.telrevan.config.SharedPreferencesManager;

import okhttp3.OkHttpClient;

/**
 * Supplies the render library with this app's context, the own heads' manager, storage paths and
 * preference keys through one shared static provider.
 */
public class MCRenderClientProvider {

    /**
     * Each method reads the app's statics when it is called, not when this object is built, so
     * Util.rootDirPath and the PathConstanst paths count as they stand at call time.
     */
    public static BaseClientProvider renderClientProvider = new BaseClientProvider() {
        @Override
        public Context getContext() {
            return CrashApplicationLike.getAppContext();
        }

        @Override
        public BaseHeadManager headManager() {
            return HeadManager.getInstance();
        }

        @Override
        public BaseSkinManager skinManager(HeadInfoBean headInfoBean) {
            if(headInfoBean==null){
                return SkinManager.ins(DataManager.Inst(getContext()), getContext());
            }
            if (HeadInfoBean.DRESSING_STYLE.WATER == headInfoBean.currentStyle) {
                return SkinManager.ins(DataManager.Inst(getContext()), getContext());
            } else {
                return SkinManager.ins(DataManager.Inst(getContext()), getContext());
            }
        }

        @Override
        public BaseDataManager getDataManager() {
            return DataManager.Inst(getContext());
        }

        @Override
        public OkHttpClient getOkHttpClient() {
            return CrashApplicationLike.getHttpClient();
        }

        @Override
        public String headInfoLocalPath() {
            // The head folders sit under rootDir() and multiDir(); headComicPath is exactly
            // rootDir + multiDir + separator + headsInfoName, so these names have to change
            // together.
            return Util.rootDirPath + "multy" + File.separator + "heads_info_local";
        }

        @Override
        public String headEmoticonPath() {
            return Util.rootDirPath + "multy" + File.separator + "heads_info_emoticon";
        }

        @Override
        public String headComicPath() {
            return Util.rootDirPath + "multy" + File.separator + "heads_info";
        }

        @Override
        public String rootDir() {
            return Util.rootDirPath;
        }

        @Override
        public String multiDir() {
            return "multy";
        }

        @Override
        public String headsInfoName() {
            return "heads_info";
        }

        @Override
        public String getOrderList(HeadTag tag) {
            // Comic reads the key that saveComicOrderData(String) writes, and every other tag
            // reads the emoticon key; the result is null when nothing has been saved.
            String key;
            if(tag==HeadTag.Comic){
                key="HEAD_LIST_ORDER_PIX_";
            }else{
                key="HEAD_LIST_ORDER_PIX_EMOTICON_";
            }
            return SharedPreferencesManager.getInstance().getString(key, null);
        }

        @Override
        public void saveComicOrderData(String data) {
            SharedPreferencesManager.getInstance().putString("HEAD_LIST_ORDER_PIX_", data);
        }

        @Override
        public void saveEmoticonOrderData(String data) {
            SharedPreferencesManager.getInstance().putString("HEAD_LIST_ORDER_PIX_EMOTICON_", data);
        }

        @Override
        public void saveComicOrderData(String type,String data) {
            // The type is appended to the key, so type "2" gives HEAD_LIST_ORDER_PIX_2, a
            // different key from the one getOrderList reads for Comic.
            SharedPreferencesManager.getInstance().putString("HEAD_LIST_ORDER_PIX_"+type, data);
        }


        @Override
        public String headResPath() {
            return PathConstanst.headsPath;
        }

        @Override
        public String animResPath() {
            return PathConstanst.eDatasPath;
        }

        @Override
        public String templatePath() {
            return PathConstanst.tlDatasPath;
        }

        @Override
        public String fromType() {
            return "aimee";
        }

        @Override
        public int genderMan() {
            // 0 is man and 1 is woman, the same coding AgeManager uses, where gender 1 picks the
            // female background and the female catalogue items.
            return 0;
        }

        @Override
        public int genderWoman() {
            return 1;
        }

        @Override
        public boolean checkGenderInSingle() {
            return Util.checkGenderInSingle;
        }

        @Override
        public boolean isBatTool() {
            return false;
        }

        @Override
        public List<String> getHeadListForE(String multiDir, String[] head_order, List<Header> webHeadList,int identify) {
            // The last argument becomes maxCount there, so a positive value caps how many heads
            // fill the scene's slots.
            return HeadManagerUtil.getHeadListForE(multiDir,head_order,webHeadList,identify);
        }


        @Override
        public int[] GetHairAdaptPoints(HeadInfoBean headInfoBean) {
            // Returns the deformed head's hair points when they are set (NewHeadUtil copies them
            // from the photo head when it makes the first new face), otherwise the photo head's
            // points.
            return AgeManager.GetHairAdaptPoints(headInfoBean);
        }

    };
}
