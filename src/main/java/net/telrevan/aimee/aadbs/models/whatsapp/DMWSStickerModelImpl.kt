/*
 * Stores and reads WhatsApp sticker rows in the WHATSAPP_STICKER table through a shared DBHelper.
 * insertAll and deleteByPid write, and queryByPid reads, with stickers linked by pid. Each of the
 * three catches its own exceptions, prints them and returns normally. toContentValues and
 * toSticker map between a DMWSSticker and the pid, fileName and filePath columns, so a change to
 * one mapping needs the same change in the other.
 */
package net.telrevan.aimee.aadbs.models.whatsapp

import android.content.ContentValues
import android.database.Cursor
import net.telrevan.aimee.aadbs.DBHelper
import net.telrevan.aimee.aadbs.SQL
import net.telrevan.aimee.aadbs.entity.whatsapp.DMWSSticker
import net.telrevan.aimee.crash.CrashApplicationLike

class DMWSStickerModelImpl : DMWSStickerModel {
    /**
     * Taken from DBHelper's singleton with the application context when this object is built.
     */
    private var dbHelper: DBHelper = DBHelper.getInstance(CrashApplicationLike.getAppContext())
    private val tableName = SQL.WHATSAPP_STICKER.tableName
    private val columns = SQL.WHATSAPP_STICKER.DB1

    override fun insertAll(stickers: ArrayList<DMWSSticker>) {
        // Each sticker is inserted on its own, so one that throws is printed and the loop moves on
        // to the next, while rows already written stay.
        for (sticker in stickers) {
            try {
                dbHelper.writableDatabase.insert(tableName, null, sticker.toContentValues())
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    override fun deleteByPid(pid: String) {
        try {
            // Removes every row with this pid; when no row matches, nothing is deleted.
            dbHelper.writableDatabase.delete(tableName, "${columns.pid}=?", arrayOf(pid))
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Returns an empty list when nothing matches or the query throws, and the cursor is closed in
     * finally either way.
     */
    override fun queryByPid(pid: String): ArrayList<DMWSSticker> {
        var stickers = ArrayList<DMWSSticker>()
        var cursor: Cursor? = null
        try {
            cursor = dbHelper.readableDatabase.query(tableName, null, "${columns.pid} = ? ", arrayOf(pid), null, null, null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    stickers.add(cursor.toSticker())
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            cursor?.close()
        }
        return stickers
    }

    private fun DMWSSticker.toContentValues(): ContentValues {
        var contentValues = ContentValues()
        contentValues.put(columns.pid, this.pid)
        // Field name goes to the fileName column and path to filePath, and toSticker reads them
        // back the same way.
        contentValues.put(columns.fileName, this.name)
        contentValues.put(columns.filePath, this.path)
        return contentValues
    }

    // Throws when a column holds null; the caller stops reading at that row.
    private fun Cursor.toSticker(): DMWSSticker {
        var sticker = DMWSSticker()
        sticker.pid = this.getColumnValue<String>(columns.pid)
        sticker.name = this.getColumnValue<String>(columns.fileName)
        sticker.path = this.getColumnValue<String>(columns.filePath)
        return sticker
    }

    /**
     * Picks the Cursor getter from the reified type. Boolean is true only for a stored int above
     * 0, so 1 gives true and 0 or -1 give false. An unsupported T leaves ret null and throws.
     */
    private inline fun <reified T : Any> Cursor.getColumnValue(name: String): T {
        var ret: Any? = null
        var index = this.getColumnIndex(name)
        when (T::class.java) {
            String::class.java -> ret = this.getString(index)
            Long::class.java, Long::class.javaPrimitiveType -> ret = this.getLong(index)
            Double::class.java, Double::class.javaPrimitiveType -> ret = this.getDouble(index)
            Float::class.java, Float::class.javaPrimitiveType -> ret = this.getFloat(index)
            Int::class.java, Int::class.javaPrimitiveType -> ret = this.getInt(index)
            Boolean::class.java, Boolean::class.javaPrimitiveType -> ret = this.getInt(index) > 0
        }
        if (ret != null)
            return ret as T
        else
            throw Exception("not support class T")
    }
}
