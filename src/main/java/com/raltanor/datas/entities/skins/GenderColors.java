/*
 * Holds one skin tone's colour set, one for each gender.
 */
package com.raltanor.datas.entities.skins;

public class GenderColors {
    public SkinColorItem maleColor;
    public SkinColorItem femaleColor;
}
