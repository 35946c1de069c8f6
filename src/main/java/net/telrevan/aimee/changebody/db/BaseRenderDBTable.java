package net.telrevan.aimee.changebody.db;

import net.telrevan.aimee.utils.Util;

/** Where the render tables keep their database, beside the share tables (see ShareDatabaseTool). */
public class BaseRenderDBTable {
    public static final String DATABASE_NAME = "render.db";
    public static String dbDirectory;
    public static String dbPath;

    public static void initPath() {
        dbDirectory = Util.userFilesDirPath + "database";
        dbPath = String.format("%s/%s", dbDirectory, DATABASE_NAME);
    }
}
