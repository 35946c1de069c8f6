package net.telrevan.aaaddtowhatsapp

/**
 * A sticker pack as WhatsApp reads it from the sticker provider: files live in Util4WA.packDir(identifier).
 */
class StickerPack(
    val identifier: String,
    val name: String,
    val publisher: String,
    val trayImageFile: String,
    val stickers: List<String>
)
