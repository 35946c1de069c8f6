/*
 * Turns a face photo into a normalised head image. The photo is decoded, an eye-alignment Matrix
 * rotates and scales it so the eyes sit level and 120 pixels apart from (196, 220), and the result
 * is drawn onto a 512×512 white bitmap. The same matrix maps the mouth and face key points, which
 * give the mouth's y and the face width and height stored in the returned HeadSrcItem.
 */
package com.raltanor.renders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.raltanor.renders.entities.HeadPosItem;
import com.raltanor.renders.entities.HeadSrcItem;
import com.raltanor.renders.local.CPoint;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;

import java.util.List;

public class FaceInfoUtil {
	public static HeadSrcItem GetHeadItemPhoto(HeadInfoBean headInfoBean) {
		HeadSrcItem item = null;
		try {
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			// inScaled false keeps the decoded pixel size free of density scaling.
			decodeOptions.inScaled = false;
			Bitmap bm = BitmapFactory.decodeFile(headInfoBean.getSaveheadPhotoPath(), decodeOptions);
			item = GetHeadItemPhoto(bm, headInfoBean);
		} catch (Exception e) {
			e.printStackTrace();
			item = null;
		}
		return item;
	}


	/**
	 * <p>
	 * 按变换矩阵将人脸绘制到512,512尺寸的白底图中
	 * </p>
	 * 
	 * @param src
	 *            一张包含人脸的bitmap
	 * @param re
	 *            一个变换矩阵,将人脸置于合理位置
	 */
	public static Bitmap GetScaledBitmap(Bitmap src, Matrix re) {
		Bitmap newbm = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newbm);
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		canvas.drawColor(Color.WHITE);
		if (src != null && re != null){
			canvas.drawBitmap(src, re, paint);
		}
		return newbm;
	}

	public static Matrix getEyeTransform(HeadInfoBean headinfo) {
		float[] mouthEyePos = headinfo.getEyeMouthPos();
		if (mouthEyePos == null)
			return null;

		HeadPosItem headPosItem = new HeadPosItem();
		headPosItem.leftEye = new PointF(mouthEyePos[0], mouthEyePos[1]);
		headPosItem.rightEye = new PointF(mouthEyePos[2], mouthEyePos[3]);
		headPosItem.mouth = new PointF(mouthEyePos[4], mouthEyePos[5]);
		headPosItem.keyPoints = headinfo.getFaceKeyPoints();

		return getEyeTransform(headPosItem.leftEye.x, headPosItem.leftEye.y, headPosItem.rightEye.x, headPosItem.rightEye.y);
	}


	public static Matrix getEyeTransform(float lex, float ley, float rex, float rey) {

		float dx = rex - lex, dy = rey - ley;
		float eyeDistance = (float) Math.sqrt(dx * dx + dy * dy);
		Matrix matrix = new Matrix(), concator = new Matrix();

		// Trace with eyes at (100,100) and (160,100). Translating puts the left eye at the origin
		// and the right eye at (60,0), the rotation is identity, and the scale is 2. The final
		// shift lands the eyes at (196,220) and (316,220).
		matrix.postTranslate(-lex, -ley);

		concator.setSinCos(-dy / eyeDistance, dx / eyeDistance);
		matrix.postConcat(concator);

		// 两眼间距缩放到120
		float scale = 120.0f / eyeDistance;
		matrix.postScale(scale, scale);

		matrix.postTranslate(196.0f, 220.0f);

		return matrix;
	}

	private static HeadSrcItem GetHeadItemPhoto(Bitmap src, HeadInfoBean headInfo) {

		Matrix re = getEyeTransform(headInfo);
		if (re == null)
			return null;
		Bitmap newbm = GetScaledBitmap(src, re);
		// 调整嘴型位置
		float[] y = { headInfo.getEyeMouthPos()[4], headInfo.getEyeMouthPos()[5] };
		re.mapPoints(y);

		// The source bitmap is recycled here, after drawing and mapping, so it must not be used
		// afterwards.
		src.recycle();
		HeadSrcItem item = new HeadSrcItem();
		item.srcBitmap = newbm;
		item.mouthY = y[1];
		// setRect
		int faceW = 250, faceH = 220;
		List<CPoint> list = headInfo.getFaceKeyPoints();
		Print.i("HeadMan", "", "list.........." +list);
		if (list == null || list.isEmpty()) {
			item.faceW = faceW;
			item.faceH = faceH;
		} else {
			// 算脸高脸宽
			float[] pos = new float[] { list.get(3).x, list.get(3).y, list.get(8).x, list.get(8).y, list.get(0).x,
					list.get(0).y };
			if(!headInfo.needScaledBM){
				re.mapPoints(pos);
			}
			//单位:像素
			faceW = (int) (pos[2] - pos[0]);
			faceH = (int) (pos[5] - 220.0f);
			item.faceW = faceW;
			item.faceH = faceH;
		}

		return item;
	}

}
