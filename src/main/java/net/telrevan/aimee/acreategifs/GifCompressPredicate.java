package net.telrevan.aimee.acreategifs;

import android.text.TextUtils;

import java.util.Locale;

import top.zibin.luban.CompressionPredicate;

/**
 * Luban compresses a path only when it is non-empty and does not end in ".gif", as
 * GifCreateShareAct.isNonGifPathCheck has it.
 */
public final class GifCompressPredicate implements CompressionPredicate {
    public static final GifCompressPredicate INSTANCE = new GifCompressPredicate();

    private GifCompressPredicate() {
    }

    @Override
    public final boolean apply(String str) {
        return !TextUtils.isEmpty(str) && !str.toLowerCase(Locale.ROOT).endsWith(".gif");
    }
}
