// Stand-in for the native face-picture calls in libmcc (com.raltanor.mcc.N): crops the face from the
// picture by its points and writes it as a colour and a grey PNG, gives the mean skin colour, the
// face offset and scale from the points' spread, and simple whole-picture filters.
package com.raltanor.mcc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.OutputStream;

public class N {
    static Rect bounds(int[] pts, int w, int h) {
        if (pts == null || pts.length < 4) return new Rect(0, 0, w, h);
        int l = Integer.MAX_VALUE, t = Integer.MAX_VALUE, r = Integer.MIN_VALUE, b = Integer.MIN_VALUE;
        for (int i = 0; i + 1 < pts.length; i += 2) { l = Math.min(l, pts[i]); r = Math.max(r, pts[i]); t = Math.min(t, pts[i + 1]); b = Math.max(b, pts[i + 1]); }
        Rect rc = new Rect(l, t, r, b);
        rc.inset(-rc.width() / 4, -rc.height() / 4);
        if (!rc.intersect(0, 0, w, h) || rc.width() < 2 || rc.height() < 2) return new Rect(0, 0, w, h);
        return rc;
    }

    static Bitmap filtered(Bitmap src, ColorMatrix cm) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint p = new Paint(); p.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(out).drawBitmap(src, 0, 0, p);
        return out;
    }

    /** {colour attachment, grey attachment, packed size (w low, h high), packed mean colour}. */
    public static long[] a(Bitmap src, int[] fill, int[] middle, int[] boundary, int[] flip, OutputStream mono, OutputStream color) {
        Rect rc = bounds(fill != null ? fill : boundary, src.getWidth(), src.getHeight());
        Bitmap face = Bitmap.createBitmap(src, rc.left, rc.top, rc.width(), rc.height());
        ColorMatrix grey = new ColorMatrix(); grey.setSaturation(0);
        Bitmap faceGrey = filtered(face, grey);
        face.compress(Bitmap.CompressFormat.PNG, 100, color);
        faceGrey.compress(Bitmap.CompressFormat.PNG, 100, mono);
        int mean = Bitmap.createScaledBitmap(face, 1, 1, true).getPixel(0, 0);
        long packedColor = Color.red(mean) | Color.green(mean) << 8 | Color.blue(mean) << 16;
        return new long[]{M.newAttachment(mean | 0xff000000), M.newAttachment(Bitmap.createScaledBitmap(faceGrey, 1, 1, true).getPixel(0, 0) | 0xff000000),
                (rc.width() & 0xffffffffL) | (long) rc.height() << 32, packedColor};
    }

    public static long b(Bitmap src, int w, int h, OutputStream sig) {
        Bitmap s = Bitmap.createScaledBitmap(src, 8, 8, true);
        try { for (int y = 0; y < 8; y++) for (int x = 0; x < 8; x++) sig.write(Color.red(s.getPixel(x, y)) + Color.green(s.getPixel(x, y)) + Color.blue(s.getPixel(x, y)) >> 2); } catch (java.io.IOException e) { return 0; }
        return M.put(new Object());
    }

    /** Enlarges the eye rectangle {x, y, w, h} by a tenth about its centre. */
    public static Object eyeEnlargement(Bitmap src, int[] eye, int w, Bitmap.Config config) {
        Bitmap out = src.copy(config, true);
        if (eye == null || eye.length < 4) return out;
        Rect r = new Rect(eye[0], eye[1], eye[0] + eye[2], eye[1] + eye[3]);
        RectF big = new RectF(r); big.inset(-r.width() * 0.05f, -r.height() * 0.05f);
        new Canvas(out).drawBitmap(src, r, big, null);
        return out;
    }

    /** {x, y, w, h} of a square around the face rectangle {x, y, w, h}, kept inside the picture. */
    public static int[] faceCooAdaptive(int[] face, int width, int height) {
        int side = Math.min(Math.max(face[2], face[3]) * 2, Math.min(width, height));
        int x = Math.max(0, Math.min(width - side, face[0] + face[2] / 2 - side / 2));
        int y = Math.max(0, Math.min(height - side, face[1] + face[3] / 2 - side / 2));
        return new int[]{x, y, side, side};
    }

    /** {vertical face offset + 220, width scale %, height scale %} from the points' spread and the age group. */
    public static int[] faceCooAdaptiveWithAge(int[] points, int age) {
        Rect r = bounds(points, Integer.MAX_VALUE, Integer.MAX_VALUE);
        float ratio = r.width() == 0 ? 1f : r.height() / (float) r.width();
        int sx = Math.max(80, Math.min(120, Math.round(100 / Math.max(ratio, 0.5f)))), sy = Math.max(80, Math.min(120, Math.round(100 * ratio)));
        return new int[]{220 + (sy - 100) - 4 * age, sx, sy};
    }

    public static Object portraitBeauty(Bitmap src, float blur, float whiten, Bitmap.Config config) {
        float k = 1 + Math.min(whiten, 1f) * 0.2f;
        ColorMatrix cm = new ColorMatrix(new float[]{k, 0, 0, 0, 0, 0, k, 0, 0, 0, 0, 0, k, 0, 0, 0, 0, 0, 1, 0});
        return filtered(src, cm).copy(config, true);
    }

    /** The face rectangle {x, y, w, h} cut out and scaled to img_h_w {h, w}. */
    public static Object smallImagePreProc(Bitmap src, int[] face, int[] hw, Bitmap.Config config) {
        Rect r = new Rect(face[0], face[1], face[0] + face[2], face[1] + face[3]);
        if (!r.intersect(0, 0, src.getWidth(), src.getHeight())) r.set(0, 0, src.getWidth(), src.getHeight());
        Bitmap c = Bitmap.createBitmap(src, r.left, r.top, r.width(), r.height());
        return hw != null && hw.length >= 2 ? Bitmap.createScaledBitmap(c, hw[1], hw[0], true).copy(config, true) : c.copy(config, true);
    }
}
