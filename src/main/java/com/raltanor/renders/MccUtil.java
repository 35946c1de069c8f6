/*
 * Runs the cartoon processing on a head bitmap and returns the index of the largest value in the
 * third result element, a float array. A missing or short result, no positive value, or a failed
 * cast all give 0.
 */
package com.raltanor.renders;

import android.graphics.Bitmap;

import com.raltanor.mcc.CartoonMe;

import java.io.OutputStream;

public class MccUtil {

	public static int ProcessImage(Bitmap head,
			int[] fillpoints, int[] boundarypoints, int[] middlepoints,

			int[] flippoints, OutputStream headStream,
			OutputStream maskStream) {
		int ret = 0;

		Object[] objects = CartoonMe.processImage(head, fillpoints, middlepoints, boundarypoints, flippoints, headStream, maskStream);
		
		if (objects != null && objects.length >= 3) {
			try {
				float[] faces = (float[]) objects[2];
				int maxIndex = 0;
				float maxConf = 0;
				for (int i = 0; i < faces.length; i++) {
					if (faces[i] > maxConf) {
						maxConf = faces[i];
						maxIndex = i;
					}
				}
				ret = maxIndex;
			} catch (Exception e) {
			}
		}
		return ret;
	}

}
