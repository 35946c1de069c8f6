/*
 * Holds the current SkinBean and maps render indices and color IDs onto its skin colour data.
 * setSkinBean also swaps the two static nine-value arrays when the bean supplies nine values, so
 * the change reaches every instance.
 */
package com.raltanor.renders;

import com.raltanor.datas.entities.skins.ComicSkinColor;
import com.raltanor.datas.entities.skins.GenderColors;
import com.raltanor.datas.entities.skins.SkinBean;

import java.util.List;

public abstract class BaseSkinManager {
    /**
     * Nine values, three per colour; static and replaced by setSkinBean.
     */
    public static int[] SKIN_VALUE_THREE_POINTS = {255, 255, 255, 0, 0, 0, 156, 110, 85};// 颜色 白 黑  棕色
    public static int[] SKIN_VALUE_DETECTED = {212, 177, 155, 33, 20, 15, 75, 37, 15};
    protected SkinBean skinBean;

    /**
     * 皮肤支持的种族key
     */
    private final String KEY_WHITE = "white";
    private final String KEY_WHEAT = "wheat";
    private final String KEY_DARK = "dark";
    /**
     * The order fixes the index mapping: 0 white, 1 dark, 2 wheat.
     */
    private final String[] raceColorIndexKey = {KEY_WHITE, KEY_DARK, KEY_WHEAT};

    protected BaseSkinManager() {
    }

    public int getColorByRenderIndex(int randerIndex) {

        // Returns 0 when no bean is set or it has no colours.
        if (skinBean != null && !skinBean.comicSkinColors.isEmpty()) {
            try {
                // Example: index 4 gives 4 % 3 = 1, so dark. A negative index gives a negative
                // remainder, throws, and falls back to defaultColorID.
                String key = raceColorIndexKey[randerIndex % raceColorIndexKey.length];
                if (skinBean.nameToID != null) {
                    if (key.equals(KEY_WHITE)) {
                        return skinBean.nameToID.white;
                    }
                    if (key.equals(KEY_WHEAT)) {
                        return skinBean.nameToID.wheat;
                    }
                    if (key.equals(KEY_DARK)) {
                        return skinBean.nameToID.dark;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when nameToID is null or the lookup threw.
            return skinBean.defaultColorID;
        } else {
            return 0;
        }
    }

    public void setSkinBean(SkinBean skinBean) {
        this.skinBean = skinBean;
        if (skinBean == null)
            return;

        int[] SKIN_VALUE_THREE_POINTS_TEMP = skinBean.skinValueThreePoints;
        // Arrays of any other length leave the previous values, possibly from an earlier bean, in
        // place.
        if (SKIN_VALUE_THREE_POINTS_TEMP != null && SKIN_VALUE_THREE_POINTS_TEMP.length == 9) {
            SKIN_VALUE_THREE_POINTS = SKIN_VALUE_THREE_POINTS_TEMP;
        }

        int[] SKIN_VALUE_DETECTED_TEMP = skinBean.skinValueDetected;
        if (SKIN_VALUE_DETECTED_TEMP != null && SKIN_VALUE_DETECTED_TEMP.length == 9) {
            SKIN_VALUE_DETECTED = SKIN_VALUE_DETECTED_TEMP;
        }
    }

    public void applySkinBean(SkinBean skinBean) {
        setSkinBean(skinBean);
    }

    public GenderColors getGenderColor(int color) {
        GenderColors genderColors = null;
        if (skinBean != null && skinBean.comicSkinColors != null) {
            // An exact colorID match wins and stops the loop; until then the entry with
            // defaultColorID is remembered. Example: color 7 absent and default 2 gives entry 2's
            // colours.
            for (ComicSkinColor comicSkinColor : skinBean.comicSkinColors) {
                if (comicSkinColor.colorID == color) {
                    genderColors = comicSkinColor.genderColors;
                    break;
                }
                if (comicSkinColor.colorID == skinBean.defaultColorID) {//默认给一个
                    genderColors = comicSkinColor.genderColors;
                }
            }
        }
        if (genderColors == null && skinBean != null && skinBean.comicSkinColors != null) {//没有匹配到 给一个默认
            // With neither found, the first listed colour is used.
            genderColors = skinBean.comicSkinColors.get(0).genderColors;
        }
        return genderColors;
    }

    public SkinBean getSkinBean() {
        return skinBean;
    }
}
