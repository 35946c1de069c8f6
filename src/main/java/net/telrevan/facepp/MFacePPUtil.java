/*
 * Detects a head in a bitmap with the application's shared FaceDetection instance, clips it and
 * fills 68 landmarks through FaceAvatar, reduces those to 39 points, and returns it all in one
 * FaceResult. Several result fields point at the same array or bitmap object. Any exception gives
 * null.
 */
package net.telrevan.facepp;

import android.graphics.Bitmap;

import com.raltanor.mcc.FaceAvatar;
import com.telrevan.facedect.FaceDetection;

import net.telrevan.aimee.crash.CrashApplicationLike;

public class MFacePPUtil 
{
	public static FaceResult detectFace(Bitmap bitmap)
	{
		try
		{
			CrashApplicationLike mainApplication=CrashApplicationLike.getInstance();
			FaceDetection fDetet=mainApplication.getFaceDetection();
			int[] personNum = new int[]{0};
			int[] mhead_ret =fDetet.detectHead(bitmap, personNum);
			// Holds 68 points as interleaved x,y pairs; getClipImage writes into it, and the
			// 39-point array below likewise needs 78 ints.
			int[] landmarks68 = new int[2 * 68];

			//参数landmarks是引用类型,直接获取68点关键点位置
			Bitmap headIcon = FaceAvatar.getClipImage(bitmap, mhead_ret,
					landmarks68);

			//直接获取39特征点位
			int[] tempLandmarks39 = new int[78];
			FaceAvatar.landmarksConvert68to39(landmarks68, tempLandmarks39);

			FaceResult faceResult = new FaceResult();
			faceResult.bitmap=headIcon;
			faceResult.landmarks39 = tempLandmarks39;
			faceResult.landmarks68 = landmarks68;
			faceResult.keyPoints = pickKeyPoints(faceResult.landmarks39);
			faceResult.faceBitmap = headIcon;
			faceResult.faceRect = landmarks68;
			faceResult.faceRect68 = landmarks68;
			faceResult.eyeMouthPos = faceResult.keyPoints;

			return faceResult;
		}
		catch (Exception e)
		{
			return  null;
		}
	}


	/**
	 * Copies points 13, 32 and 22 of the 39-point array as x,y pairs; for example point 13 reads
	 * indices 26 and 27 into slots 0 and 1.
	 */
	private static float[] pickKeyPoints(int[] landmarks) {
		float[] keyPoints = new float[6];
		keyPoints[0] = landmarks[13 * 2];
		keyPoints[1] = landmarks[13 * 2 + 1];

		keyPoints[2] = landmarks[32 * 2];
		keyPoints[3] = landmarks[32 * 2 + 1];

		keyPoints[4] = landmarks[22 * 2];
		keyPoints[5] = landmarks[22 * 2 + 1];

		return keyPoints;
	}
}
