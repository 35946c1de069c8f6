/*
 * File cache for ecommerce thumbnails: ECCach folder, .eccach suffix, 10 MB limit, 10 MB minimum.
 */
package net.telrevan.aimee.cache.image;

import android.content.Context;

/**
 * 换购城缓存
 */
public class EcommerceFileCache extends ImageFileCache {

    public EcommerceFileCache(Context context) {
        super(context);
    }

    @Override
    public void initConfig() {
        folderName = "/ECCach";
        fileSuffix = ".eccach";
        maxSizeMb = 10;
        minFreeSpaceMb = 10;
    }
}
