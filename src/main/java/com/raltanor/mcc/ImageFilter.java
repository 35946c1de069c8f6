/*
 * Recolours a bitmap through a colour matrix chosen by filter id. It draws src into a new
 * ARGB_8888 bitmap of the same size through a colour filter built from that matrix.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class ImageFilter {
    /**
     * Applies filter filterId to src: 0 none, 1 grey, 2 sepia, 3 warm, 4 cool, others a saturation
     * step. The result is stored in intermediate[index] too when there is room.
     */
    public static Bitmap processImage(Bitmap src, Bitmap[] intermediate, int index, int filterId) {
        ColorMatrix cm = new ColorMatrix();
        switch (filterId) {
            case 0: break;
            case 1: cm.setSaturation(0); break;
            // The offset matrix is concatenated after the greying, so its fixed per-channel
            // offsets are added to the grey values.
            case 2: cm.setSaturation(0); cm.postConcat(new ColorMatrix(new float[]{1, 0, 0, 0, 40, 0, 1, 0, 0, 20, 0, 0, 1, 0, -20, 0, 0, 0, 1, 0})); break;
            case 3: cm.setScale(1.1f, 1f, 0.85f, 1f); break;
            case 4: cm.setScale(0.85f, 1f, 1.1f, 1f); break;
            // Other ids cycle through five saturation levels by id % 5. Example: id 7 gives 1 + 2
            // * 0.2 = 1.4, id 10 gives 1.0 (unchanged), and id -1 gives 1 - 0.2 = 0.8.
            default: cm.setSaturation(1 + (filterId % 5) * 0.2f); break;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(out).drawBitmap(src, 0, 0, p);
        if (intermediate != null && index >= 0 && index < intermediate.length)
            intermediate[index] = out;
        return out;
    }
}
