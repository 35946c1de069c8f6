package net.telrevan.aimee.aadbs.models.whatsapp

import net.telrevan.aimee.aadbs.entity.whatsapp.DMWSSticker

/** Stickers of a WhatsApp pack, kept under the pack's pid. */
interface DMWSStickerModel {
    fun insertAll(stickers: ArrayList<DMWSSticker>)
    fun deleteByPid(pid: String)
    fun queryByPid(pid: String): ArrayList<DMWSSticker>
}
