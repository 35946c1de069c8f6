/*
 * File cache for home page icons: HomeIconCach folder, .hcach suffix, 20 MB limit, 10 MB minimum.
 */
package net.telrevan.aimee.cache.image;

import android.content.Context;

/**
 * 首页图片文件缓存器
 */
public class HomeImageFileCache extends ImageFileCache {

    public HomeImageFileCache(Context context) {
        super(context);
    }

    @Override
    public void initConfig() {
        folderName = "/HomeIconCach";
        fileSuffix = ".hcach";
        maxSizeMb = 20;
        minFreeSpaceMb = 10;
    }
}
