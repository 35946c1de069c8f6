package net.telrevan.aimee.data;

import android.content.Context;

import com.raltanor.datas.entities.local.ResourceLocalEntity;
import com.raltanor.datas.entities.remote.ColorLst;
import com.raltanor.datas.entities.remote.HairColorJson;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetClassInfoListener;
import com.raltanor.datas.listeners.OnGetDetailsInfoListener;
import com.raltanor.datas.listeners.OnGetHairColorListener;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.newdressinglikebbmoji.bean.UIHairColor;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * This app's data manager: the data layer's base with this app's client provider, shared by the
 * whole app.
 */
public class DataManager extends BaseDataManager {

    private static DataManager instance;

    private DataManager(Context context) {
        super(context);
    }

    public static synchronized DataManager Inst(Context context) {
        if (instance == null) {
            instance = new DataManager(context);
        }
        return instance;
    }

    /**
     * The class tree of classId from the local cache. This version keeps no class trees of the old
     * resource catalogue, so without one the listener is told the data is missing.
     */
    public void getClassInfo(Context context, int classId, String app, boolean bOnline, boolean isSync, OnGetClassInfoListener listener) {
        listener.OnFaild(ServerErrorTypes.ERROR_DATA);
    }

    /**
     * The resources of class parID kept locally (saved under parID), or null when none are kept.
     */
    public List<ResourceLst> getDetailsInfoLocal(Context context, int parID) {
        ResourceLocalEntity entity = (ResourceLocalEntity) getLocalResDataByName(ResourceLocalEntity.class, context, parID);
        return entity != null && entity.serverBean != null ? entity.serverBean.ResourceLst : null;
    }

    /**
     * The resources of class parID: the locally kept ones; without them the listener is told the
     * data is missing, as this version's server serves no old class details.
     */
    public void getDetailsInfo(Context context, int parID, boolean bOnline, boolean isSync, OnGetDetailsInfoListener listener) {
        List<ResourceLst> local = getDetailsInfoLocal(context, parID);
        if (local != null) {
            listener.OnSuccess(local, true);
        } else {
            listener.OnFaild(ServerErrorTypes.ERROR_DATA);
        }
    }

    /**
     * The path of a hair's icon, black or colour file: the local one when there is one (built-in
     * under dressing/), else its URL on the resource host.
     */
    public String getRealHairPath(String id, boolean isIcon, boolean isColor) {
        FileInfo info = getFileInfoById(context, "dressing/", id, isIcon, isColor);
        return info != null ? info.filePath : realDataPath(dataName(id, isIcon, isColor));
    }

    /**
     * The hair colours, from the colours the dressing screen uses (SSDataProvider), as a colour
     * list: the colour's index as its ID, its hex value and its code.
     */
    public void getRenderHairColorItems(Context context, boolean bOnline, boolean isSync, OnGetHairColorListener listener) {
        HairColorJson json = new HairColorJson();
        json.StatusCode = HairColorJson.STATUS_CODE_SUCCESS;
        for (UIHairColor color : SSDataProvider.INSTANCE.getHairColors(context)) {
            ColorLst item = new ColorLst();
            item.ID = color.getIndex();
            item.ColorValue = color.getColorHex();
            item.ResNumber = color.getColorCode();
            json.ColorLst.add(item);
        }
        listener.OnSuccess(json);
    }

    @Override
    protected BaseClientProvider clientProvider() {
        return MCClientProvider.instance;
    }

    /**
     * A file kept under its full name (such as a beard's "&lt;resID&gt;04.png"): the downloaded one
     * in the cache of its resource, else the one built into the assets under buildinPath, else null.
     */
    public FileInfo getFileInfoByIdBeard(Context context, String buildinPath, String fileName) {
        FileCacher cacher = getFileCacherById(context, buildinPath, fileName, false, false);
        FileInfo info = cacher != null ? cacher.getFileInfo(fileName) : null;
        if (info != null) {
            return info;
        }
        if (buildinPath == null) {
            return null;
        }
        try (InputStream is = context.getAssets().open(buildinPath + fileName)) {
            FileInfo buildin = new FileInfo();
            buildin.filePath = buildinPath + fileName;
            buildin.isBuildin = true;
            return buildin;
        } catch (IOException e) {
            return null;
        }
    }
}
