/*
 * Default file cache: ImgCach folder, .cach suffix, 50 MB limit, 10 MB minimum free space.
 */
package net.telrevan.aimee.cache.image;

import android.content.Context;

public class BaseImageCacher extends ImageFileCache {

    public BaseImageCacher(Context context) {
        super(context);
    }

    @Override
    public void initConfig() {
        folderName = "/ImgCach";
        fileSuffix = ".cach";
        maxSizeMb = 50;
        minFreeSpaceMb = 10;
    }
}
