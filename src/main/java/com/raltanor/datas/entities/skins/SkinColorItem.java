package com.raltanor.datas.entities.skins;

import java.util.HashMap;

/**
 * The colours of one skin tone for one gender: values by body part and by skin layer, and the
 * RGB text of its icon.
 */
public class SkinColorItem {
    public HashMap<String, int[]> bodyMap = new HashMap<>();
    public HashMap<String, int[]> skinMap = new HashMap<>();
    public String iconRGBColor;
}
