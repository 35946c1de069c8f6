/*
 * Pairs a bitmap with a rotation in degrees and reports the size and transform of the bitmap as it
 * appears after that rotation.
 */
package com.raltanor.headportrait.share.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class RotateBitmap {

	private Bitmap bitmap;
	private int rotation;

	public RotateBitmap(Bitmap bitmap, int rotation) {
		this.bitmap = bitmap;
		// Reduces the angle to under one full turn, e.g. 450 becomes 90; a negative input stays
		// negative, and -90 still counts as sideways.
		this.rotation = rotation % 360;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Matrix getMatrix() {
		Matrix matrix = new Matrix();
		if (bitmap != null) {
			if (rotation != 0) {
				// Moves the bitmap centre to the origin, rotates, then moves it to the centre of
				// the rotated box: a 200x100 bitmap at 90 degrees is shifted by (-100,-50) and
				// then by (50,100), filling a 100x200 area.
				matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
				matrix.postRotate(rotation);
				matrix.postTranslate(getWidth() / 2, getHeight() / 2);
			}
		}
		return matrix;
	}

	public int getRotation() {
		return rotation;
	}

	public int getWidth() {
		if (bitmap == null)
			return 0;
		if (isSidewaysRotation())
			return bitmap.getHeight();
		return bitmap.getWidth();
	}

	public int getHeight() {
		if (bitmap == null)
			return 0;
		if (isSidewaysRotation())
			return bitmap.getWidth();
		return bitmap.getHeight();
	}

	public boolean isSidewaysRotation() {

		// true when the rotation swaps width and height (odd number of whole quarter turns)
		return rotation / 90 % 2 != 0;
	}

	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}
}
