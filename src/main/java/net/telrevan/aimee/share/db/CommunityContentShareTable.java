/*
 * Stores per-platform share counts in a five-column SQLite table and converts its rows to and from
 * ShareBean objects. insert adds a row and update rewrites every row with a matching platform key
 * and type. delete removes a row by id, and query returns beans for all rows or for one type.
 * createTable must run before the other calls, and ShareDatabaseTool runs it the first time it
 * hands out the table. A failed query replaces the table with an empty one through migrateTable.
 */
package net.telrevan.aimee.share.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.AbstractDatabaseTable;

import java.util.ArrayList;

import net.telrevan.aimee.share.manager.ShareIconManager;

public class CommunityContentShareTable extends AbstractDatabaseTable {
    /**
     * Static and shared by every instance, so each constructor call overwrites it; migrateTable
     * uses this field rather than anything held by the superclass.
     */
    public static SQLiteDatabase database;
    public CommunityContentShareTable(SQLiteDatabase database)
    {
        super(database);
        CommunityContentShareTable.database = database;
    }

    // Moves an unreadable table aside, drops it and recreates an empty one
    private void migrateTable(){
        try {
            // The rename runs first, so the drop below acts on the renamed copy; if the rename
            // throws, nothing is dropped or recreated and the error is only printed.
            database.execSQL("alter table community_content_share_table rename to community_content_share_table" + "_notused");
            dropTable("community_content_share_table" + "_notused");
            createTable();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public static final String TABLE_NAME = "community_content_share_table";
    public static final String row_id = "row_id";
    public static final String ShareName = "ShareName";
    /**
     * The constant keeps this spelling as it stands; the column it names is ShareCount.
     */
    public static final String SahreCount = "ShareCount";
    public static final String ShareType = "ShareType";
    public static final String ShareTime = "ShareTime";

    public enum shareTYPE{
        caricatures,
        emoticon,
        emoticon_en,
        emoticon_ja,
        emoticon_zh_tw,
        emoticon_KO,
        emoticon_pr,
        emoticon_es,
        emoticon_fr,
        emoticon_ar,
        emoticon_ru,
        invitefrient,
        invitefrient_zh_tw,
        invitefrient_en,
        invitefrient_ja,
        invitefrient_KO,
        invitefrient_es,
        invitefrient_pr,
        invitefrient_fr,
        invitefrient_ar,
        invitefrient_ru,
        usekeyboard,
        usekeyboard_zh_tw,
        usekeyboard_en,
        usekeyboard_ja,
        usekeyboard_KO,
        usekeyboard_es,
        usekeyboard_pr,
        usekeyboard_fr,
        usekeyboard_ar,
        usekeyboard_ru,
    }

    @Override
    public void dropTable(String tablename)
    {
        super.dropTable(tablename);
    }
    @Override
    public void delete(Object object) {
        // Expects a Long row id, for example 42L becomes the argument "42"; since row_id is the
        // primary key, at most one row is removed.
        deleteRows(TABLE_NAME, row_id + "=?", new String[]{"" + ((Long) object).longValue()});
    }
    /**
     * Uses only the first argument, which must be a ShareBean with a non-null platform; row_id is
     * left out, so SQLite assigns it as the INTEGER PRIMARY KEY.
     */
    @Override
    public long insert(Object... object) {
        ShareBean bean=(ShareBean)object[0];
        ContentValues values=new ContentValues();
        values.put(ShareName,bean.getPlatform().getKey());
        values.put(SahreCount,bean.getCount());
        values.put(ShareType,bean.getType());
        values.put(ShareTime,bean.getTime());
        return insertRow(TABLE_NAME, null, values);
    }

    /**
     * A null argument returns every row; otherwise it must be a String, and only rows whose
     * ShareType equals it are returned. The list is never null, and after an exception it holds
     * only the rows read before the failure.
     */
    @Override
    public Object query(Object object) {
        ArrayList<ShareBean> shareBeans=new ArrayList<>();
        Cursor cursor=null;
        try {
            if (object == null) {
                cursor = queryRows(TABLE_NAME, null, null, null, null, null, null);
            } else {
                cursor = queryRows(TABLE_NAME, null, ShareType + "=? ", new String[]{(String) object}, null, null, null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ShareBean bean = new ShareBean();
                    bean.setId(cursor.getLong(cursor.getColumnIndex(row_id)));
                    // An unknown or null stored name comes back as SharePlatforms.MORE, so a bean
                    // read here does not get a null platform.
                    bean.setPlatform(ShareIconManager.findPlatform(cursor.getString(cursor.getColumnIndex(ShareName))));
                    bean.setCount(cursor.getInt(cursor.getColumnIndex(SahreCount)));
                    bean.setType(cursor.getString(cursor.getColumnIndex(ShareType)));
                    bean.setTime(cursor.getString(cursor.getColumnIndex(ShareTime)));

                    shareBeans.add(bean);
                }
                cursor.close();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            if(cursor!=null) {
                cursor.close();
            }
            // Any failure while reading, whatever its cause, discards all stored rows, because the
            // table is replaced by an empty one.
            migrateTable();
        }
        return shareBeans;
    }

    /**
     * Rows are matched on ShareName and ShareType, not row_id, so every row with the bean's
     * platform key and type is overwritten. For example, a bean with count 3 and type "emoticon"
     * gives each such row a ShareCount of 3. No row is added when none matches.
     */
    @Override
    public void update(Object object) {
        ShareBean shareBean=(ShareBean) object;
        ContentValues values=new ContentValues();
        values.put(SahreCount,shareBean.getCount());
        values.put(ShareType,shareBean.getType());
        values.put(ShareName,shareBean.getPlatform().getKey());
        values.put(ShareTime,shareBean.getTime());

        updateRows(TABLE_NAME,values, ShareName + "=? and "+ShareType+" = ?", new String[]{shareBean.getPlatform().getKey(),shareBean.getType()});
    }

    /**
     * Because of IF NOT EXISTS, a repeat call leaves an existing table and its rows as they are.
     */
    public void createTable() {
        StringBuffer createTableBuffer = new StringBuffer();
        createTableBuffer.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(");
        createTableBuffer.append(row_id).append(" INTEGER PRIMARY KEY" + ",");
        createTableBuffer.append(ShareName).append(" TEXT" + ",");
        createTableBuffer.append(SahreCount).append(" INTEGER" + ",");
        createTableBuffer.append(ShareType).append(" TEXT" + ",");
        createTableBuffer.append(ShareTime).append(" TEXT");
        createTableBuffer.append(")");
        execSql(createTableBuffer.toString());
    }
}
