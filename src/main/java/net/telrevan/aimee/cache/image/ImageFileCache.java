/*
 * Disk cache for downloaded image streams, keyed by the MD5 hex of a key string plus a suffix
 * chosen by each subclass in initConfig. The constructor resolves the cache folder on external or
 * internal cache storage and trims it. Trimming deletes roughly the oldest 40 percent of files
 * when the folder exceeds its size limit or free space falls below the minimum. Reads and path
 * lookups refresh a file's last-modified time, so trimming by modification time removes the least
 * recently used entries first. Writes are skipped when free space is already below the minimum.
 */
package net.telrevan.aimee.cache.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

import net.telrevan.aimee.utils.Util;

public abstract class ImageFileCache {

    /**
     * These defaults are overwritten by initConfig. Subclass field initializers cannot be used for
     * this, because initConfig runs from this constructor before the subclass's own initializers.
     */
    protected String folderName = "/ImgCach";
    protected String fileSuffix = ".cach";
    protected int maxSizeMb = 50;
    protected int minFreeSpaceMb = 10;
    private final int BYTES_PER_MB = 1024 * 1024;
    private String cachePath;


    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * initConfig must run first because folderName is appended to the cache directory just below.
     */
    public ImageFileCache(Context context) {
        initConfig();
        // External cache storage is used only when the medium is mounted and getExternalCacheDir
        // returns non-null. Every other case, including an exception, falls back to the internal
        // cache directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                File externalCacheDir = context.getExternalCacheDir();
                cachePath = (externalCacheDir != null ? externalCacheDir
                        : context.getCacheDir()) + folderName;
            } catch (Exception e) {
                e.printStackTrace();
                cachePath = context.getCacheDir() + folderName;
            }
        } else
            cachePath = context.getCacheDir() + folderName;
        // The result of trimCache is ignored here. A full cache is only thinned, and construction
        // never fails because of space.
        trimCache(getCachePath());
    }

    /**
     * 子类在此设置目录名、文件后缀和容量限制
     */
    public abstract void initConfig();

    /**
     * A negative byte is shifted into the 0 to 255 range before splitting into two hex digits. For
     * example, -1 becomes 255 and gives "ff", and 10 gives "0a".
     */
    private String byteToHex(byte b) {
        int ret = b;
        if (ret < 0) {
            ret += 256;
        }
        int m = ret / 16;
        int n = ret % 16;
        return HEX_DIGITS[m] + HEX_DIGITS[n];
    }

    /**
     * The name is the 32 hex digits of the MD5 plus fileSuffix, so equal keys always map to the
     * same file.
     */
    private String toFileName(String data) {
        return md5(data) + fileSuffix;
    }

    /**
     * Sizes are truncated to whole megabytes. For example, 15,728,640 available bytes gives 15.
     * When getTotalSpace fails it returns 0 bytes, which counts as below any positive minimum.
     */
    private int getFreeSpaceMb() {
        File file;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            file = Util.externalStorageDir;
        } else {
            file = Environment.getDataDirectory();
        }
        return (int) (getTotalSpace(file) / BYTES_PER_MB);
    }

    private String getCachePath() {
        return cachePath;
    }

    /**
     * Only files containing fileSuffix count toward the total size. A missing or unreadable folder
     * makes listFiles return null, and that case reports success.
     */
    private boolean trimCache(String path) {
        final File basedir = new File(path);
        File files[] = basedir.listFiles();
        if (files == null) {
            return true;
        }

        // 计算文件总和是否超过最大容量，超过的话删除旧文件
        int totalsize = 0;
        for (int i = 0; i < files.length; i++) {
            String fname = files[i].getName();
            if (fname.contains(fileSuffix)) {
                totalsize += files[i].length();
            }
        }

        // With the default limits, trimming starts above 52,428,800 bytes of cached files or when
        // fewer than 10 MB are free.
        if (totalsize > maxSizeMb * BYTES_PER_MB
                || minFreeSpaceMb > getFreeSpaceMb()) {
            // The count is 40 percent of all files in the folder plus one, truncated. For example,
            // 10 files give 5 and 1 file gives 1.
            int removeFactor = (int) (0.4 * files.length + 1);
            // The list is sorted ascending by last-modified time, so the first entries are the
            // least recently written or touched.
            Arrays.sort(files, new FileLastModifSort());
            // Files without the suffix still use up a slot in the removal count but are not
            // deleted.
            for (int i = 0; i < removeFactor && i < files.length; i++) {
                if (files[i].getName().contains(fileSuffix)) {
                    files[i].delete();
                }
            }
        }

        // The result is false when free space is at or below maxSizeMb megabytes, even after
        // trimming.
        if (getFreeSpaceMb() <= maxSizeMb) {
            return false;
        }
        return true;
    }

    /**
     * On any exception the returned value is the unhashed copy of the input, because result is
     * assigned before hashing. A null input makes the copy throw, and null is returned. The hash
     * covers the UTF-8 bytes of the string as passed.
     */
    public String md5(String md5) {
        String result = null;
        try {
            result = new String(md5);
            MessageDigest md = MessageDigest.getInstance("MD5");
            result.trim();
            result = bytesToHex(md.digest(result.getBytes("UTF-8")));
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Each byte becomes exactly two lowercase hex characters, so a 16-byte MD5 digest yields 32
     * characters.
     */
    public String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成16进制连成md5字符串
        for (int i = 0; i < bytes.length; i++) {
            md5str.append(byteToHex(bytes[i]));
        }
        return md5str.toString();
    }


    /**
     * Every file in the folder is deleted whatever its suffix. The folder itself is kept.
     */
    public void clear() {
        File dir = new File(getCachePath());
        File files[] = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

    /**
     * A hit refreshes the file's modification time, so trimCache treats it as recently used. A
     * file that exists but does not decode is deleted, so the next save can replace it.
     */
    public Bitmap getBitmap(String key) {
        try {
            String file = getCachePath() + "/" + toFileName(key);
            File existenceFile = new File(file);
            if (!existenceFile.exists()) {
                return null;
            } else {
                Bitmap bmp = BitmapFactory.decodeFile(file);
                if (bmp != null) {
                    touchFile(file);
                    return bmp;
                } else {
                    //解码失败 删除文件
                    existenceFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * This returns the path only when the file exists, and it also refreshes the modification
     * time. Null means the key is not cached.
     */
    public String getFilePath(String key) {
        String file = getCachePath() + "/" + toFileName(key);
        File existenceFile = new File(file);
        if (!existenceFile.exists()) {
            return null;
        } else {
            touchFile(file);
        }

        return file;
    }

    /**
     * Orders files oldest first by last-modified time. Equal times compare as 0.
     */
    private class FileLastModifSort implements Comparator<File> {
        @Override
        public int compare(File arg0, File arg1) {
            if (arg0.lastModified() > arg1.lastModified()) {
                return 1;
            } else if (arg0.lastModified() == arg1.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * This returns available bytes (available blocks times block size), not the total size of the
     * volume. It returns 0 if StatFs fails.
     */
    @SuppressLint("NewApi")
    public long getTotalSpace(File path) {
        long size = 0;
        try {
            StatFs stat = new StatFs(path.getPath());
            long blockSize;

            long availableBlocks;
            // The long getters exist from API 18. Older devices use the int versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            } else {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            }
            size = availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * The caller owns the input stream, which is read to its end but not closed here. A save is
     * skipped without error when the stream is null or free space is below minFreeSpaceMb.
     */
    public void saveStream(InputStream stream, String key) {
        if (stream == null) {
            return;
        }

        if (minFreeSpaceMb > getFreeSpaceMb()) {
            return;
        }

        OutputStream fileOutputStream = null;

        String file = toFileName(key);
        String path = getCachePath();
        File dir = new File(path);
        // The folder may not exist yet, because the constructor only lists it, and clear keeps but
        // empties it.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File cacheFile = new File(path + "/" + file);
        try {
            cacheFile.createNewFile();
            // FileOutputStream truncates an existing file, so saving a key again overwrites its
            // earlier content.
            fileOutputStream = new FileOutputStream(cacheFile);
            byte[] buffer = new byte[1024];
            int length = 0;
            // The stream is copied in 1 KB chunks until read returns -1.
            while ((length = stream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            // Only an IOException deletes the partial file. A FileNotFoundException leaves
            // whatever file createNewFile made.
            Log.w("ImageFileCache", "FileNotFoundException");
        } catch (IOException e) {
            Log.w("ImageFileCache", "IOException");
            cacheFile.delete();
        } finally {
            // This close also runs after the normal close in the try block. A second close of a
            // FileOutputStream has no effect.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Setting the last-modified time to now moves the file to the end of trimCache's oldest-first
     * order.
     */
    public void touchFile(String fileName) {
        File f = new File(fileName);
        Long newModified = System.currentTimeMillis();
        f.setLastModified(newModified);
    }

}
