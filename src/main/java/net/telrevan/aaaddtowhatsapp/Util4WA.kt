/*
 * Turns an emoticon package into a sticker pack on disk and keeps the list of such packs in
 * packs.json, which StickerContentProvider reads. createStickerPack picks a readable image for
 * each emoticon, writes square copies and makes the tray icon from the first sticker; savePack
 * then rewrites the list, and getStickerPacks parses it back. basePath is filled by initPath the
 * first time createStickerPack or getStickerPacks runs.
 */
package net.telrevan.aaaddtowhatsapp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import com.raltanor.datas.cache.FileCacher
import com.raltanor.datas.cache.cachers.EmoticonGifCache
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.data.MCClientProvider
import net.telrevan.renderutils.SSRenderCachPathUtil
import net.telrevan.aimee.utils.Util
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

/**
 * Builds sticker packs for WhatsApp from an emoticon package: one 512x512 WEBP a sticker and a 96x96
 * PNG tray icon, under <root>/wa/<identifier>/, listed in <root>/wa/packs.json for the sticker provider.
 */
object Util4WA {
    @JvmStatic
    var basePath: String = ""

    @JvmStatic
    fun initPath() {
        // Util.rootDirPath is used as a string prefix, so it needs its own trailing separator.
        basePath = Util.rootDirPath + "wa/"
        File(basePath).mkdirs()
    }

    @JvmStatic
    fun packDir(identifier: String): File = File(basePath, identifier)

    /** Returns null when fewer than the 3 stickers WhatsApp needs could be written. */
    @JvmStatic
    fun createStickerPack(context: Context, pack: UIEmoticonPackageWithEmoticon): StickerPack? {
        if (basePath.isEmpty()) initPath()
        val info = pack.uiEmoticonPackage ?: return null
        val identifier = info.packageID.toString()
        val dir = packDir(identifier)
        dir.mkdirs()
        val stickers = ArrayList<String>()
        for (bean in pack.uiEmoticonBeans) {
            // Caps the pack at 30 stickers. Beans with no usable image do not count, so 35 beans
            // with 2 unusable still stop at 30.
            if (stickers.size >= 30) break
            // the sticker as the pack's add button rendered it (SSRenderUtil.renderNoHead)
            val rb = bean.toSSRenderBean()
            val rendered = FileCacher.getInstance(EmoticonGifCache::class.java, context, MCClientProvider.instance)
                ?.getFilePathFromCache(SSRenderCachPathUtil.getFinalName(if (rb.isGif) rb.gifResId else rb.resId, false, true, false, false, true))
            // Prefers the cached rendered sticker, then the 400 and 200 files, taking the first
            // that exists. A bean with none of these, or whose file does not decode, is skipped.
            val src = listOf(rendered, bean.filePath400, bean.filePath200).firstOrNull { it != null && File(it).exists() } ?: continue
            val bitmap = BitmapFactory.decodeFile(src) ?: continue
            val name = bean.resourceCode + ".webp"
            writeScaled(bitmap, 512, File(dir, name), Bitmap.CompressFormat.WEBP)
            stickers.add(name)
        }
        // With fewer than 3 written stickers this returns null, but files already written stay in
        // the folder and packs.json is not touched.
        if (stickers.size < 3) return null
        val tray = "tray.png"
        // The tray is scaled from the first sticker's written 512 WEBP, not from the source image.
        writeScaled(BitmapFactory.decodeFile(File(dir, stickers[0]).path), 96, File(dir, tray), Bitmap.CompressFormat.PNG)
        val result = StickerPack(identifier, info.packName ?: identifier, Util.appName, tray, stickers)
        savePack(result)
        return result
    }

    private fun writeScaled(bitmap: Bitmap, size: Int, file: File, format: Bitmap.CompressFormat) {
        val out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        out.eraseColor(Color.TRANSPARENT)
        // createScaledBitmap stretches to size by size, so a 400x300 source fills 512x512 without
        // keeping its aspect ratio; PNG output ignores the quality of 90.
        Canvas(out).drawBitmap(Bitmap.createScaledBitmap(bitmap, size, size, true), 0f, 0f, null)
        FileOutputStream(file).use { out.compress(format, 90, it) }
    }

    @Synchronized
    private fun savePack(pack: StickerPack) {
        // Drops any saved pack with the same identifier and appends the new one, so re-adding a
        // package moves it to the end.
        val packs = getStickerPacks().filter { it.identifier != pack.identifier } + pack
        val array = JSONArray()
        for (p in packs) {
            array.put(JSONObject().put("identifier", p.identifier).put("name", p.name).put("publisher", p.publisher)
                .put("tray", p.trayImageFile).put("stickers", JSONArray(p.stickers)))
        }
        File(basePath).mkdirs()
        File(basePath, "packs.json").writeText(array.toString())
    }

    /** The packs added so far, as the sticker provider lists them. */
    @JvmStatic
    @Synchronized
    fun getStickerPacks(): List<StickerPack> {
        if (basePath.isEmpty()) initPath()
        val file = File(basePath, "packs.json")
        // No file yet means no packs; an entry missing any key makes getString or getJSONArray
        // throw JSONException.
        if (!file.exists()) return emptyList()
        val array = JSONArray(file.readText())
        return (0 until array.length()).map { i ->
            val o = array.getJSONObject(i)
            val s = o.getJSONArray("stickers")
            StickerPack(o.getString("identifier"), o.getString("name"), o.getString("publisher"), o.getString("tray"),
                (0 until s.length()).map { s.getString(it) })
        }
    }
}
