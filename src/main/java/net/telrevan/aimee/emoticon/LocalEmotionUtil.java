/*
 * Chooses the emoticon grid column count and the tab icon for an emoticon package id. Both are
 * pure lookups; the column count also depends on screen orientation.
 */
package net.telrevan.aimee.emoticon;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.utils.Util;

public class LocalEmotionUtil {

    /**
     * 表情每行列数
     *
     * @param isSmall 是否是小表情
     */
    public static int getColumnCount(boolean isSmall) {
        // Small emoticons use 4 columns and others use 3. Landscape overrides both to 5, so small
        // icons in landscape give 5.
        int columnCount;
        if (isSmall)
            columnCount = 4;
        else
            columnCount = 3;
        if (!Util.isPortrait(CrashApplicationLike.getAppContext()))
            columnCount = 5;

        return columnCount;
    }

    /**
     * @param classID 表情包类型
     * @param isSmall 是否是小表情
     */
    public static int getIconResId(String classID, boolean isSmall) {

        // Unknown ids keep the default icon.
        int resId = R.drawable.k_default_icon;
        if (isSmall) {
            // Switching on a String throws NullPointerException for a null classID, so callers
            // must pass a non-null id. This branch uses the small drawable variants.
            switch (classID) {
                case "-3":
                    resId = R.drawable.a_recommend_selected;
                    break;
                case "-2":
                    resId = R.drawable.a_my_selected;
                    break;
                case "-4":
                    resId = R.drawable.k_recentuse_selected;
                    break;
                case "-5":
                    resId = R.drawable.k_bought_selected;
                    break;
                case "340":
                    resId = R.drawable.k_jingd1;
                    break;
                case "371":
                    resId = R.drawable.k_youm1;
                    break;
                case "374":
                    resId = R.drawable.k_liaot1;
                    break;
                case "372":
                    resId = R.drawable.k_aiq1;
                    break;
                case "373":
                    resId = R.drawable.k_xinq1;
                    break;
                // This id shares the icon of "373".
                case "106080940":
                    resId = R.drawable.k_xinq1;
                    break;
                default:
                    break;
            }
        } else {
            // Non-small lookups use the other drawable set with the same id mapping.
            switch (classID) {
                case "-3":
                    resId = R.drawable.a_recommend;
                    break;
                case "-2":
                    resId = R.drawable.a_my;
                    break;
                case "-4"://历史记录
                    resId = R.drawable.k_recentuse;
                    break;
                case "-5":
                    resId = R.drawable.k_bought;
                    break;
                case "340":
                    resId = R.drawable.k_jingd;
                    break;
                case "371":
                    resId = R.drawable.k_youm;
                    break;
                case "374":
                    resId = R.drawable.k_liaot;
                    break;
                case "372":
                    resId = R.drawable.k_aiq;
                    break;
                case "373":
                    resId = R.drawable.k_xinq;
                    break;
                case "106080940":
                    resId = R.drawable.k_xinq;
                    break;
                default:
                    break;
            }
        }
        return resId;
    }
}
