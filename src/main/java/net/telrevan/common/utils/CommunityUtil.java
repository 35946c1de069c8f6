package net.telrevan.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import net.telrevan.aimee.cache.operator.CacheViewOperator;
import net.telrevan.config.SharedPreferencesManager;

public class CommunityUtil {
    /**
     * the image type from the first bytes of a file
     */
    public static CacheViewOperator.ImageType detectImageType(byte[] head) {
        if (head != null && head.length >= 3) {
            if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
                return CacheViewOperator.ImageType.GIF;
            }
            if ((head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8) {
                return CacheViewOperator.ImageType.JPEG;
            }
            if (head.length >= 4 && (head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
                return CacheViewOperator.ImageType.PNG;
            }
        }
        return CacheViewOperator.ImageType.UNKNOW;
    }

    public static boolean isFullUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /**
     * a server-relative path with the stored OSS base path in front; full urls stay as they are
     */
    public static String toFullUrl(String path) {
        if (path == null || isFullUrl(path)) {
            return path;
        }
        return SharedPreferencesManager.getInstance().getString("fb_oss_path") + path;
    }

    /**
     * the same as toFullUrl, for image paths that come from the user's profile
     */
    public static String resolveImagePath(String path) {
        return toFullUrl(path);
    }

    /**
     * the bitmap squared (the shorter side) around its centre, on white, for upload
     */
    public static Bitmap centerBitmap(Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(src, (size - src.getWidth()) / 2f, (size - src.getHeight()) / 2f, null);
        return out;
    }

    /**
     * the same as centerBitmap
     */
    public static Bitmap prepareBitmap(Bitmap src) {
        return centerBitmap(src);
    }
}
