/*
 * Plain holder for one detection result: landmark arrays, key points and head bitmaps, all public
 * fields set directly.
 */
package net.telrevan.facepp;

import android.graphics.Bitmap;

public class FaceResult {
	public int[] landmarks68;
	public int[] landmarks39;
	public float[] keyPoints;
	public Bitmap bitmap;
	public Bitmap faceBitmap;
	public int[] faceRect;
	public int[] faceRect68;
	public float[] eyeMouthPos;
}
