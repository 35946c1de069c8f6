package com.raltanor.mcc;

import android.graphics.Bitmap;

import java.io.OutputStream;

public class AttachmentDeform {
    /**
     * Fits the beard picture to the face: scales it to the width of the jaw (the first points of
     * landmarks, x,y pairs) and writes it as PNG.
     */
    public void beardAttachDeform(Bitmap beard, int[] landmarks, OutputStream out, boolean color) {
        int l = Integer.MAX_VALUE, r = Integer.MIN_VALUE;
        for (int i = 0; landmarks != null && i + 1 < Math.min(landmarks.length, 34); i += 2) {
            l = Math.min(l, landmarks[i]);
            r = Math.max(r, landmarks[i]);
        }
        Bitmap b = beard;
        if (l < r) {
            int w = r - l;
            b = Bitmap.createScaledBitmap(beard, w, Math.max(1, beard.getHeight() * w / beard.getWidth()), true);
        }
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
}
