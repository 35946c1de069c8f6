/*
 * File cache for calendar images: ComicCach folder, .calcach suffix, 10 MB limit, 10 MB minimum
 * free space.
 */
package net.telrevan.aimee.cache.image;

import android.content.Context;

/**
 * 台历图片文件缓存器
 */
public class CalendarImageFileCache extends ImageFileCache {

    public CalendarImageFileCache(Context context) {
        super(context);
    }

    @Override
    public void initConfig() {
        folderName = "/ComicCach";
        fileSuffix = ".calcach";
        maxSizeMb = 10;
        minFreeSpaceMb = 10;
    }
}
