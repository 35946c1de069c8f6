/*
 * Serves saved sticker packs read-only to another app through a content provider. query builds
 * cursors from Util4WA.getStickerPacks, openFile opens a pack's image from Util4WA.packDir, and
 * getType names each URI kind. Each query re-reads the pack list, so packs saved after onCreate
 * show up without a restart. Writes are refused.
 */
package net.telrevan.aaaddtowhatsapp

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/**
 * Sticker provider that WhatsApp queries for the packs added by MainHomeActivity.add2WA
 * (authority net.telrevan.aimee.stickercontentprovider): metadata, metadata/<id>, stickers/<id>,
 * stickers_asset/<id>/<file>.
 */
class StickerContentProvider : ContentProvider() {
    /**
     * Four URI shapes; '*' stands for one path segment, so stickers_asset takes exactly a pack id
     * and a file name.
     */
    private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI(AUTHORITY, "metadata", METADATA)
        addURI(AUTHORITY, "metadata/*", METADATA_ONE)
        addURI(AUTHORITY, "stickers/*", STICKERS)
        addURI(AUTHORITY, "stickers_asset/*/*", ASSET)
    }

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        val packs = Util4WA.getStickerPacks()
        return when (matcher.match(uri)) {
            METADATA -> packCursor(packs)
            // Filters by the last path segment; an unknown id gives an empty cursor, not an error.
            METADATA_ONE -> packCursor(packs.filter { it.identifier == uri.lastPathSegment })
            STICKERS -> {
                val cursor = MatrixCursor(arrayOf("sticker_file_name", "sticker_emoji"))
                // The first pack with the id gives one row per file name, each with an empty
                // emoji; no match leaves the cursor empty. Asset URIs fall to the else branch and
                // throw.
                packs.firstOrNull { it.identifier == uri.lastPathSegment }?.stickers?.forEach { cursor.addRow(arrayOf(it, "")) }
                cursor
            }
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    private fun packCursor(packs: List<StickerPack>): Cursor {
        val cursor = MatrixCursor(arrayOf("sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher",
            "sticker_pack_icon", "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
            "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website",
            "image_data_version", "whatsapp_will_not_cache_stickers", "animated_sticker_pack"))
        for (p in packs) {
            // One row per pack, in packs.json order. The icon column holds the tray file name, the
            // link columns are empty, the data version is "1" and the last two flags are 0.
            cursor.addRow(arrayOf(p.identifier, p.name, p.publisher, p.trayImageFile, "", "", "", "", "", "", "1", 0, 0))
        }
        return cursor
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        if (matcher.match(uri) != ASSET) throw IllegalArgumentException("Unknown URI: $uri")
        val segments = uri.pathSegments
        // For stickers_asset/12/tray.png, the second-to-last segment 12 picks the pack folder and
        // tray.png the file. A missing file makes open throw FileNotFoundException.
        val file = File(Util4WA.packDir(segments[segments.size - 2]), segments[segments.size - 1])
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun getType(uri: Uri): String? = when (matcher.match(uri)) {
        METADATA -> "vnd.android.cursor.dir/vnd.$AUTHORITY.metadata"
        METADATA_ONE -> "vnd.android.cursor.item/vnd.$AUTHORITY.metadata"
        STICKERS -> "vnd.android.cursor.dir/vnd.$AUTHORITY.stickers"
        // Only the file extension decides: .png gives image/png, and everything else, the .webp
        // stickers included, gives image/webp.
        ASSET -> if (uri.lastPathSegment!!.endsWith(".png")) "image/png" else "image/webp"
        else -> null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = throw UnsupportedOperationException()
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = throw UnsupportedOperationException()

    companion object {
        const val AUTHORITY = "net.telrevan.aimee.stickercontentprovider"
        private const val METADATA = 1
        private const val METADATA_ONE = 2
        private const val STICKERS = 3
        private const val ASSET = 4
    }
}
