/*
 * Base for one SQLite table: the public insert, update, delete, query and find methods are
 * defaults that do nothing, returning -1 or null, and subclasses override the ones they need.
 * Their overrides reach the database through the protected helpers, which pass each call on
 * unchanged.
 */
package com.raltanor.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of a table kept in an SQLite database: subclasses map their beans to rows through the
 * protected helpers. The helpers do nothing (or return -1/null) while no database is set.
 */
public abstract class AbstractDatabaseTable {
    protected final Object lock = new Object();
    /**
     * May be null, and it is not final, so every helper checks it on each call rather than once in
     * the constructor.
     */
    protected SQLiteDatabase database;

    protected AbstractDatabaseTable(SQLiteDatabase database) {
        this.database = database;
    }

    public long insert(Object... data) {
        return -1;
    }

    public void update(Object data) {
    }

    public void delete(Object data) {
    }

    public Object query(Object data) {
        return null;
    }

    public void deleteById(Object id) {
    }

    public Object findById(Object id) {
        return null;
    }

    /**
     * IF EXISTS makes dropping a missing table a no-op; with no database the call goes nowhere
     * through execSql.
     */
    public void dropTable(String tableName) {
        execSql("DROP TABLE IF EXISTS " + tableName);
    }

    protected void execSql(String sql) {
        if (database != null) {
            database.execSQL(sql);
        }
    }

    protected long insertRow(String table, String nullColumnHack, ContentValues values) {
        // -1 is also what SQLiteDatabase.insert returns on failure, so callers test one value for
        // both cases.
        return database == null ? -1 : database.insert(table, nullColumnHack, values);
    }

    protected int updateRows(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // 0 rows affected when there is no database, the same as an update that matched nothing.
        return database == null ? 0 : database.update(table, values, whereClause, whereArgs);
    }

    protected int deleteRows(String table, String whereClause, String[] whereArgs) {
        return database == null ? 0 : database.delete(table, whereClause, whereArgs);
    }

    protected Cursor queryRows(String table, String[] columns, String selection, String[] selectionArgs,
                               String groupBy, String having, String orderBy) {
        // Callers must handle a null cursor here and must close any cursor they get back.
        return database == null ? null : database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
