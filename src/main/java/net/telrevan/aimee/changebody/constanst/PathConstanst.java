/*
 * Keeps the app's working directories as mutable static path strings, each a base directory plus a
 * fixed folder name. The initial values are built once at class load from Util.rootDirPath.
 * refreshPaths must be called whenever Util's base paths change; after it runs, most folders sit
 * under Util.userFilesDirPath instead.
 */
package net.telrevan.aimee.changebody.constanst;

import net.telrevan.aimee.utils.Util;

public class PathConstanst {
    public static String headsPath = Util.rootDirPath + "heads";
    public static String eDatasPath = Util.rootDirPath + "EDatas";
    public static String tlDatasPath = Util.rootDirPath + "TLDatas";
    public static String eCachesPath = Util.rootDirPath + "ECaches";
    public static String ewCachesPath = Util.rootDirPath + "EWCaches";
    public static String drawingPath = Util.rootDirPath + "Drawing";
    public static String gifCachePath = Util.rootDirPath + "GifCache";
    public static String gifPath = Util.rootDirPath + "Gif";
    public static String gifVideoPath = Util.rootDirPath + "GifVideo";
    public static String favoritsPath = Util.rootDirPath + "favorits";
    public static String agifCreatedPath = Util.rootDirPath + "agif_created";
    public static String randomCarPath = Util.rootDirPath + "randomcar";

    /**
     * Only headsPath and agifCreatedPath stay under rootDirPath here. favoritsPath and
     * agifCreatedPath also get different folder names than at class load, so code reading them
     * sees a different directory before and after this call.
     */
    public static void refreshPaths() {
        headsPath = Util.rootDirPath + "heads";
        eDatasPath = Util.userFilesDirPath + "EDatas";
        tlDatasPath = Util.userFilesDirPath + "TLDatas";
        eCachesPath = Util.userFilesDirPath + "ECaches";
        ewCachesPath = Util.userFilesDirPath + "EWCaches";
        drawingPath = Util.userFilesDirPath + "Drawing";
        gifCachePath = Util.userFilesDirPath + "GifCache";
        gifPath = Util.userFilesDirPath + "Gif";
        gifVideoPath = Util.userFilesDirPath + "GifVideo";
        favoritsPath = Util.userFilesDirPath + "favorites";
        agifCreatedPath = Util.rootDirPath + "MojiPop Camera";
        randomCarPath = Util.userFilesDirPath + "randomcar";
    }
}
