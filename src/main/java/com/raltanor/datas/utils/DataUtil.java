/*
 * Maps a resource id to cache classes and a color flag by matching the id's leading characters
 * against a fixed table of three-digit prefixes. Each table row pairs a prefix with an icon cache
 * class, a data cache class and an isColor flag. getCacherByRID picks the icon or data class from
 * the matching row, or from defaultResType when none matches, and passes it to
 * FileCacher.getInstance. isColor reads only the flag from the same table, which is static and
 * built once when the class loads.
 */
package com.raltanor.datas.utils;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.ComicDataCache;
import com.raltanor.datas.cache.cachers.ComicIconCache;
import com.raltanor.datas.cache.cachers.DressingIconCache;
import com.raltanor.datas.cache.cachers.DressingResCache;
import com.raltanor.datas.cache.cachers.EmoticonIconCache;
import com.raltanor.datas.cache.cachers.EmoticonResCache;
import com.raltanor.datas.cache.cachers.StickerIconCache;
import com.raltanor.datas.cache.cachers.StickerResCache;

import java.util.Locale;

public class DataUtil {
    /**
     * Returns null for a null rid before reading the table. The boolean selects the icon class
     * rather than the data class, and context and clientProvider are only passed through to
     * FileCacher.getInstance.
     */
    public static FileCacher getCacherByRID(String rid,boolean getIconDataCacher,Context context, BaseClientProvider clientProvider) {
        if (rid == null) {
            return null;
        }

        // Starting from the default row means an rid that matches no prefix still gets the
        // dressing cache classes. This includes an empty rid or one shorter than three characters.
        Class<? extends FileCache> cacherType = getIconDataCacher ? defaultResType.cacherIconType : defaultResType.cacherDataType;
        // The loop does not stop at a hit, but every prefix is exactly three characters and all
        // differ, so at most one row can match. Example: rid "012..." matches only "012" and
        // yields StickerIconCache or StickerResCache, while rid "025..." matches nothing and keeps
        // the default.
        for (ResidTypeBean residType : residTypes) {
            if (rid.startsWith(residType.startID)) {
                cacherType = getIconDataCacher ? residType.cacherIconType : residType.cacherDataType;
            }
        }
        return FileCacher.getInstance(cacherType, context,clientProvider);
    }

    /**
     * Returns the isColor flag of the row whose prefix starts rid. It returns false for null or
     * for an rid with no matching prefix; for example, "005..." gives true and "025..." gives
     * false.
     */
    public static boolean isColor(String rid) {
        if (rid == null) {
            return false;
        }

        boolean isColor = false;
        for (ResidTypeBean residType : residTypes) {
            if (rid.startsWith(residType.startID)) {
                isColor = residType.isColor;
            }
        }
        return isColor;
    }

    /**
     * One table row: a three-character id prefix, the color flag, and the icon and data cache
     * classes used for ids that start with that prefix.
     */
    private static class ResidTypeBean {
        ResidTypeBean(int startID, boolean isColor,
                      Class<? extends FileCache> cacherIconType,
                      Class<? extends FileCache> cacherDataType) {
            this.isColor = isColor;
            // Zero-pads to three digits, so 1 becomes "001", 62 becomes "062" and 400 stays "400".
            // The at-most-one-match reasoning above holds only while every number is below 1000.
            this.startID = String.format(Locale.ENGLISH, "%03d", startID);
            this.cacherDataType = cacherDataType;
            this.cacherIconType = cacherIconType;
        }

        String startID;
        boolean isColor;
        Class<? extends FileCache> cacherIconType = null;
        Class<? extends FileCache> cacherDataType = null;
    }

    /**
     * Both methods scan this table in order. The numbers are not contiguous (20 to 30, 40 and 53
     * to 61 are absent, for example), so ids starting with those prefixes fall through to the
     * default.
     */
    private static final ResidTypeBean[] residTypes = new ResidTypeBean[]{
            new ResidTypeBean(1, false, ComicIconCache.class, ComicDataCache.class),
            new ResidTypeBean(2, false, EmoticonIconCache.class, EmoticonResCache.class),
            new ResidTypeBean(3, false, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(4, false, ComicIconCache.class, ComicDataCache.class),
            new ResidTypeBean(5, true, ComicIconCache.class, ComicDataCache.class),
            new ResidTypeBean(6, true, ComicIconCache.class, ComicDataCache.class),
            new ResidTypeBean(7, false, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(8, false, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(9, true, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(10, true, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(11, false, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(12, false, StickerIconCache.class, StickerResCache.class),
            new ResidTypeBean(13, true, ComicIconCache.class, ComicDataCache.class),
            new ResidTypeBean(14, true, ComicIconCache.class, ComicDataCache.class),
            new ResidTypeBean(15, false, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(16, false, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(17, false, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(18, true, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(19, false, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(31, true, ComicIconCache.class, ComicDataCache.class),
            new ResidTypeBean(32, true, StickerIconCache.class, StickerResCache.class),
            new ResidTypeBean(33, true, StickerIconCache.class, StickerResCache.class),
            new ResidTypeBean(34, false, StickerIconCache.class, StickerResCache.class),
            new ResidTypeBean(35, true, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(36, true, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(37, true, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(38, true, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(39, true, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(41, true, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(42, true, ComicIconCache.class, ComicDataCache.class),
            new ResidTypeBean(43, true, ComicIconCache.class, ComicDataCache.class),
            new ResidTypeBean(44, false, StickerIconCache.class, StickerResCache.class),
            new ResidTypeBean(45, true, StickerIconCache.class, StickerResCache.class),
            new ResidTypeBean(46, true, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(47, true, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(48, true, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(49, true, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(50, true, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(51, true, DressingIconCache.class, DressingResCache.class),
            new ResidTypeBean(52, true, StickerIconCache.class, StickerResCache.class),
            new ResidTypeBean(62, true, EmoticonIconCache.class, EmoticonResCache.class),
            new ResidTypeBean(400, true, ComicIconCache.class, ComicDataCache.class),
    };

    /**
     * Fallback row for ids that match no prefix. Only its cache classes are read, by
     * getCacherByRID; isColor does not consult this row, and its "000" prefix is never compared.
     */
    private static ResidTypeBean defaultResType = new ResidTypeBean(0, true, DressingIconCache.class, DressingResCache.class);
}
