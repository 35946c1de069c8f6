/*
 * Orders photos newest file first by reading each photoName as a path and comparing last-modified
 * times.
 */
package net.telrevan.aimee.createavatar;

import java.io.File;
import java.util.Comparator;

import net.telrevan.mshare.enties.PhotoInfo;

public class PhotoInfoComparator implements Comparator<PhotoInfo> {
    @Override
    public int compare(PhotoInfo minePhotoInfo1, PhotoInfo minePhotoInfo2) {
        File file1 = new File(minePhotoInfo1.photoName);
        File file2 = new File(minePhotoInfo2.photoName);
        // File.lastModified returns 0 for a missing file, so such entries sort after existing
        // ones.
        if (file1.lastModified() < file2.lastModified()) {
            return 1;
        }
        if (file1.lastModified() > file2.lastModified()) {
            return -1;
        }
        return 0;
    }
}
