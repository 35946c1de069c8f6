/*
 * Plain holder for a head source bitmap with integer face width and height and a float mouth Y.
 */
package com.raltanor.renders.entities;

import android.graphics.Bitmap;

public class HeadSrcItem {
    public Bitmap srcBitmap;
    public int faceW;
    public int faceH;
    public float mouthY;
}
