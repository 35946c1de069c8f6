package net.telrevan.aimee.data;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.DataTipsTreeBean;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.datas.entities.local.TipsLocalEntity;

import java.io.IOException;
import java.io.InputStream;
import com.raltanor.datas.entities.remote.Item;
import com.raltanor.datas.entities.remote.Items;
import com.raltanor.datas.entities.remote.PackageItem;
import com.raltanor.datas.listeners.OnGetEmoPackagePaidListener;
import com.raltanor.datas.listeners.OnGetEmoticonResourcePaidListener;
import com.raltanor.datas.listeners.OnGetUserExpressionPackagesListener;
import java.util.ArrayList;
import java.util.List;
import net.telrevan.aimee.aadbs.DBManage;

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
