package net.telrevan.aimee.acreategifs;

import Jni.FFmpegCmd;

import VideoHandle.CmdList;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.raltanor.utils.Print;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.constanst.PathConstanst;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.listener.LoadingProcessInterface;

/**
 * Static helper that saves the comic as a JPEG, a gallery image, an MP4 or a GIF. Only one save
 * runs at a time, guarded by saving and tracked in task.
 */
public class ComicSaveHelper {
	protected static AsyncTask<Void, Float, Boolean> task;
	/**
	 * Set once a task is queued. It is cleared by notifyFailure, notifySuccess, cancelSave and the
	 * tasks' onCancelled. A save started while it is true fails at once with the loading_save
	 * message.
	 */
	public static boolean saving = false;
	public static int baseWidth = 480;
	public static int scaledHeight = 800;
	public static int targetWidth = 1080;
	private static Paint paint;
	static final String saveDirPath = PathConstanst.agifCreatedPath;

	static {
		// Height the screen would have at a 480 width with the same aspect ratio. For example, a
		// 1080x1920 screen gives a factor of 2.25 and a scaledHeight of 853.
		final float px_to_dip = ScreenConstants.getScreenWidth() / (float) baseWidth;
		scaledHeight = (int) (ScreenConstants.getScreenHeight() / px_to_dip);
	}

	static String getBaseDir() {
		return saveDirPath;
	}

	static void cleanTestFiles() {
		clearTestFolder();
	}

	static void cleanTestVideo() {
		deleteTestVideo();
	}

	public static void addToGallery(String path, Context context) {
		Print.v("Util", "scanFile", "-------------->" + path);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(path);
		Uri uri = Uri.fromFile(file);

		intent.setData(uri);
		context.sendBroadcast(intent);
	}

	/**
	 * cancel(true) interrupts the worker. Its onCancelled later deletes the partial file and
	 * reports failure with a null message.
	 */
	public static void cancelSave() {
		if (task != null) {
			task.cancel(true);
		}
		saving = false;
	}

	/**
	 * Returns a bitmap with even width and height for frames that go into video. An odd side loses
	 * its first column or row, e.g. 1081x1920 becomes 1080x1920 starting at x = 1. When a copy is
	 * made the input is recycled, so callers must use only the returned bitmap.
	 */
	public static Bitmap cropToEven(Bitmap mBitmap) {
		if (mBitmap == null || mBitmap.isRecycled()) {
			return null;
		}
		int w = mBitmap.getWidth();
		int h = mBitmap.getHeight();

		int dw = w % 2;
		int dh = h % 2;
		if (dw == 0 && dh == 0) {
			return mBitmap;
		}
		Bitmap tmpBitmap = Bitmap.createBitmap(mBitmap, dw, dh, mBitmap.getWidth() - dw, mBitmap.getHeight() - dh);
		mBitmap.recycle();
		return tmpBitmap;
	}

	static String getStringRes(int resId) {
		Context context = CrashApplicationLike.getAppContext();
		return context.getString(resId);
	}

	private static void clearTestFolder() {
		File testDir = new File(saveDirPath + File.separator + "test");
		if (testDir.exists()) {
			Util.deleteRecursively(testDir);
		}
	}

	private static void deleteTestVideo() {
		File video = new File(saveDirPath, "test.mp4");
		if (video.exists()) {
			video.delete();
		}
	}

	public static void saveGifOrMp4(final Bitmap bitmap_00, final boolean isGif, final LoadingProcessInterface lpi, final ComicSaveHelperListerner listerner) {
		if (saving) {
			notifyFailure(listerner, getStringRes(R.string.loading_save));
			return;
		}
		if (task != null) {
			task.cancel(true);
		}

		int baseBitmapWidth = bitmap_00.getWidth();

		// Scale that makes the output targetWidth wide, e.g. a 540 px bitmap gives 2.0. The same
		// factor is passed on to draw the DrawControl frames over it.
		float scale_ = targetWidth * 1.0f / baseBitmapWidth;

		Matrix matrix = new Matrix();
		matrix.postScale(scale_, scale_); // 长和宽放大缩小的比例
		final Bitmap bitmap = Bitmap.createBitmap(bitmap_00, 0, 0, bitmap_00.getWidth(), bitmap_00.getHeight(), matrix, true);

		final String fileName = "mojipop_gifcreate" + new Date().getTime();

		String tempFileName = fileName + ".mp4";

		if (isGif) {
			tempFileName = fileName + ".gif";
		}
		// Matrix scaling can round to an odd size, so the scaled copy is trimmed to even sides.
		// bitmap_00 itself is never recycled here.
		final Bitmap temp = cropToEven(bitmap);
		final File outputFile = createFile(saveDirPath, tempFileName);
		task = new ComicSaveHelper$3(temp, scale_, tempFileName, listerner, lpi, isGif, outputFile);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		saving = true;
	}

	static void executeFfmpeg(CmdList cmdList, long duration, final OnEditorListener listener) {
		String[] cmd = cmdList.toArray(new String[cmdList.size()]);

		// Concatenated without separators, only for the log line.
		String cmdStr = "";
		for (String s : cmd) {
			cmdStr += s;
		}
		Log.v("EpMediaF", "cmd:" + cmdStr);
		FFmpegCmd.exec(cmd, duration, new OnEditorListener() {
			@Override
			public void onSuccess() {
				listener.onSuccess();

			}

			@Override
			public void onFailure() {
				listener.onFailure();
			}

			@Override
			public void onProgress(float mProgress) {
				listener.onProgress(mProgress);
			}
		});
	}

	public static void saveComic(final Bitmap bitmap, final LoadingProcessInterface lpi, final ComicSaveHelperListerner listerner) {
		saveComic(bitmap, lpi, listerner, 1f, false);
	}

	private static void saveComic(final Bitmap bitmap, final LoadingProcessInterface lpi, final ComicSaveHelperListerner listerner, final float scale, final boolean watermark) {
		if (saving) {
			notifyFailure(listerner, CrashApplicationLike.getAppContext().getString(R.string.loading_save));
			return;
		}
		if (task != null) {
			task.cancel(true);
		}
		final String fileName = "mojipop_gifcreate" + new Date().getTime() + ".jpg";

		task = new AsyncTask<Void, Float, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				Bitmap[] bs = new Bitmap[DrawControl.instance.getFrameCount()];
				try {
					File bitmapFile = createFile(saveDirPath, fileName);
					Bitmap tmp = drawScaled(bitmap, 1);
					if (scale != 1f) {
						tmp = Bitmap.createScaledBitmap(tmp, Math.round(tmp.getWidth() * scale), Math.round(tmp.getHeight() * scale), true);
					}
					if (watermark) {
						addWatermark(tmp);
					}
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(bitmapFile));
					tmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.close();
					publishProgress(1f);
				} catch (Exception e) {
					File file = new File(saveDirPath, fileName);
					if (file.exists()) {
						file.delete();
					}
					return false;
				} finally {
					for (Bitmap b : bs) {
						if (b != null && !b.isRecycled()) {
							b.recycle();
						}
					}
				}
				return true;
			}

			@Override
			protected void onCancelled() {
				saving = false;
				File file = new File(saveDirPath, fileName);
				if (file.exists()) {
					file.delete();
				}
				notifyFailure(listerner, null);
			}

			@Override
			protected void onProgressUpdate(Float... values) {
				if (lpi != null) {
					lpi.onProgress(values[0]);
				}
			}

			protected void onPostExecute(Boolean result) {
				if (!result) {
					File file = new File(saveDirPath, fileName);
					if (file.exists()) {
						file.delete();
					}
					notifyFailure(listerner, getStringRes(R.string.camera_texture_save_failed));
				} else {
					notifySuccess(listerner, new File(saveDirPath, fileName).getAbsolutePath());
				}
			}
		};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		saving = true;
	}

	public static void saveToGallery(final Bitmap bitmap, final LoadingProcessInterface lpi, final ComicSaveHelperListerner listerner) {
		if (saving) {
			notifyFailure(listerner, CrashApplicationLike.getAppContext().getString(R.string.loading_save));
			return;
		}
		if (task != null) {
			task.cancel(true);
		}
		final String fileName = "mojipop_gifcreate" + new Date().getTime() + ".jpg";

		task = new AsyncTask<Void, Float, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					Util.saveBitmap(bitmap, "MojiPop Camera", fileName);
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
				return true;
			}

			@Override
			protected void onCancelled() {
				saving = false;
				File file = new File(saveDirPath, fileName);
				if (file.exists()) {
					file.delete();
				}
				notifyFailure(listerner, null);
			}

			@Override
			protected void onProgressUpdate(Float... values) {
			}

			protected void onPostExecute(Boolean result) {
				if (!result) {
					File file = new File(saveDirPath, fileName);
					if (file.exists()) {
						file.delete();
					}
					notifyFailure(listerner, getStringRes(R.string.camera_texture_save_failed));
				} else {
					notifySuccess(listerner, new File(saveDirPath, fileName).getAbsolutePath());
				}
			}
		};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		saving = true;
	}

	/**
	 * Draws bitmap unscaled onto a new ARGB_8888 copy, then DrawControl's frame on top with the
	 * scale applied. The caller owns the result and must recycle it. The base image is the same on
	 * every call, so only what DrawControl draws can differ between frames.
	 */
	static Bitmap drawScaled(Bitmap bitmap, float scale) {
		// One filtering Paint is created lazily and shared by all calls.
		if (paint == null) {
			paint = new Paint();
			paint.setFilterBitmap(true);
		}
		Bitmap tmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(tmp);
		bitmapCanvas.drawBitmap(bitmap, 0, 0, paint);
		Matrix ary = new Matrix();
		ary.postScale(scale, scale);
		// save/restore keeps the scale from applying to anything drawn later on this canvas.
		bitmapCanvas.save();
		bitmapCanvas.concat(ary);
		DrawControl.instance.drawFrame(bitmapCanvas);
		bitmapCanvas.restore();
		return tmp;
	}

	/**
	 * Draws the watermark into bitmap (which must be mutable) at the bottom-left, a third of the
	 * width wide and a third of that high.
	 */
	static void addWatermark(Bitmap bitmap) throws IOException {
		InputStream markIn = CrashApplicationLike.getInstance().getAssets().open("mojipop_shuiyin_comic_icon.png");
		Bitmap mark;
		try {
			mark = BitmapFactory.decodeStream(markIn);
		} finally {
			markIn.close();
		}
		int newWidth = (int) (bitmap.getWidth() * 0.33f);
		int newHeight = newWidth / 3;
		Matrix matrix = new Matrix();
		matrix.postScale((float) newWidth / mark.getWidth(), (float) newHeight / mark.getHeight(), 0, 0);
		matrix.postTranslate(0, bitmap.getHeight() - newHeight);
		if (paint == null) {
			paint = new Paint();
			paint.setFilterBitmap(true);
		}
		new Canvas(bitmap).drawBitmap(mark, matrix, paint);
	}

	/**
	 * Same as createFile, but opens a stream on the emptied file. Returns null for a blank name or
	 * when the file cannot be opened. A null baseDir puts the file under "/".
	 */
	public static FileOutputStream openOutputStream(String baseDir, String fileName) {
		if (baseDir == null) {
			baseDir = "";
		}
		baseDir = baseDir + "/";
		if (fileName == null || fileName.trim().length() == 0) {
			return null;
		}
		File tempFile = new File(baseDir);
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}
		File bitmapFile = new File(baseDir + fileName);

		try {
			if (!bitmapFile.exists()) {
				bitmapFile.createNewFile();
			} else {
				bitmapFile.delete();
				bitmapFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(bitmapFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return fos;
	}

	/** The path of fileName in baseDir, as createFile and openOutputStream join them; creates nothing. */
	public static String buildFilePath(String baseDir, String fileName) {
		return (baseDir == null ? "" : baseDir) + "/" + fileName;
	}

	/**
	 * Deletes any existing file of that name and creates it empty. Returns null for a null or
	 * blank name. An IOException is only logged, so the returned File may not exist.
	 */
	public static File createFile(String baseDir, String fileName) {
		if (baseDir == null) {
			baseDir = "";
		}
		baseDir = baseDir + "/";
		if (fileName == null || fileName.trim().length() == 0) {
			return null;
		}
		File tempFile = new File(baseDir);
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}
		File file = new File(baseDir + fileName);

		try {
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public interface ComicSaveHelperListerner {
		public void onSaveSuc(String path);

		public void onSaveErr(String message);
	}

	/**
	 * Gets the files of a save that writes more than one: the watermarked one, the one without a
	 * watermark and the third one where the task writes it; a path the task does not write is "".
	 */
	public interface ComicSaveHelperListerner2 {
		public void onSaveSuc(String path, String pathNoWatermark, String path3);

		public void onSaveErr(String message);
	}

	/**
	 * Both notify methods clear saving before calling back, so the listener may start another
	 * save.
	 */
	static void notifyFailure(ComicSaveHelperListerner listerner, String message) {
		saving = false;
		if (listerner != null) {
			listerner.onSaveErr(message);
		}
	}

	static void notifySuccess(ComicSaveHelperListerner listerner, String path) {
		saving = false;
		if (listerner != null) {
			listerner.onSaveSuc(path);
		}
	}

	static void notifyFailed2(ComicSaveHelperListerner2 listerner, String message) {
		saving = false;
		if (listerner != null) {
			listerner.onSaveErr(message);
		}
	}

	static void notifySuccess2(ComicSaveHelperListerner2 listerner, String path, String pathNoWatermark, String path3) {
		saving = false;
		if (listerner != null) {
			listerner.onSaveSuc(path, pathNoWatermark, path3);
		}
	}

	/** Starts task unless a save runs already, in which case the listener hears loading_save. */
	private static void start(AsyncTask<Void, Float, Boolean> newTask, ComicSaveHelperListerner2 listener) {
		if (saving) {
			notifyFailed2(listener, getStringRes(R.string.loading_save));
			return;
		}
		if (task != null) {
			task.cancel(true);
		}
		task = newTask;
		saving = true;
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * The picture with its items in three WEBP files: watermarked, plain, and with the QR icon.
	 */
	public static void saveComic(Activity activity, Bitmap bitmap, float scale, ComicSaveHelperListerner2 listener) {
		ComicSaveHelper$9 t = new ComicSaveHelper$9();
		long now = new Date().getTime();
		t.fileName = "mojipop_gifcreate" + now + ".webp";
		t.fileName2 = "mojipop_gifcreate" + now + "_nowater.webp";
		t.fileName3 = "mojipop_gifcreate" + now + "_qr.webp";
		t.activity = activity;
		t.bitmap = bitmap;
		t.scale = scale;
		t.listener = listener;
		start(t, listener);
	}

	/** Subscribers get the picture as one JPEG without a watermark, in the second path. */
	public static void saveSubscribed(Activity activity, Bitmap bitmap, float scale, ComicSaveHelperListerner2 listener) {
		ComicSaveHelper$13 t = new ComicSaveHelper$13();
		t.fileName = "mojipop_gifcreate" + new Date().getTime() + ".jpg";
		t.bitmap = bitmap;
		t.scale = scale;
		t.listener = listener;
		start(t, listener);
	}

	/** Without a subscription the picture is one JPEG with the watermark, in the first path. */
	public static void saveUnsubscribed(Activity activity, Bitmap bitmap, float scale, ComicSaveHelperListerner2 listener) {
		ComicSaveHelper$11 t = new ComicSaveHelper$11();
		t.fileName = "mojipop_gifcreate" + new Date().getTime() + ".jpg";
		t.bitmap = bitmap;
		t.scale = scale;
		t.listener = listener;
		start(t, listener);
	}

	/**
	 * One JPEG of the picture with its items, scaled by scale, to share to another app; watermark
	 * adds the watermark in the bottom-left corner.
	 */
	public static void saveForShare(final Bitmap bitmap, final float scale, final LoadingProcessInterface lpi, final ComicSaveHelperListerner listerner, final boolean watermark) {
		saveComic(bitmap, lpi, listerner, scale, watermark);
	}
}
