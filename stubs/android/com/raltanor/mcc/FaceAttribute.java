// Stand-in for the native face-attribute reader in libmcc (com.raltanor.mcc.FaceAttribute): reads a
// face clip (as HairMatcher cuts it) by its skin-coloured region (as FaceDetection finds it): the
// skin's mean colour, the band just above the region (hair) and the band just under its middle (chin,
// or a beard). It answers in its callers' conventions (CameraActivity, NewDressingActivity): gender
// 0 female, 1 male; age 0..4 (the age sheet's five ages, shown as age + 1); race 0 light skin, 2
// medium, 3 dark; hair colour as an id of the app's hair colours (assets dressing/00000dressinghaircolor).
package com.raltanor.mcc;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.telrevan.facedect.FaceDetection;

public class FaceAttribute {
    /** The app's hair colours by id (1..6): black, dark brown, brown, light brown, blond, red. */
    private static final int[] HAIR_COLOURS = {0x1c1410, 0x5a3825, 0xa0703c, 0xcea285, 0xe8c872, 0xb03a2e};

    private int hair, skin, chin;

    public void setImage(Bitmap clip) {
        int[] face = FaceDetection.skinRegion(clip);
        if (face == null) { hair = skin = chin = Color.BLACK; return; }
        int l = face[0], t = face[1], r = face[2], b = face[3], h = clip.getHeight();
        long red = 0, green = 0, blue = 0, n = 0;
        for (int y = t; y < b; y += 2) {
            for (int x = l; x < r; x += 2) {
                int c = clip.getPixel(x, y);
                if (!FaceDetection.isSkin(c)) continue;
                red += Color.red(c); green += Color.green(c); blue += Color.blue(c); n++;
            }
        }
        n = Math.max(1, n);
        skin = Color.rgb((int) (red / n), (int) (green / n), (int) (blue / n));
        int band = Math.max(2, h / 12);
        hair = mean(clip, l + (r - l) / 4, Math.max(0, t - band), (r - l) / 2, Math.min(band, t));
        chin = mean(clip, l + (r - l) / 3, Math.min(b, h - 1), (r - l) / 3, Math.min(band, h - b));
    }

    private static int mean(Bitmap b, int x, int y, int w, int h) {
        long red = 0, green = 0, blue = 0, n = 0;
        for (int j = y; j < y + Math.max(1, h); j++) {
            for (int i = x; i < x + Math.max(1, w); i++) {
                int c = b.getPixel(i, j);
                red += Color.red(c); green += Color.green(c); blue += Color.blue(c); n++;
            }
        }
        return Color.rgb((int) (red / n), (int) (green / n), (int) (blue / n));
    }

    private static int light(int c) {
        return (Color.red(c) * 3 + Color.green(c) * 6 + Color.blue(c)) / 10;
    }

    /** 1 male (a beard), 0 female. */
    public int getGender() {
        return getBeard();
    }

    /** 3 (old) with grey hair, 2 (mature) with a beard, else 1 (young). */
    public int getAge() {
        int spread = Math.max(Color.red(hair), Math.max(Color.green(hair), Color.blue(hair)))
                - Math.min(Color.red(hair), Math.min(Color.green(hair), Color.blue(hair)));
        if (spread < 25 && light(hair) > 110) return 3;
        return getBeard() == 1 ? 2 : 1;
    }

    /** 0 light, 2 medium, 3 dark, from the skin's lightness. */
    public int getRace() {
        int l = light(skin);
        return l >= 170 ? 0 : l >= 120 ? 2 : 3;
    }

    /** The id of the app's hair colour nearest the hair band's colour. */
    public int getHairColor() {
        int best = 0;
        for (int i = 1; i < HAIR_COLOURS.length; i++) {
            if (distance(hair, HAIR_COLOURS[i]) < distance(hair, HAIR_COLOURS[best])) best = i;
        }
        return best + 1;
    }

    private static int distance(int a, int b) {
        int dr = Color.red(a) - Color.red(b), dg = Color.green(a) - Color.green(b), db = Color.blue(a) - Color.blue(b);
        return dr * dr + dg * dg + db * db;
    }

    /** 1 when the band under the face is much darker than the skin (a beard), else 0. */
    public int getBeard() {
        return light(chin) + 40 < light(skin) ? 1 : 0;
    }
}
