// Stand-in for the native face detector in libfacedect (com.telrevan.facedect.FaceDetection): loads
// when both model streams have data, and "finds" one face placed from the image's size: a head box
// {left, top, right, bottom} in the middle of the picture, followed by 68 landmarks (x, y pairs, the
// usual 68-point order: jaw, brows, nose, eyes, mouth) laid out inside that box.
package com.telrevan.facedect;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

public class FaceDetection {
    private final boolean loaded;

    public FaceDetection(InputStream face, InputStream model) {
        loaded = hasData(face) && hasData(model);
    }

    private static boolean hasData(InputStream is) {
        try { return is != null && is.read() >= 0; } catch (IOException e) { return false; } finally { try { if (is != null) is.close(); } catch (IOException ignored) { } }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int[] detectHead(Bitmap bitmap, int[] personNum) {
        if (!loaded || bitmap == null) { if (personNum != null) personNum[0] = 0; return null; }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int side = Math.min(w, h) / 2;
        int l = (w - side) / 2, t = Math.max(0, (h - side * 6 / 5) / 2);
        int[] out = new int[4 + 136];
        out[0] = l; out[1] = t; out[2] = l + side; out[3] = t + side * 6 / 5;
        float[] u = unitLandmarks();
        for (int i = 0; i < 68; i++) {
            out[4 + 2 * i] = l + Math.round(u[2 * i] * side);
            out[5 + 2 * i] = t + Math.round(u[2 * i + 1] * side * 6 / 5);
        }
        if (personNum != null) personNum[0] = 1;
        return out;
    }

    /** The 68 points in a unit box. */
    static float[] unitLandmarks() {
        float[] p = new float[136];
        for (int i = 0; i <= 16; i++) { double a = Math.PI * i / 16; set(p, i, 0.5 - 0.45 * Math.cos(a), 0.4 + 0.55 * Math.sin(a)); }
        for (int i = 0; i < 5; i++) { set(p, 17 + i, 0.18 + 0.06 * i, 0.3 - 0.02 * Math.sin(Math.PI * i / 4)); set(p, 22 + i, 0.58 + 0.06 * i, 0.3 - 0.02 * Math.sin(Math.PI * i / 4)); }
        for (int i = 0; i < 4; i++) set(p, 27 + i, 0.5, 0.4 + 0.06 * i);
        for (int i = 0; i < 5; i++) set(p, 31 + i, 0.42 + 0.04 * i, 0.63);
        for (int e = 0; e < 2; e++) for (int i = 0; i < 6; i++) { double a = Math.PI * 2 * i / 6; set(p, 36 + 6 * e + i, (e == 0 ? 0.32 : 0.68) - 0.07 * Math.cos(a), 0.4 - 0.03 * Math.sin(a)); }
        for (int i = 0; i < 12; i++) { double a = Math.PI * 2 * i / 12; set(p, 48 + i, 0.5 - 0.15 * Math.cos(a), 0.78 - 0.06 * Math.sin(a)); }
        for (int i = 0; i < 8; i++) { double a = Math.PI * 2 * i / 8; set(p, 60 + i, 0.5 - 0.1 * Math.cos(a), 0.78 - 0.02 * Math.sin(a)); }
        return p;
    }

    private static void set(float[] p, int i, double x, double y) { p[2 * i] = (float) x; p[2 * i + 1] = (float) y; }
}
