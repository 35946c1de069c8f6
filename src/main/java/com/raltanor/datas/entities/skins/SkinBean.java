package com.raltanor.datas.entities.skins;

import java.util.ArrayList;
import java.util.List;

/**
 * The skin tone table: the tones, the ids of the white, wheat and dark tones, the default tone,
 * and the nine-value skin settings for detected and three-point faces.
 */
public class SkinBean {
    public List<ComicSkinColor> comicSkinColors = new ArrayList<>();
    public NameToID nameToID;
    public int defaultColorID;
    public int[] skinValueDetected;
    public int[] skinValueThreePoints;

    public static class NameToID {
        public int white;
        public int wheat;
        public int dark;
    }
}
