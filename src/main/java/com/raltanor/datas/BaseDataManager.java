package com.raltanor.datas;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.local.BaseLocalEntity;
import com.raltanor.datas.entities.local.RenderColorLocalEntity;
import com.raltanor.datas.entities.remote.GetResourcesBean;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.datas.listeners.OnGetRenderColorListener;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;
import com.raltanor.datas.request.ResourceRequestBean;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The data layer's base: where resource files come from (DATA_OSS_PATH) and where they are kept
 * (the file caches chosen by resource id, or the files built into the assets), resource infos
 * from the server, the skin colour table, and local entities saved as JSON files.
 * A resource's data file is named by its id, with "02" added for the colour variant and "03" for
 * the icon, as the built-in files are named.
 */
public abstract class BaseDataManager {
    public static final String DATA_OSS_PATH_KEY = "DATA_OSS_PATH";
    public static final String DEFAULT_DATA_OSS_PATH = "https://resource.cdn.example/";
    public static final String COLOR_PIX = "02";
    public static final String ICON_PIX = "03";
    /** Built-in skin colour table in the assets. */
    public static final String SKIN_COLORS_ASSET = "datas/skincolors.json";
    private static final int DOWNLOAD_TIMEOUT = 30 * 1000;

    protected final Context context;
    protected String DATA_OSS_PATH;
    protected String LOCAL_DATA_PATH;

    protected BaseDataManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    protected abstract BaseClientProvider clientProvider();

    /** Resolves the resource host (configured under DATA_OSS_PATH, else the default) and the folder of local entities. */
    public void initPath() {
        String oss = clientProvider().GetUrl(DATA_OSS_PATH_KEY);
        DATA_OSS_PATH = oss != null ? oss : DEFAULT_DATA_OSS_PATH;
        LOCAL_DATA_PATH = context.getFilesDir().getAbsolutePath() + File.separator + "localdatas" + File.separator;
    }

    public String getDATA_OSS_PATH() {
        if (DATA_OSS_PATH == null) {
            initPath();
        }
        return DATA_OSS_PATH;
    }

    /** A server path as a full URL: relative paths are taken from DATA_OSS_PATH. */
    public String realDataPath(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String oss = getDATA_OSS_PATH();
        if (oss.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        }
        return oss + path;
    }

    /** URL of the 100 px source of an emoticon. */
    public String emoticon100SourcePath(String name) {
        return realDataPath("emoticon100/" + name);
    }

    /** The name a resource's data file is kept under. */
    public static String dataName(String id, boolean isIcon, boolean isColor) {
        return id + (isColor ? COLOR_PIX : "") + (isIcon ? ICON_PIX : "");
    }

    public FileCacher getFileCacherById(Context context, String buildinPath, String id, boolean isIcon, boolean isColor) {
        return DataUtil.getCacherByRID(id, isIcon, context, clientProvider());
    }

    /**
     * The local file of a resource: the downloaded one in its cache, else the one built into the
     * assets under buildinPath (isBuildin, filePath relative to the assets), else null.
     */
    public FileInfo getFileInfoById(Context context, String buildinPath, String id, boolean isIcon, boolean isColor) {
        if (id == null) {
            return null;
        }
        String name = dataName(id, isIcon, isColor);
        FileCacher cacher = getFileCacherById(context, buildinPath, id, isIcon, isColor);
        FileInfo info = cacher != null ? cacher.getFileInfo(name) : null;
        if (info != null) {
            return info;
        }
        if (buildinPath != null && assetExists(context, buildinPath + name)) {
            FileInfo buildin = new FileInfo();
            buildin.filePath = buildinPath + name;
            buildin.isBuildin = true;
            return buildin;
        }
        return null;
    }

    private static boolean assetExists(Context context, String path) {
        try (InputStream is = context.getAssets().open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The local path of a material's data file (icon, colour or black file), downloading it when
     * it is missing or older than the material's version. With isSync the download runs on this
     * thread and the path is returned (null on failure); otherwise null is returned and the
     * listener (which may be null) gets the result.
     */
    public String getDataPathById(Context context, MaterialBean bean, boolean isIcon, boolean isColor, boolean isSync, OnGetDataPathListener listener) {
        String url = isIcon ? bean.iconPath : (isColor ? bean.materialColorPath : bean.materialBlackPath);
        return getDataPath(context, bean.resID, dataName(bean.resID, isIcon, isColor), bean.version, url, isIcon, isColor, isSync, listener);
    }

    /** As getDataPathById, for an emoticon's file; the small one (isSmall) is its 100 px source, kept under its id plus "s". */
    public String getDataPathByIdEmoticon(Context context, MaterialBean bean, boolean isIcon, boolean isColor, boolean isSync, boolean isSmall, OnGetDataPathListener listener) {
        if (!isSmall) {
            return getDataPathById(context, bean, isIcon, isColor, isSync, listener);
        }
        String id = bean.resID + "s";
        return getDataPath(context, bean.resID, dataName(id, isIcon, isColor), bean.version, emoticon100SourcePath(id), isIcon, isColor, isSync, listener);
    }

    private String getDataPath(Context context, String rid, String name, int version, String url, boolean isIcon, boolean isColor,
                               boolean isSync, final OnGetDataPathListener listener) {
        final FileCacher cacher = getFileCacherById(context, null, rid, isIcon, isColor);
        if (cacher == null) {
            if (listener != null) listener.OnFaild();
            return null;
        }
        FileInfo info = cacher.getFileInfo(name);
        if (info != null && info.version >= version) {
            if (listener != null) listener.OnSuccess(info.filePath);
            return info.filePath;
        }
        if (url == null) {
            if (listener != null) listener.OnFaild();
            return null;
        }
        final String[] result = new String[1];
        DataFileDownloader downloader = new DataFileDownloader(context, url, name, version, cacher, isSync, DOWNLOAD_TIMEOUT,
                clientProvider().getOkHttpClient(), new FileDownloader.OnFileDownloadListener() {
            @Override
            public void downloaded(String url, String localUrl) {
                result[0] = localUrl;
                if (listener == null) return;
                if (localUrl == null) {
                    listener.OnFaild();
                } else {
                    listener.OnSuccess(localUrl);
                }
            }

            @Override
            public void onDownloadSlow() {
                if (listener != null) listener.onDownloadSlow();
            }
        });
        downloader.startDownload();
        return result[0];
    }

    /** Removes a resource's downloaded files (black and colour) when they are older than version. */
    public void checkAndDeleteRes(Context context, String buildinPath, String id, int version) {
        if (id == null) {
            return;
        }
        for (boolean isColor : new boolean[]{false, true}) {
            FileCacher cacher = getFileCacherById(context, buildinPath, id, false, isColor);
            String name = dataName(id, false, isColor);
            FileInfo info = cacher != null ? cacher.getFileInfo(name) : null;
            if (info != null && !info.isBuildin && info.version < version) {
                cacher.deleteFileFromCache(name, true);
            }
        }
    }

    public void deleteRes(Context context, String id, boolean isIcon, boolean isColor) {
        FileCacher cacher = getFileCacherById(context, null, id, isIcon, isColor);
        if (cacher != null) {
            cacher.deleteFileFromCache(dataName(id, isIcon, isColor), true);
        }
    }

    /** Removes the saved local entities (the server data kept from earlier runs). */
    public void clearCache() {
        if (LOCAL_DATA_PATH == null) {
            initPath();
        }
        File[] files = new File(LOCAL_DATA_PATH).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

    /** The infos (paths, version, extensions) of the resources named by ids, from the server. */
    public void getResourceInfos(Context context, List<String> ids, final OnGetResourceInfosListener listener) {
        if (!clientProvider().isNetworkConnected()) {
            listener.OnFaild(ServerErrorTypes.ERROR_NO_NETWORK);
            return;
        }
        ResourceRequestBean request = new ResourceRequestBean();
        request.resNameList = new ArrayList<>(ids);
        request.coreid = clientProvider().getCoreID();
        request.language = clientProvider().getLanguage();
        MCDataRequestClient.Build(clientProvider())
                .url(NIConstants.data_resource_data_url)
                .setJsonObj("resource", request)
                .listener(new BaseReqListener<GetResourcesBean>() {
                    @Override
                    public void onSuccess(GetResourcesBean bean) {
                        if (bean.StatusCode != GetResourcesBean.STATUS_CODE_SUCCESS || bean.ResourceLst == null) {
                            listener.OnFaild(ServerErrorTypes.ERROR_DATA);
                        } else {
                            listener.OnSuccess(bean.ResourceLst);
                        }
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        listener.OnFaild(error);
                    }
                })
                .build()
                .startRequest();
    }

    /** The skin colour table: the saved one when there is one, else the built-in one. */
    public void getRenderColorItems(Context context, OnGetRenderColorListener listener) {
        RenderColorLocalEntity entity = (RenderColorLocalEntity) getLocalResDataByName(RenderColorLocalEntity.class, context, 0);
        if (entity != null && entity.serverBean != null) {
            listener.OnSuccess(entity.serverBean);
            return;
        }
        listener.OnSuccess(readBuildinSkinBean(context));
    }

    /**
     * The built-in skin colour table, for renders that use no downloaded model resources.
     * Nothing is fetched, so bOnline and isSync change nothing.
     */
    public void getRenderColorItemsND(Context context, boolean bOnline, boolean isSync, OnGetRenderColorListener listener) {
        listener.OnSuccess(readBuildinSkinBean(context));
    }

    protected SkinBean readBuildinSkinBean(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(SKIN_COLORS_ASSET), "UTF-8")) {
            SkinBean bean = new Gson().fromJson(reader, SkinBean.class);
            return bean != null ? bean : new SkinBean();
        } catch (IOException | RuntimeException e) {
            return new SkinBean();
        }
    }

    private File localFile(Class<? extends BaseLocalEntity> cls, int id) {
        if (LOCAL_DATA_PATH == null) {
            initPath();
        }
        return new File(LOCAL_DATA_PATH, cls.getName() + "_" + id + ".json");
    }

    /**
     * Most entity types declare their own serverBean, hiding BaseLocalEntity's; Gson takes only
     * one field of a name, so the hidden one is left out for those.
     */
    private static Gson gsonFor(Class<?> cls) {
        boolean hides = false;
        for (Class<?> c = cls; c != null && c != BaseLocalEntity.class && !hides; c = c.getSuperclass()) {
            try {
                c.getDeclaredField("serverBean");
                hides = true;
            } catch (NoSuchFieldException e) {
                // not declared here
            }
        }
        if (!hides) {
            return new Gson();
        }
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaringClass() == BaseLocalEntity.class && "serverBean".equals(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> c) {
                return false;
            }
        }).create();
    }

    /** The entity of type cls saved for id (the entity's uid), or null. */
    public BaseLocalEntity getLocalResDataByName(Class<? extends BaseLocalEntity> cls, Context context, int id) {
        File file = localFile(cls, id);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new FileReader(file)) {
            return gsonFor(cls).fromJson(reader, cls);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Saves the entity under its type and uid, replacing the one saved before. */
    public synchronized void saveLocalResDataByName(BaseLocalEntity entity) {
        File file = localFile(entity.getClass(), entity.uid);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (Writer writer = new FileWriter(file)) {
            writer.write(gsonFor(entity.getClass()).toJson(entity));
        } catch (IOException e) {
            file.delete();
        }
    }
}
