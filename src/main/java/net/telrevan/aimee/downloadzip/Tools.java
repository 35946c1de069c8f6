package net.telrevan.aimee.downloadzip;

import net.telrevan.aimee.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The folder where DownloadZipService puts a downloaded avatar zip (as "Avatar.zip") and where it
 * is unzipped, and the file helpers for it. The path ends with a separator.
 */
public class Tools {
    public static final String BLACKTECH_HOT_UPDATE_FILE_PATH = Util.rootDirPath + "hotupdate/";

    /** The files directly in the folder; empty when it doesn't exist. */
    public static List<File> getFilesInDirectory(String dirPath) {
        List<File> list = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) list.add(file);
            }
        }
        return list;
    }

    /** Deletes everything in the folder, keeping the folder. */
    public static void clearDirectory(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) deleteDirectory(file.getAbsolutePath());
            else file.delete();
        }
    }

    /** Deletes the folder with everything in it. */
    public static void deleteDirectory(String dirPath) {
        clearDirectory(dirPath);
        new File(dirPath).delete();
    }
}
