package com.raltanor.datas.entities.skins;

/**
 * One selectable skin tone and its colours for each gender.
 */
public class ComicSkinColor {
    public int colorID;
    public GenderColors genderColors;
}
