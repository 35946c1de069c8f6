/*
 * Crops a box around the 68 face points out of a picture and stretches it to 224 by 224.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class HairMatcher {
    /** A 224x224 square around the 68 face points, twice the face's size, for the hair and attribute readers. */
    public static Bitmap getClipImage224(Bitmap src, int[] landmarks68) {
        int l = Integer.MAX_VALUE, t = Integer.MAX_VALUE, r = Integer.MIN_VALUE, b = Integer.MIN_VALUE;
        for (int i = 0; landmarks68 != null && i + 1 < landmarks68.length; i += 2) {
            l = Math.min(l, landmarks68[i]); r = Math.max(r, landmarks68[i]);
            t = Math.min(t, landmarks68[i + 1]); b = Math.max(b, landmarks68[i + 1]);
        }
        // The box is centred on the points and extends by their full width and height on each
        // side, so it is twice their extent. Example: x from 100 to 200 gives left 150 - 100 = 50
        // and right 150 + 100 = 250. With no points, l stays above r and the whole picture is
        // used.
        Rect rc = l > r ? new Rect(0, 0, src.getWidth(), src.getHeight())
                : new Rect((l + r) / 2 - (r - l), (t + b) / 2 - (b - t), (l + r) / 2 + (r - l), (t + b) / 2 + (b - t));
        // The box is clipped to the picture. If it misses the picture or ends up empty, the whole
        // picture is used, and the scaling below does not keep the aspect ratio.
        if (!rc.intersect(0, 0, src.getWidth(), src.getHeight()) || rc.isEmpty())
            rc.set(0, 0, src.getWidth(), src.getHeight());
        return Bitmap.createScaledBitmap(Bitmap.createBitmap(src, rc.left, rc.top, rc.width(), rc.height()), 224, 224, true);
    }
}
