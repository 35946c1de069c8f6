package net.telrevan.aimee.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.datas.entities.DataTipsTreeBean;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.datas.entities.local.TipsLocalEntity;
import com.raltanor.datas.entities.remote.ColorLst;
import com.raltanor.datas.entities.remote.HairColorJson;
import com.raltanor.datas.entities.remote.Item;
import com.raltanor.datas.entities.remote.Items;
import com.raltanor.datas.entities.remote.PackageItem;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetClassInfoListener;
import com.raltanor.datas.listeners.OnGetDetailsInfoListener;
import com.raltanor.datas.listeners.OnGetEmoPackagePaidListener;
import com.raltanor.datas.listeners.OnGetEmoticonResourcePaidListener;
import com.raltanor.datas.listeners.OnGetHairColorListener;
import com.raltanor.datas.listeners.OnGetUserExpressionPackagesListener;
import com.raltanor.networks.ServerErrorTypes;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.aadbs.DBManage;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingResource;
import net.telrevan.aimee.anewrequests.serverbeans.dressings.DressingResourceResponse;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.newdressinglikebbmoji.bean.TypeIDRelation;
import net.telrevan.aimee.newdressinglikebbmoji.bean.UIHairColor;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.renderutils.SSRenderCachPathUtil;

/**
 * This app's data manager: the data layer's base with this app's client provider, shared by the
 * whole app.
 */
public class DataManager extends BaseDataManager {

    private static DataManager instance;

    /** The folder where the settings that AllJsonURLRequest loads are kept, one file per version and language. */
    public static final String CONFIG_DATA_PATH = CrashApplicationLike.getAppContext().getFilesDir().getAbsolutePath()
            + File.separator + "config" + File.separator;

    /** A file name for a URL or name: each character other than a letter, digit, '.', '_' or '-' becomes '_'. */
    public static String ConvertUrlToFileName(String url) {
        return url.replaceAll("[^A-Za-z0-9._-]", "_");
    }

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
     * The old catalogue's dressing part classes and the dressing type each holds (as the old dressing
     * screen's title strip maps them).
     */
    private static final int[][] PART_CLASS_TYPES = {{51, 1}, {50, 2}, {44, 10}, {47, 11}, {45, 12}, {48, 15}, {46, 16}, {49, 17}, {63, 18}};

    /**
     * The class tree of a dressing part class: the part's category of this version's dressing
     * catalogue (TypeIDRelation) as its one child. A part this version has no category for, or any
     * other class, is told the data is missing.
     */
    public void getClassInfo(Context context, int classId, String app, boolean bOnline, boolean isSync, OnGetClassInfoListener listener) {
        TypeIDRelation relation = null;
        for (int[] partClass : PART_CLASS_TYPES) {
            if (partClass[0] == classId) {
                relation = TypeIDRelation.fromTypeId(partClass[1]);
            }
        }
        if (relation == null) {
            listener.OnFaild(ServerErrorTypes.ERROR_DATA);
            return;
        }
        DataClassTreeBean root = new DataClassTreeBean();
        root.classID = classId;
        root.nameStr = relation.getName();
        DataClassTreeBean category = new DataClassTreeBean();
        category.classID = relation.getResId();
        category.nameStr = relation.getName();
        category.isEndNode = true;
        category.parentBean = root;
        root.children = new ArrayList<DataClassTreeBean>();
        root.children.add(category);
        listener.OnSuccess(root, true);
    }

    /**
     * The resources of dressing category parID from the catalogue this version keeps cached
     * ("cache_&lt;part&gt;_list1", filled from the built-in catalogues at start), or null when
     * parID is no category or nothing is cached.
     */
    public List<ResourceLst> getDetailsInfoLocal(Context context, int parID) {
        TypeIDRelation relation = TypeIDRelation.fromResId(parID);
        String json = relation == null ? null : SharedPreferencesManager.getInstance().getString("cache_" + relation.getName() + "_list1", "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        List<DressingResourceResponse> groups = new Gson().fromJson(json, new TypeToken<List<DressingResourceResponse>>() {
        }.getType());
        List<ResourceLst> resources = new ArrayList<ResourceLst>();
        for (DressingResourceResponse group : groups) {
            for (DressingResource item : group.getItems()) {
                ResourceLst resource = new ResourceLst();
                resource.ID = item.getId();
                resource.Name = item.getCode();
                resource.Gender = item.getGender();
                resource.TypeID = item.getCategoryId();
                resource.ICOPath = item.getIconPath();
                resources.add(resource);
            }
        }
        return resources;
    }

    /**
     * The resources of class parID, from the cached catalogue; without them the listener is told
     * the data is missing.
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
     * The local file of a resource by the name its callers use: the id itself (an emoticon's file
     * name, such as "E1001.png", when saving it), or the name that the render downloads it under
     * ("&lt;id&gt;_big" or "&lt;id&gt;_small", SSRenderCachPathUtil), which the download keeps with "_02"
     * added. For an id, the big file comes before the small one.
     */
    @Override
    public FileInfo getFileInfoById(Context context, String buildinPath, String id, boolean isIcon, boolean isColor) {
        FileInfo info = super.getFileInfoById(context, buildinPath, id, isIcon, isColor);
        if (info != null || id == null || isIcon || isColor) {
            return info;
        }
        for (String name : new String[]{id, SSRenderCachPathUtil.INSTANCE.getResourceId(id, true), SSRenderCachPathUtil.INSTANCE.getResourceId(id, false)}) {
            FileCacher cacher = getFileCacherById(context, buildinPath, name, false, false);
            info = cacher != null ? cacher.getFileInfo(name + "_02") : null;
            if (info != null) {
                return info;
            }
        }
        return null;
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

    /** The emoticon packages the user bought. This version sells no package on its own, so none. */
    public void getUserEmoticonPackage(Context context, OnGetUserExpressionPackagesListener listener) {
        listener.OnSuccess(new ArrayList<PackageItem>());
    }

    /** For each package id whether the user holds it; no package is sold on its own, so none is held. */
    public void checkResourcePackagePaid(List<String> packageIds, OnGetEmoPackagePaidListener listener, Context context) {
        List<Items> items = new ArrayList<>();
        for (String id : packageIds) {
            Items item = new Items();
            item.PackageID = id;
            item.IsHaving = false;
            items.add(item);
        }
        listener.OnSuccess(items);
    }

    /** For each resource code whether the current user bought it, from the purchases kept in the database. */
    public void checkResourcePaid(List<String> resIds, OnGetEmoticonResourcePaidListener listener, Context context) {
        List<Item> items = new ArrayList<>();
        for (String id : resIds) {
            Item item = new Item();
            item.ResNumber = id;
            item.Status = DBManage.INSTANCE.isEmoticonPurchased(id);
            items.add(item);
        }
        listener.OnSuccess(items);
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

    /** The tips (red dots) cached under classId, or null when nothing is cached for it. */
    public TipsListBean getCacheTipsInfo(Context context, int classId) {
        TipsLocalEntity entity = (TipsLocalEntity) getLocalResDataByName(TipsLocalEntity.class, context, 0);
        if (entity == null) {
            return null;
        }
        return TipsListBean.CreateFromTreeBean(DataTipsTreeBean.getTipsBeanByID(entity.tipsTree, classId));
    }

    /**
     * Marks the tip of class classId as seen: a click removes it, otherwise it is removed only once
     * it holds neither children nor resources. True when the cached tips changed.
     */
    public boolean markTipsInfo(int classId, boolean isClick) {
        TipsLocalEntity entity = (TipsLocalEntity) getLocalResDataByName(TipsLocalEntity.class, context, 0);
        DataTipsTreeBean node = entity == null ? null : DataTipsTreeBean.getTipsBeanByID(entity.tipsTree, classId);
        if (node == null) {
            return false;
        }
        if (!isClick && (node.children != null && !node.children.isEmpty() || node.resourceIDs != null && !node.resourceIDs.isEmpty())) {
            return false;
        }
        if (node == entity.tipsTree) {
            entity.tipsTree = null;
        } else if (!removeTipsNode(entity.tipsTree, node)) {
            return false;
        }
        saveLocalResDataByName(entity);
        return true;
    }

    /** Marks resource resId of class classId as seen. True when it was among the cached tips. */
    public boolean markTipsInfo(int classId, String resId) {
        TipsLocalEntity entity = (TipsLocalEntity) getLocalResDataByName(TipsLocalEntity.class, context, 0);
        DataTipsTreeBean node = entity == null ? null : DataTipsTreeBean.getTipsBeanByID(entity.tipsTree, classId);
        if (node == null || node.resourceIDs == null || !node.resourceIDs.remove(resId)) {
            return false;
        }
        saveLocalResDataByName(entity);
        return true;
    }

    private static boolean removeTipsNode(DataTipsTreeBean parent, DataTipsTreeBean node) {
        List<DataTipsTreeBean> children = parent == null ? null : parent.children;
        if (children == null) {
            return false;
        }
        if (children.remove(node)) {
            return true;
        }
        for (DataTipsTreeBean child : children) {
            if (removeTipsNode(child, node)) {
                return true;
            }
        }
        return false;
    }
}
