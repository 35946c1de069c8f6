package net.telrevan.aimee.data;

import android.content.Context;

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
