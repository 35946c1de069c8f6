/*
 * Builds head code strings and walks a shared index over headFiles. Each move method returns 0
 * after a step and a nonzero code when the index is already at that end.
 */
package net.telrevan.aimee.utils;

import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;

public class NewHeadResUtil {
    private static int headIndex = 0;
    public static File[] headFiles;

    public static String getDefaultHeadCode() {
        return "";
    }

    public static String buildHeadCode(int headIndex) {
        // Plain string concatenation, so headIndex 5 gives "0840000390005001" and 12 gives a
        // string one digit longer.
        return "0" + "8400003" + "9" + "000" + headIndex + "001";
    }

    public static String getHeadCode(HeadInfoBean videoHeadInfo) {
        // ageType 1 ignores gender. For gender 1, ageType 2 and every other ageType return the
        // same code.
        if (videoHeadInfo.ageType == 1)
            return "0830300460001002";
        else if (videoHeadInfo.ageType == 2)
            return videoHeadInfo.gender == 1 ? "0832200460017002" : "0831200460011002";
        else
            return videoHeadInfo.gender == 1 ? "0832200460017002" : "0831100390008102";
    }

    public static int moveToPreviousHead() {
        if (headIndex > 0) {
            headIndex--;
            return 0;
        }

        return 1;
    }

    public static int moveToNextHead() {
        // headFiles must be assigned first; a null array throws here. Reaching the last file
        // returns 2 and leaves the index unchanged.
        if (headIndex < headFiles.length - 1) {
            headIndex++;
            return 0;
        }

        return 2;
    }

    public static void resetHeadIndex() {
        headIndex = 0;
    }
}
