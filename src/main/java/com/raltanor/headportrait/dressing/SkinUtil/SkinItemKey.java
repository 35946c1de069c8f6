/*
 * Holds the fixed key strings that name each skin and makeup resource, one public field per item.
 */
package com.raltanor.headportrait.dressing.SkinUtil;

/**
 * 皮肤与妆容各项资源的key
 */

public class SkinItemKey {
    public String skinKey = "pifu";
    public String faceShadeKey = "face_shade";
    public String faceSkinKey = "face_skin";
    public String lipColorKey = "lip_color";
    public String blushKey = "saihong";
    public String faceMaterialKey = "face_sucai";
}
