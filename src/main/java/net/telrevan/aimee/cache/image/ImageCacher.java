/*
 * Picks and fronts a per-type image cache. getInstance keeps one ImageCacher per CACHER_TYPE in a
 * static map and wires it to the matching ImageFileCache subclass, which fixes its folder, suffix
 * and size limits. An optional memory layer sits in front of the file cache: reads check memory
 * first and fill it from disk, and saves write to disk and then decode back into memory. A shared
 * executor is also offered for background work.
 */
package net.telrevan.aimee.cache.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 此类用于根据情况来选择需要使用内存缓存还是文件缓存
 */
public class ImageCacher {
    /**
     * While this flag is false, memoryCache stays null. That is why every memoryCache call in this
     * class is guarded by the flag.
     */
    private static boolean memoryEnabled = false;

    private ImageMemoryCache memoryCache;
    private ImageFileCache fileCache;

    private static ExecutorService executor = null;

    //用instances的形式按类型进行统一管理
    private static HashMap<CACHER_TYPE, ImageCacher> instances;

    private ImageCacher() {

    }

    /**
     * The pool is created lazily under the class lock, so concurrent first callers get the same
     * executor.
     */
    public static ExecutorService getExecutor() {
        synchronized (ImageCacher.class) {
            if (executor == null) {
                executor = createExecutor();
            }
            return executor;
        }
    }

    /**
     * IMAGE_VIEW and OTHER both map to BaseImageCacher, so their two instances read and write the
     * same ImgCach files.
     */
    public enum CACHER_TYPE {
        /**
         * 图片显示缓存，文件存储位置:/ImgCach
         */
        IMAGE_VIEW,
        /**
         * 首页图标，文件存储位置:/HomeIconCach
         */
        HOME_PAGE,
        /**
         * 台历图片，文件存储位置:/ComicCach
         */
        CALENDAR_IMAGE,
        /**
         * 其他缓存.
         */
        OTHER,

        /**
         * 换购城首页图片,文件存储位置:/ECCach
         */
        ECOMMERCE_THUMPIC,
    }

    /**
     * description：单例,根据不同的入参，返回不同的实例，该实例有不同的配置属性（比如文件存放地址）
     *
     * @param type    this is CACHER_TYPE
     * @param context app context
     * @return image cacher
     */
    public static ImageCacher getInstance(CACHER_TYPE type, Context context) {
        // The context from the first call for a type is the one kept. Later calls for that type
        // return the stored instance and ignore their context.
        if (instances == null) {
            instances = new HashMap<CACHER_TYPE, ImageCacher>();
        }
        if (instances.get(type) == null) {//每种类型只创建一个实例
            ImageCacher newcacher = new ImageCacher();
            instances.put(type, newcacher);
            if (memoryEnabled) {
                newcacher.memoryCache = ImageMemoryCache.getInstance(context);//单例模式
            }

            //连接各个自定义的缓存操作类
            switch (type) {
                // For example, CALENDAR_IMAGE gets a CalendarImageFileCache whose files are named
                // from the MD5 hex of the key plus .calcach under ComicCach.
                case HOME_PAGE:
                    //newcacher对象的fileCache的初始化：图片缓存到/HomeIconCach文件
                    newcacher.fileCache = new HomeImageFileCache(context);
                    break;
                case CALENDAR_IMAGE:
                    newcacher.fileCache = new CalendarImageFileCache(context);
                    break;
                case ECOMMERCE_THUMPIC:
                    newcacher.fileCache = new EcommerceFileCache(context);
                    break;
                case IMAGE_VIEW:
                case OTHER:
                default:
                    //newcacher对象的fileCache的初始化：图片缓存到/ImgCach文件
                    newcacher.fileCache = new BaseImageCacher(context);
                    break;
            }
        }
        return instances.get(type);
    }

    /**
     * With a SynchronousQueue nothing waits in a queue. Each task goes to an idle thread or to a
     * new thread. The pool keeps 20 core threads and has no practical upper bound. Threads above
     * the core count exit after 60 seconds idle.
     */
    private static ExecutorService createExecutor() {
        return new ThreadPoolExecutor(20, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

    /**
     * The file clear deletes every file in this type's folder, not only files with this type's
     * suffix.
     */
    public void clear() {
        if (memoryEnabled) {
            memoryCache.clear();
        }
        fileCache.clear();
    }

    public String getFilePath(String key) {
        return fileCache.getFilePath(key);
    }

    /**
     * The lookup order is memory, then file. A file hit is copied into memory so the next lookup
     * for the same key skips decoding. Null means the key is in neither layer, or its file failed
     * to decode.
     */
    public Bitmap getBitmap(String key) {
        Bitmap curbmp = null;
        if (memoryEnabled) {
            curbmp = memoryCache.get(key);
        }
        if (curbmp == null) {
            curbmp = fileCache.getBitmap(key);
            if (curbmp == null) {
                return null;
            } else {
                if (memoryEnabled) {
                    memoryCache.put(key, curbmp);
                }
            }
        }
        return curbmp;
    }

    /**
     * The bitmap put into memory is decoded back from the file just written. If the write was
     * skipped or failed, getBitmap yields null and that null is what gets put.
     */
    public void saveStream(InputStream inputStream, String key) {
        fileCache.saveStream(inputStream, key);
        if (memoryEnabled) {
            memoryCache.put(key, fileCache.getBitmap(key));
        }
    }

}
