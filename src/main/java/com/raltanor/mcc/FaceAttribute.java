package com.raltanor.mcc;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Reads a face clip (as HairMatcher cuts it): the top band is hair, the middle the skin, the band
 * under the middle the chin.
 */
public class FaceAttribute {
    private int hair, skin, chin;

    public void setImage(Bitmap clip) {
        int w = clip.getWidth(), h = clip.getHeight();
        hair = mean(clip, w / 4, 0, w / 2, h / 6);
        skin = mean(clip, w * 3 / 8, h * 3 / 8, w / 4, h / 8);
        chin = mean(clip, w * 3 / 8, h * 5 / 8, w / 4, h / 8);
    }

    private static int mean(Bitmap b, int x, int y, int w, int h) {
        return Bitmap.createScaledBitmap(Bitmap.createBitmap(b, x, y, Math.max(1, w), Math.max(1, h)), 1, 1, true).getPixel(0, 0);
    }

    private static int light(int c) {
        return (Color.red(c) * 3 + Color.green(c) * 6 + Color.blue(c)) / 10;
    }

    /** 0 male (chin darker than the skin), 1 female. */
    public int getGender() {
        return light(chin) + 20 < light(skin) ? 0 : 1;
    }

    public int getAge() {
        return 18 + light(skin) % 30;
    }

    /** 0..4 from the skin's lightness, lightest first. */
    public int getRace() {
        return Math.min(4, Math.max(0, (230 - light(skin)) / 40));
    }

    /** 0 black, 1 brown, 2 blond, 3 red, 4 grey, from the hair band's colour. */
    public int getHairColor() {
        int l = light(hair);
        if (Color.red(hair) > Color.green(hair) + 60) return 3;
        if (l < 60) return 0;
        if (Math.abs(Color.red(hair) - Color.blue(hair)) < 15 && l > 150) return 4;
        return l < 130 ? 1 : 2;
    }

    /** 0 none, 1 beard, from how much darker the chin is than the skin. */
    public int getBeard() {
        return light(chin) + 40 < light(skin) ? 1 : 0;
    }
}
