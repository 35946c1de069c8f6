/*
 * Stores hot search keywords in one table through the shared DBHelper, matching rows by the
 * default locale's language code on every read and save.
 */
package net.telrevan.aimee.aadbs.models

import android.content.ContentValues
import net.telrevan.aimee.aadbs.DBHelper
import net.telrevan.aimee.aadbs.SQL
import net.telrevan.aimee.crash.CrashApplicationLike
import java.util.Locale

/**
 * The hot search keywords, kept per language: a save replaces the keywords of the current
 * language, a read gives them in the order saved.
 */
class HotKeyWordModelImpl {
    private val dbHelper = DBHelper.getInstance(CrashApplicationLike.getAppContext())
    private val tableName = SQL.HOTKEYWORD.tableName
    private val columns = SQL.HOTKEYWORD.DB1

    /**
     * Read anew on each call, so after a locale change both methods act on that language's rows;
     * for example, Locale.US gives "en".
     */
    private fun language(): String = Locale.getDefault().language

    fun getHotKeyWords(): ArrayList<String> {
        val keywords = ArrayList<String>()
        // Rows are sorted by the id column, a null keyword becomes "", and use closes the cursor
        // even if reading throws.
        dbHelper.readableDatabase.query(tableName, arrayOf(columns.keyword), "${columns.language}=?", arrayOf(language()), null, null, "id").use { cursor ->
            while (cursor.moveToNext()) {
                keywords.add(cursor.getString(0) ?: "")
            }
        }
        return keywords
    }

    fun saveKeywords(keywords: List<String>) {
        val db = dbHelper.writableDatabase
        // The delete and the inserts share one transaction, so if anything throws before
        // setTransactionSuccessful, the old keywords remain. An empty list commits with no
        // keywords left for that language.
        db.beginTransaction()
        try {
            db.delete(tableName, "${columns.language}=?", arrayOf(language()))
            for (keyword in keywords) {
                val values = ContentValues()
                values.put(columns.language, language())
                values.put(columns.keyword, keyword)
                db.insert(tableName, null, values)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
