// Stand-in for the native WebP decoder in libmcc (com.raltanor.mcc.webpdecoder): decodes the picture
// with the platform decoder and gives it as one frame that lasts the given duration.
package com.raltanor.mcc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class webpdecoder {
    public static Object[] a(InputStream is, Bitmap.Config config, int duration) {
        byte[] data = is == null ? null : M.readAll(is);
        Bitmap b = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (b == null) return null;
        return new Object[]{new Bitmap[]{b.copy(config, true)}, new int[]{duration}};
    }
}
