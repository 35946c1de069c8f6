/*
 * Lazily builds one shared SQLiteOpenHelper for the app's database file. When that file is new, it
 * runs the create statement of each table listed from SQL. getInstance is double-checked: the
 * volatile field lets other threads see a finished instance, and the lock keeps two instances from
 * being built.
 */
package net.telrevan.aimee.aadbs

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Opens the app's local database and creates the tables of [SQL] on first use.
 */
class DBHelper private constructor(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        for (sql in createTableSqls()) {
            db.execSQL(sql)
        }
    }

    /**
     * Reached only when DB_VERSION is raised above the stored version. It drops nothing and runs
     * the same create statements again.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    companion object {
        private const val DB_NAME = "aimee.db"
        private const val DB_VERSION = 1

        @Volatile
        private var instance: DBHelper? = null

        @JvmStatic
        fun getInstance(context: Context): DBHelper {
            return instance ?: synchronized(this) {
                // The application context is kept when there is one, so the long-lived singleton
                // does not hold a shorter-lived context. The second null check covers a thread
                // that built the instance while this one waited for the lock.
                instance ?: DBHelper(context.applicationContext ?: context).also { instance = it }
            }
        }

        /**
         * onCreate runs these in this order. A new table needs an entry in SQL and a line here.
         */
        private fun createTableSqls(): List<String> = listOf(
            SQL.RECENT_EMOTICON.DB1.createTableSql,
            SQL.RECENT_CARTOON.DB1.createTableSql,
            SQL.FAVORATE_EMOTICON.DB1.createTableSql,
            SQL.FAVORATE_CARTOON.DB1.createTableSql,
            SQL.EMOTICONCATE.DB1.createTableSql,
            SQL.CATEVERSION.DB1.createTableSql,
            SQL.CONTACKSHEAD.DB1.createTableSql,
            SQL.PAYED_EMOTICON.DB1.createTableSql,
            SQL.PAYED_EMOTICONPACKAGE.DB1.createTableSql,
            SQL.EPACKAGE.DB1.createTableSql,
            SQL.EMOTICON.DB1.createTableSql,
            SQL.DRESSING_CATES.DB1.createTableSql,
            SQL.DRESSING_RESOURCE.DB1.createTableSql,
            SQL.DRESSING_HAIRCOLOR.DB1.createTableSql,
            SQL.HOME_CG.DB1.createTableSql,
            SQL.WHATSAPP_STICKER.DB1.createTableSql,
            SQL.WHATSAPP_STICKER_PACKAGE.DB1.createTableSql,
            SQL.HOTKEYWORD.DB1.createTableSql
        )
    }
}
