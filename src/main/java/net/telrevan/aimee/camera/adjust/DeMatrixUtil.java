/*
 * Splits an Android Matrix into translation, a single uniform scale and a rotation rounded to
 * whole degrees, and keeps a copy of the source matrix with them.
 */
package net.telrevan.aimee.camera.adjust;

import android.graphics.Matrix;

public class DeMatrixUtil {
	public static class DeMatrix {
		public float translateX, translateY, scale;
		public double rotation;
		public Matrix matrix;
	}

	public static DeMatrix decompose(Matrix m) {
		float[] data = new float[9];
		m.getValues(data);
		float transX, transY, scale;
		double rotation;
		transX = data[Matrix.MTRANS_X];
		transY = data[Matrix.MTRANS_Y];
		float scaleX = data[Matrix.MSCALE_X];
		float skewY = data[Matrix.MSKEW_Y];
		// The scale is the length of the first column: scaleX 0.6 and skewY 0.8 give 1.
		scale = (float) Math.sqrt((scaleX * scaleX + skewY * skewY));

		// A matrix built by setRotate(90) has MSKEW_X -1 and MSCALE_X 0, so atan2 gives -90 here.
		rotation = Math.round(Math.atan2(data[Matrix.MSKEW_X], data[Matrix.MSCALE_X]) * (180 / Math.PI));

		DeMatrix deMatrix = new DeMatrix();
		deMatrix.matrix = new Matrix();
		deMatrix.matrix.set(m);
		deMatrix.translateX = transX;
		deMatrix.translateY = transY;
		deMatrix.scale = scale;
		deMatrix.rotation = rotation;

		return deMatrix;
	}
}
