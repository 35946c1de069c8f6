/*
 * Opens one SQLite file for share data and hands out table wrappers for it through a lazily
 * created singleton. The database is opened once, in the constructor. getTable then builds
 * CommunityContentShareTable on the first request and creates its schema.
 */
package net.telrevan.aimee.share.db;

import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.AbstractDatabaseTable;

import java.io.File;

import net.telrevan.aimee.utils.Util;

public class ShareDatabaseTool {
    private CommunityContentShareTable shareTable;

    private static final String DATABASE_NAME = "share_info";
    /**
     * The parts are joined without a separator, so userFilesDirPath must end with one; for
     * "/data/files/" the file becomes "/data/files/database/share_info".
     */
    private static String dbDirectory = Util.userFilesDirPath + "database" ;
    private static String dbPath = String.format("%s/%s", dbDirectory, DATABASE_NAME);
    private static SQLiteDatabase database;

    /**
     * Takes effect only for later opens. openDatabase is called only from the constructor, so a
     * singleton that already exists keeps its file.
     */
    public static void refreshPaths(){
        dbDirectory = Util.userFilesDirPath + "database" ;
        dbPath = String.format("%s/%s", dbDirectory, DATABASE_NAME);
    }

    private static SQLiteDatabase openDatabase() {
        synchronized (ShareDatabaseTool.class) {
            try {
                if (database == null || !database.isOpen()) {
                    // If opening fails, the error is printed and the field keeps its old value,
                    // possibly null, which getTable then passes to the table.
                    database = SQLiteDatabase.openOrCreateDatabase(ensureDatabaseFile(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return database;
        }
    }

    private static File ensureDatabaseFile() {
        File dbDir = new File(dbDirectory);
        if (!dbDir.exists()) {
            dbDir.mkdirs();
        }
        File dbFile = new File(dbPath);
        // Failures here are only printed; the file is returned either way, and
        // openOrCreateDatabase creates it if it is still absent.
        if (!dbFile.exists()) {
            try {
                dbFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dbFile;
    }

    public enum CommunityDBTable {
        ShareTable,
    }
    private static ShareDatabaseTool instance;

    public static ShareDatabaseTool getInstance() {
        if (instance == null) {
            synchronized (ShareDatabaseTool.class) {
                if (instance == null) {
                    instance = new ShareDatabaseTool();
                }
            }
        }
        return instance;
    }

    private ShareDatabaseTool() {
        openDatabase();
    }

    public AbstractDatabaseTable getTable(CommunityDBTable table) {
        synchronized (this){
            AbstractDatabaseTable dbTable = null;
            switch (table) {
                case ShareTable:
                    // The wrapper is built once per tool, so createTable runs only on the first
                    // request.
                    if(shareTable == null){
                        shareTable = new CommunityContentShareTable(database);
                        shareTable.createTable();
                    }
                    dbTable = shareTable;
                    break;
            }
            return dbTable;
        }
    }
}
