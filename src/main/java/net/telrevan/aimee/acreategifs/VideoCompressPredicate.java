/*
 * Luban compression filter that accepts a path only when it is non-empty and, once lower-cased,
 * does not end in .gif, so GIF paths are never passed on for compression.
 */
package net.telrevan.aimee.acreategifs;

import android.text.TextUtils;

import java.util.Locale;

import top.zibin.luban.CompressionPredicate;

/**
 * Same filter role as GifCompressPredicate, with the same test.
 */
public final class VideoCompressPredicate implements CompressionPredicate {
    public static final VideoCompressPredicate INSTANCE = new VideoCompressPredicate();

    private VideoCompressPredicate() {
    }

    @Override
    public final boolean apply(String str) {
        // Locale.ROOT keeps the lower-casing independent of the device language, so .GIF matches
        // as well.
        return !TextUtils.isEmpty(str) && !str.toLowerCase(Locale.ROOT).endsWith(".gif");
    }
}
