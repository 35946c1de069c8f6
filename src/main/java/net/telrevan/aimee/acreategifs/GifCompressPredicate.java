package net.telrevan.aimee.acreategifs;

import top.zibin.luban.CompressionPredicate;

/**
 * Luban compresses a path only when isNonGifPathStatic returns true for it.
 */
public final class GifCompressPredicate implements CompressionPredicate {
    public static final GifCompressPredicate INSTANCE = new GifCompressPredicate();

    private GifCompressPredicate() {
    }

    @Override
    public final boolean apply(String str) {
        return GifCreateShareAct.isNonGifPathStatic(str);
    }
}
