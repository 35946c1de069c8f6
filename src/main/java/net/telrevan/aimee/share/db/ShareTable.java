/*
 * Maps share-count rows to ShareBean objects using the same table name, columns and statements as
 * CommunityContentShareTable; only the type enum and the constructor differ. insert adds a row,
 * update rewrites rows matching a platform key and type, delete removes one row by id, and query
 * returns beans for all rows or for one type. Its constructor passes null to the superclass and
 * does not set the static database field that migrateTable reads.
 */
package net.telrevan.aimee.share.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.AbstractDatabaseTable;

import java.util.ArrayList;

import net.telrevan.aimee.share.manager.ShareIconManager;

public class ShareTable extends AbstractDatabaseTable {
    public static SQLiteDatabase database;

    // Moves an unreadable table aside, drops it and recreates an empty one
    private void migrateTable(){
        try {
            // The drop acts on the renamed copy, so if the rename throws, nothing is dropped or
            // recreated and the error is only printed.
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

    /**
     * Protected, so only subclasses or classes in this package can construct it.
     */
    protected ShareTable() {
        super(null);
    }

    public enum shareTYPE{
        ecommerce,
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
        comic,
        comic_ja,
        comic_en,
        comic_zh_tw,
        comic_KO,
        comic_es,
        comic_pr,
        comic_fr,
        comic_ar,
        comic_ru,
        album_emoticon_en,
        album_emoticon,
        album_emoticon_ja,
        album_emoticon_zh_tw,
        album_emoticon_pr,
        album_emoticon_es,
        album_emoticon_ar,
        album_emoticon_fr,
        album_emoticon_KO,
        album_emoticon_ru,
        community,
        community_en,
        space,
        space_zh_tw,
        space_en,
        space_ja,
        space_KO,
        space_es,
        space_pr,
        space_fr,
        space_ar,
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
    }

    @Override
    public void dropTable(String tablename)
    {
        super.dropTable(tablename);
    }
    /**
     * Takes a Long row id, for example 7L becomes the argument "7"; because row_id is the primary
     * key, at most one row goes.
     */
    @Override
    public void delete(Object object) {
        deleteRows(TABLE_NAME, row_id + "=?", new String[]{"" + ((Long) object).longValue()});
    }
    /**
     * Reads only object[0], which must be a ShareBean whose platform is set; row_id is omitted, so
     * SQLite assigns the INTEGER PRIMARY KEY.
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
     * Null selects all rows, and any other argument must be a String matched exactly against
     * ShareType. The returned list is never null, and after an exception it contains only the rows
     * read before the failure.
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
                    // findPlatform falls back to SharePlatforms.MORE, so an unrecognised stored
                    // name still yields a non-null platform.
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
            // Any exception during the read, including a cast failure on the argument, leads to
            // the whole table being replaced by an empty one.
            migrateTable();
        }
        return shareBeans;
    }

    /**
     * Rows are selected by platform key and type rather than by id, so all duplicates are
     * rewritten. For example, a bean with count 5 and type "comic" sets ShareCount to 5 on every
     * matching row, and nothing is inserted when none matches.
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
     * IF NOT EXISTS lets this run on every start without touching an existing table or its rows.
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
