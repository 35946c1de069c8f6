package net.telrevan.aimee.acreategifs;

import top.zibin.luban.CompressionPredicate;

/**
 * Same filter role as GifCompressPredicate, but it delegates to isNonGifPathCheckStatic.
 */
public final class VideoCompressPredicate implements CompressionPredicate {
    public static final VideoCompressPredicate INSTANCE = new VideoCompressPredicate();

    private VideoCompressPredicate() {
    }

    @Override
    public final boolean apply(String str) {
        return GifCreateShareAct.isNonGifPathCheckStatic(str);
    }
}
