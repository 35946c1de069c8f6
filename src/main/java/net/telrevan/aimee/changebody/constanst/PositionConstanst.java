/*
 * Holds drawing dimensions chosen once at class load, plus a background color and two name lists;
 * isValidPosition checks a string against the fixed list of body-part names.
 */
package net.telrevan.aimee.changebody.constanst;

import android.graphics.Color;

import net.telrevan.aimee.utils.Util;

public class PositionConstanst {
    public static float canvasWidth = 0;
    public static float canvasHeight = 0;
    public static float previewWidth = 0;
    public static float previewHeight = 0;

    static {
        // When the flag is set, canvas and preview are both 2480 by 3508; otherwise the canvas is
        // 400 by 512 and the preview is 53 pixels taller at 565.
        if (Util.flagUpperC) {
            canvasWidth = 2480;
            canvasHeight = 3508;
            previewWidth = 2480;
            previewHeight = 3508;
        } else {
            canvasWidth = 400;
            canvasHeight = 512;
            previewWidth = 400;
            previewHeight = 565;
        }
    }



    public static final int beigeColor = Color.rgb(244, 225, 203);

    public final static String[] backgroundNames = {"beijing", "beijingse"};

    private final static String[] bodyPartNames = {"accessories", "beard",
            "earring", "expression", "eyebows", "cheek", "skin", "face",
            "hair", "glasses", "eyes", "blusher"};

    /**
     * Whether position names one of the body parts above.
     */
    public static boolean isValidPosition(String position) {
        // Compares with name.equals(position), so a null position returns false instead of
        // throwing, and the check is case-sensitive.
        for (String name : bodyPartNames) {
            if (name.equals(position)) {
                return true;
            }
        }
        return false;
    }
}
