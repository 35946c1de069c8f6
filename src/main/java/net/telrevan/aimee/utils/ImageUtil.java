/*
 * Shares one static Matrix and one Paint with bitmap filtering on, both created once when the
 * class loads.
 */
package net.telrevan.aimee.utils;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.Paint;

@SuppressLint("SimpleDateFormat")
public class ImageUtil {

	static Matrix matrix = new Matrix();
	static Paint bitmapPaint;
	static
	{
		bitmapPaint = new Paint();
		// Filtering smooths bitmaps that are scaled when drawn with this paint.
		bitmapPaint.setFilterBitmap(true);
	}

}
