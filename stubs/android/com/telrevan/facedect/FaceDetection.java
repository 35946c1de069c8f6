// Stand-in for the native face detector in libfacedect (com.telrevan.facedect.FaceDetection): loads
// when both model streams have data, and finds the face as the largest skin-coloured region of the
// picture (sampled on a grid): a head box {left, top, right, bottom} around it (reaching a fifth of
// its height above it, where the hair is), followed by 68 landmarks (x, y pairs, the usual 68-point
// order: jaw, brows, nose, eyes, mouth) laid out inside that box. With no such region there is no
// face: the person count is 0 and the box and landmarks are all 0.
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
        int[] out = new int[4 + 136];
        int[] skin = skinRegion(bitmap);
        if (personNum != null) personNum[0] = skin == null ? 0 : 1;
        if (skin == null) return out;
        int h = (skin[3] - skin[1]) * 5 / 4;
        int l = skin[0], t = skin[1] - h / 5, w = skin[2] - skin[0];
        out[0] = l; out[1] = t; out[2] = skin[2]; out[3] = skin[3];
        float[] u = unitLandmarks();
        for (int i = 0; i < 68; i++) {
            out[4 + 2 * i] = l + Math.round(u[2 * i] * w);
            out[5 + 2 * i] = t + Math.round(u[2 * i + 1] * h);
        }
        return out;
    }

    /** The bounds {left, top, right, bottom} of the largest 4-connected skin region on a 64-step grid; null when it is too small. */
    public static int[] skinRegion(Bitmap bitmap) {
        int step = Math.max(1, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 64);
        int cols = bitmap.getWidth() / step, rows = bitmap.getHeight() / step;
        boolean[] skin = new boolean[cols * rows];
        for (int i = 0; i < skin.length; i++) skin[i] = isSkin(bitmap.getPixel((i % cols) * step, (i / cols) * step));
        int[] best = null, stack = new int[skin.length];
        int bestSize = 0;
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start]) continue;
            int[] b = {cols, rows, -1, -1};
            int size = 0, top = 0;
            stack[top++] = start;
            skin[start] = false;
            while (top > 0) {
                int c = stack[--top], x = c % cols, y = c / cols;
                size++;
                b[0] = Math.min(b[0], x); b[1] = Math.min(b[1], y); b[2] = Math.max(b[2], x); b[3] = Math.max(b[3], y);
                int[] next = {x > 0 ? c - 1 : -1, x < cols - 1 ? c + 1 : -1, y > 0 ? c - cols : -1, y < rows - 1 ? c + cols : -1};
                for (int n : next) if (n >= 0 && skin[n]) { skin[n] = false; stack[top++] = n; }
            }
            if (size > bestSize) { bestSize = size; best = b; }
        }
        if (best == null || bestSize * 50 < cols * rows) return null;
        return new int[]{best[0] * step, best[1] * step, (best[2] + 1) * step, (best[3] + 1) * step};
    }

    /** Skin by its YCbCr colour (Cb 77..127, Cr 133..173), not darker than luma 80. */
    public static boolean isSkin(int c) {
        int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        double y = 0.299 * r + 0.587 * g + 0.114 * b;
        double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b, cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
        return y > 80 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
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
