package net.telrevan.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ImageUtil {
    /**
     * a copy of the bitmap laid on a background of the given colour (for formats without alpha)
     */
    public static Bitmap addPaddingToBitmap(Bitmap bitmap, int color) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return out;
    }
}
