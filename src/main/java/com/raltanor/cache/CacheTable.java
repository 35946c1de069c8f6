/*
 * Stores CacheBean records as rows of the "cache" table (key, version, path, size, time and _id)
 * through row helpers inherited from AbstractDatabaseTable. Each read and write holds the
 * inherited lock, so calls made through one table object run one at a time. Reads copy cursor
 * columns into new CacheBean objects and always close the cursor. Errors while reading the cursor
 * are printed, and the caller gets null or the rows read so far instead of an exception.
 */
package com.raltanor.cache;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class CacheTable extends AbstractDatabaseTable {
    @Override
    public void update(Object data) {

    }

    /**
     * Protected, so instances are built inside this package, as CacheTablePackaging does. The
     * parent constructor receives null.
     */
    protected CacheTable() {
        super(null);
    }


    /**
     * Deletes by _id, binding ID in its string form, so a Long 7 binds as "7".
     */
    @Override
    public void deleteById(Object ID) {
        synchronized (lock) {
            deleteRows("cache", "_id=?", new String[]{ID + ""});
        }
    }

    /**
     * Reads only the first argument, so at least one must be passed. Anything other than a
     * CacheBean returns -1 without touching the table. Otherwise it returns whatever insertRow
     * gives for the new row, which CacheTablePackaging passes on as the cache item id.
     */
    @Override
    public long insert(Object... data) {
        synchronized (lock) {
            if (data[0] instanceof CacheBean) {
                CacheBean cacheBean = (CacheBean) data[0];
                ContentValues contentValues = new ContentValues();
                contentValues.put("key", cacheBean.getKey());
                contentValues.put("version", cacheBean.getVersion());
                contentValues.put("path", cacheBean.getPath());
                contentValues.put("size", cacheBean.getSize());
                contentValues.put("time", cacheBean.getTime());
                return insertRow("cache", null, contentValues);
            }
            return -1;
        }
    }

    /**
     * Returns a bean built from the first row with the given _id. It returns null when no row
     * matches or reading fails, and the cursor is closed in every case.
     */
    @Override
    public Object findById(Object ID) {
        synchronized (lock) {
            Cursor cursor = null;
            CacheBean cacheBean = null;
            try {
                cursor = queryRows("cache", null, "_id=?", new String[]{ID + ""}, null, null, null);
                if (cursor != null) {
                    // getCount guards an empty result, and moveToNext steps onto the first row.
                    if (cursor.getCount() > 0 && cursor.moveToNext()) {
                        cacheBean = new CacheBean();
                        cacheBean.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                        cacheBean.setKey(cursor.getString(cursor.getColumnIndex("key")));
                        cacheBean.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                        cacheBean.setPath(cursor.getString(cursor.getColumnIndex("path")));
                        cacheBean.setSize(cursor.getLong(cursor.getColumnIndex("size")));
                        cacheBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return cacheBean;
        }
    }

    /**
     * Collects every row for key whose version is at least the requested one, newest version
     * first. With rows at versions 3 and 5, version 4 yields only the 5 row, and version 2 yields
     * 5 and then 3. An exception while reading returns the rows gathered so far.
     */
    public ArrayList<CacheBean> findByKey(String key, int version) {
        synchronized (lock) {
            ArrayList<CacheBean> ret = new ArrayList<CacheBean>();
            // queryRows runs outside the try, so an exception from it propagates instead of being
            // printed.
            Cursor cursor = queryRows("cache", null, "key=? and version>=?", new String[]{key, "" + version}, null, null, "version DESC");
            try {
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            CacheBean cacheBean = new CacheBean();
                            // The key is taken from the argument rather than the column, because
                            // the where clause already fixed it.
                            cacheBean.setKey(key);
                            cacheBean.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                            cacheBean.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                            cacheBean.setPath(cursor.getString(cursor.getColumnIndex("path")));
                            cacheBean.setSize(cursor.getLong(cursor.getColumnIndex("size")));
                            cacheBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                            ret.add(cacheBean);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return ret;
        }
    }

    /**
     * Reads every row with no filter and no ordering, so rows come back in whatever order the
     * query returns them. StartupThread builds its ring in this order. An empty table gives an
     * empty list.
     */
    public ArrayList<CacheBean> listAll() {
        synchronized (lock) {
            ArrayList<CacheBean> ret = new ArrayList<CacheBean>();
            Cursor cursor = null;
            try {
                cursor = queryRows("cache", null, null, null, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            CacheBean cacheBean = new CacheBean();
                            cacheBean.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                            cacheBean.setKey(cursor.getString(cursor.getColumnIndex("key")));
                            cacheBean.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                            cacheBean.setPath(cursor.getString(cursor.getColumnIndex("path")));
                            cacheBean.setSize(cursor.getLong(cursor.getColumnIndex("size")));
                            cacheBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                            ret.add(cacheBean);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return ret;
        }
    }
}
