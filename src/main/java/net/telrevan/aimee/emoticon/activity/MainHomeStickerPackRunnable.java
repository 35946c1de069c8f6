/*
 * Runnable carrying one MainHomeActivity and one StickerPack, both fixed at construction; when
 * run, both go to the static MainHomeActivity.handleStickerPack, so repeated runs resend the same
 * pack.
 */
package net.telrevan.aimee.emoticon.activity;

import net.telrevan.aaaddtowhatsapp.StickerPack;

public final class MainHomeStickerPackRunnable implements Runnable {
    public final MainHomeActivity activity;
    public final StickerPack stickerPack;

    public MainHomeStickerPackRunnable(MainHomeActivity mainHomeActivity, StickerPack stickerPack) {
        this.activity = mainHomeActivity;
        this.stickerPack = stickerPack;
    }

    @Override
    public final void run() {
        MainHomeActivity.handleStickerPack(this.activity, this.stickerPack);
    }
}
