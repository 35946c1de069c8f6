package com.raltanor.mcc;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class FaceAvatar {
    private static final int CLIP_SIZE = 512;
    /**
     * For each of the 39 points, the 68-point indices whose mean it is: 13 is the left eye's centre,
     * 32 the right eye's and 22 the mouth's.
     */
    private static final int[][] MAP_68_TO_39 = {
            {0}, {2}, {4}, {6}, {8}, {10}, {12}, {14}, {16},
            {17}, {18}, {20}, {21}, {36, 37, 38, 39, 40, 41}, {36}, {37}, {39}, {40},
            {27}, {30}, {31}, {35}, {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59}, {48}, {51}, {54}, {57}, {62},
            {22}, {23}, {25}, {26}, {42, 43, 44, 45, 46, 47}, {42}, {43}, {45}, {46}, {33}, {29}};

    /**
     * Cuts a square around the detected head ({left, top, right, bottom} then 68 x,y points), scales
     * it to 512 and writes the 68 points, in the clip's coordinates, into landmarks68.
     */
    public static Bitmap getClipImage(Bitmap src, int[] head, int[] landmarks68) {
        if (src == null || head == null || head.length < 4 + 136)
            throw new IllegalArgumentException();
        int cx = (head[0] + head[2]) / 2, cy = (head[1] + head[3]) / 2;
        int side = Math.max(head[2] - head[0], head[3] - head[1]) * 3 / 2;
        Rect r = new Rect(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
        if (!r.intersect(0, 0, src.getWidth(), src.getHeight()))
            r.set(0, 0, src.getWidth(), src.getHeight());
        float scale = CLIP_SIZE / (float) Math.max(r.width(), r.height());
        for (int i = 0; i < 136 && i < landmarks68.length; i += 2) {
            landmarks68[i] = Math.round((head[4 + i] - r.left) * scale);
            landmarks68[i + 1] = Math.round((head[5 + i] - r.top) * scale);
        }
        Bitmap cut = Bitmap.createBitmap(src, r.left, r.top, r.width(), r.height());
        return Bitmap.createScaledBitmap(cut, Math.round(r.width() * scale), Math.round(r.height() * scale), true);
    }

    public static void landmarksConvert68to39(int[] landmarks68, int[] landmarks39) {
        for (int i = 0; i < MAP_68_TO_39.length; i++) {
            int x = 0, y = 0;
            for (int k : MAP_68_TO_39[i]) {
                x += landmarks68[2 * k];
                y += landmarks68[2 * k + 1];
            }
            landmarks39[2 * i] = x / MAP_68_TO_39[i].length;
            landmarks39[2 * i + 1] = y / MAP_68_TO_39[i].length;
        }
    }
}
