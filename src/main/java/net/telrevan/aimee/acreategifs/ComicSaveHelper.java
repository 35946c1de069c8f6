/*
 * Runs the picture saves as AsyncTasks, one at a time. Each entry point checks the shared saving
 * flag, cancels any earlier task stored in task, and starts the new one on the thread-pool
 * executor; notifySuccess, notifyFailure or onCancelled clears the flag again. The nested JPEG
 * tasks and saveComic draw DrawControl's frame over the picture with drawScaled, optionally add
 * the watermark, and write one file. saveGifOrMp4 hands off to AnimationSaveTask, which writes the
 * frame JPEGs; its onPostExecute starts pic2video, and FramesToVideoListener then either merges
 * the clip into an MP4 or converts it to a GIF, with VideoMergeListener and GifConvertListener
 * routing the outcome back to the task.
 */
package net.telrevan.aimee.acreategifs;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

import VideoHandle.CmdList;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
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
import java.util.ArrayList;
import java.util.Date;

import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.constanst.PathConstanst;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.listener.LoadingProcessInterface;

public class ComicSaveHelper {
	/**
	 * The save currently running, if any; each entry point cancels the previous task before
	 * replacing it.
	 */
	protected static AsyncTask<Void, Float, Boolean> task;
	/**
	 * Set to true when a save starts and back to false by notifySuccess, notifyFailure and the
	 * tasks' onCancelled; while it is true, new saves are refused with loading_save.
	 */
	public static boolean saving = false;
	/**
	 * Reference width used to turn the screen height into scaledHeight.
	 */
	public static int baseWidth = 480;
	public static int scaledHeight = 800;
	/**
	 * Width that saveGifOrMp4 scales the picture to before it draws any frames.
	 */
	public static int targetWidth = 1080;
	/**
	 * Created on first use and shared by drawScaled and addWatermark; bitmap filtering smooths
	 * scaled drawing.
	 */
	private static Paint paint;
	static final String saveDirPath = PathConstanst.agifCreatedPath;

	static {
		// Gives the screen height in units of a 480-wide screen: a 1080x1920 screen has a ratio of
		// 2.25, so scaledHeight is 853.
		final float px_to_dip = ScreenConstants.getScreenWidth() / (float) baseWidth;
		scaledHeight = (int) (ScreenConstants.getScreenHeight() / px_to_dip);
	}

	/**
	 * Folder for the animation frames, test.mp4 and the outputs; the JPEG tasks write to
	 * Util.galleryDirPath instead.
	 */
	static String getBaseDir() {
		return saveDirPath;
	}

	static void cleanTestFiles() {
		clearTestFolder();
	}

	static void cleanTestVideo() {
		deleteTestVideo();
	}

	/**
	 * Asks the media scanner to index the file so that it shows up in the gallery.
	 */
	public static void addToGallery(String path, Context context) {
		Print.v("Util", "scanFile", "-------------->" + path);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(path);
		Uri uri = Uri.fromFile(file);

		intent.setData(uri);
		context.sendBroadcast(intent);
	}

	public static void cancelSave() {
		// cancel(true) makes the task run its onCancelled, which deletes its file and tells the
		// listener; saving is cleared here straight away.
		if (task != null) {
			task.cancel(true);
		}
		saving = false;
	}

	public static Bitmap cropToEven(Bitmap mBitmap) {
		// Returns null for a null or recycled bitmap, and returns the bitmap itself when both
		// sides are already even.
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
		// Drops the first column or row when a side is odd: 1081x1921 becomes 1080x1920, taken
		// from (1,1). The input is recycled, so callers must use only the returned bitmap.
		Bitmap tmpBitmap = Bitmap.createBitmap(mBitmap, dw, dh, mBitmap.getWidth() - dw, mBitmap.getHeight() - dh);
		mBitmap.recycle();
		return tmpBitmap;
	}

	static String getStringRes(int resId) {
		// Uses the application context, so no activity is needed.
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
		// Refused while another save runs: the listener hears loading_save and nothing starts.
		if (saving) {
			notifyFailure(listerner, getStringRes(R.string.loading_save));
			return;
		}
		if (task != null) {
			task.cancel(true);
		}

		int baseBitmapWidth = bitmap_00.getWidth();

		// Scales to targetWidth: a 540-wide bitmap gets a factor of 2.0 and becomes 1080 wide. The
		// same factor goes to the task, so drawScaled draws DrawControl's frame at that factor
		// onto the enlarged copy.
		float scale_ = targetWidth * 1.0f / baseBitmapWidth;

		Matrix matrix = new Matrix();
		matrix.postScale(scale_, scale_); // 长和宽放大缩小的比例
		final Bitmap bitmap = Bitmap.createBitmap(bitmap_00, 0, 0, bitmap_00.getWidth(), bitmap_00.getHeight(), matrix, true);

		// The timestamp keeps the names of different saves apart; the extension follows isGif.
		final String fileName = "mojipop_gifcreate" + new Date().getTime();

		String tempFileName = fileName + ".mp4";

		if (isGif) {
			tempFileName = fileName + ".gif";
		}
		// Matrix scaling can round to an odd size, so the scaled copy is trimmed to even sides.
		// At scale 1 createBitmap may return bitmap_00 itself, so a copy of it is trimmed instead
		// and bitmap_00 itself is never recycled here.
		final Bitmap temp = cropToEven(bitmap == bitmap_00 ? bitmap_00.copy(bitmap_00.getConfig(), false) : bitmap);
		// Created empty now; the merge or the ffmpeg GIF conversion that follows pic2video writes
		// into it later. Its name equals the task's fileName, so the path reported on success is
		// this file.
		final File outputFile = createFile(saveDirPath, tempFileName);
		task = new AnimationSaveTask(temp, scale_, tempFileName, listerner, lpi, isGif, outputFile);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		saving = true;
	}

	static void executeFfmpeg(CmdList cmdList, long duration, final OnEditorListener listener) {
		// The arguments are logged joined without spaces; only the array goes to FFmpegCmd.
		String[] cmd = cmdList.toArray(new String[cmdList.size()]);

		String cmdStr = "";
		for (String s : cmd) {
			cmdStr += s;
		}
		Log.v("EpMediaF", "cmd:" + cmdStr);
		// Each callback is passed through unchanged, so listener must not be null.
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
		// Plain save at scale 1 with no watermark.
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
					// The JPEG goes under saveDirPath, with a .jpg name made from the timestamp.
					File bitmapFile = createFile(saveDirPath, fileName);
					// drawScaled returns a new bitmap of the picture with DrawControl's frame
					// drawn on top.
					Bitmap tmp = drawScaled(bitmap, 1);
					if (scale != 1f) {
						// Sizes are rounded: 1080x1920 at 0.5 gives 540x960. Scaling happens
						// before the watermark, so the watermark is sized against the final width.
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
				// A cancelled save reports a null message.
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
					// The bitmap is written as it is, with no frame drawn over it; an IOException
					// fails the save.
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

	static Bitmap drawScaled(Bitmap bitmap, float scale) {
		// Created lazily and shared with addWatermark.
		if (paint == null) {
			paint = new Paint();
			paint.setFilterBitmap(true);
		}
		// A new mutable ARGB_8888 copy that the caller owns and should recycle; the input is only
		// read.
		Bitmap tmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(tmp);
		bitmapCanvas.drawBitmap(bitmap, 0, 0, paint);
		Matrix ary = new Matrix();
		// save and restore limit the scale to DrawControl's drawing, not the copied picture: with
		// scale 2, a point that DrawControl draws at (100,50) lands at (200,100).
		ary.postScale(scale, scale);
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
			// Closed even when decoding throws.
			markIn.close();
		}
		// A 1080-wide bitmap gives a 356x118 mark; the translate puts the mark's bottom edge on
		// the bitmap's bottom edge at x 0.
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

	public static FileOutputStream openOutputStream(String baseDir, String fileName) {
		// A null baseDir becomes "", so the file ends up at "/" + fileName.
		if (baseDir == null) {
			baseDir = "";
		}
		baseDir = baseDir + "/";
		// A blank name returns null before any folder is made.
		if (fileName == null || fileName.trim().length() == 0) {
			return null;
		}
		File tempFile = new File(baseDir);
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}
		File bitmapFile = new File(baseDir + fileName);

		try {
			// An existing file is deleted and recreated, so the stream starts on an empty file; if
			// the stream cannot be opened, null is returned.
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

	public static File createFile(String baseDir, String fileName) {
		// Follows the same path rules as openOutputStream; the File is returned even when creating
		// it threw, because the IOException is only printed.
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

	/**
	 * Callbacks of the single-file saves; onSaveErr may receive null, as it does when a save is
	 * cancelled.
	 */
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

	static void notifyFailure(ComicSaveHelperListerner listerner, String message) {
		// saving is cleared before the callback runs, so a listener may start the next save from
		// inside it.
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

	static void notifyFailure(ComicSaveHelperListerner2 listerner, String message) {
		saving = false;
		if (listerner != null) {
			listerner.onSaveErr(message);
		}
	}

	static void notifySuccess(ComicSaveHelperListerner2 listerner, String path, String pathNoWatermark, String path3) {
		saving = false;
		if (listerner != null) {
			listerner.onSaveSuc(path, pathNoWatermark, path3);
		}
	}

	/** Starts task unless a save runs already, in which case the listener hears loading_save. */
	private static void start(AsyncTask<Void, Float, Boolean> newTask, ComicSaveHelperListerner2 listener) {
		if (saving) {
			notifyFailure(listener, getStringRes(R.string.loading_save));
			return;
		}
		// The earlier task is cancelled, then saving is set before execute, so the flag is already
		// up when doInBackground runs.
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
		ComicWebpSaveTask t = new ComicWebpSaveTask();
		// One timestamp serves all three names, so the files of one save share it.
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
		PlainJpegSaveTask t = new PlainJpegSaveTask();
		t.fileName = "mojipop_gifcreate" + new Date().getTime() + ".jpg";
		t.bitmap = bitmap;
		t.scale = scale;
		t.listener = listener;
		start(t, listener);
	}

	/** Without a subscription the picture is one JPEG with the watermark, in the first path. */
	public static void saveUnsubscribed(Activity activity, Bitmap bitmap, float scale, ComicSaveHelperListerner2 listener) {
		WatermarkedJpegSaveTask t = new WatermarkedJpegSaveTask();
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

	/**
	 * Task behind saveGifOrMp4. It writes one JPEG per frame in the background, then starts encoding
	 * them into test.mp4 from onPostExecute. The output is reported only once the editor callbacks
	 * finish.
	 */
	static final class AnimationSaveTask
		extends AsyncTask<Void, Float, Boolean>
	{
		final Bitmap bitmap;
		final float scale;
		final String fileName;
		final ComicSaveHelper.ComicSaveHelperListerner listerner;
		final LoadingProcessInterface lpi;
		final boolean isGif;
		final File outputFile;

		AnimationSaveTask(Bitmap bitmap, float scale, String fileName, ComicSaveHelper.ComicSaveHelperListerner listerner, LoadingProcessInterface lpi, boolean isGif, File outputFile)
		{
			this.bitmap = bitmap;
			this.scale = scale;
			this.fileName = fileName;
			this.listerner = listerner;
			this.lpi = lpi;
			this.isGif = isGif;
			this.outputFile = outputFile;
		}

		protected Boolean doInBackground(Void... params)
		{
			int frameCount = DrawControl.instance.getFrameCount();
			try
			{
				// Removes frames and test.mp4 left by a previous save, so that pic2video sees only
				// this save's frames.
				ComicSaveHelper.cleanTestFiles();
				ComicSaveHelper.cleanTestVideo();
				int i = 0;
				// Each frame is drawn, written and recycled in turn, so only one frame bitmap is
				// held at a time; cancelling stops the loop.
				while ((i < frameCount) && (!isCancelled()))
				{
					if (i < frameCount - 1) {
						publishProgress(new Float[] { (float) (i + 1) / frameCount });
					}
					Bitmap frame = ComicSaveHelper.drawScaled(this.bitmap, this.scale);
					// Indexes below 10 are padded to two digits: image00 to image09, then image10.
					String index = "";
					if (i < 10) {
						index = "0";
					}
					index = index + i;
					Util.saveBitmapAsJpeg(frame, ComicSaveHelper.getBaseDir() + File.separator + "test", "image" + index);
					frame.recycle();
					i += 1;
				}
				publishProgress(new Float[] { Float.valueOf(0.99F) });
			}
			catch (Exception e)
			{
				// On an exception the empty output is deleted; onPostExecute then calls
				// onVideoFailed, which also clears the temporary files.
				File file = new File(ComicSaveHelper.getBaseDir(), this.fileName);
				if (file.exists()) {
					file.delete();
				}
				return Boolean.valueOf(false);
			}
			return Boolean.valueOf(true);
		}

		protected void onCancelled()
		{
			ComicSaveHelper.saving = false;
			File file = new File(ComicSaveHelper.getBaseDir(), this.fileName);
			if (file.exists()) {
				file.delete();
			}
			ComicSaveHelper.notifyFailure(this.listerner, null);
		}

		protected void onProgressUpdate(Float... values)
		{
			if (this.lpi != null) {
				this.lpi.onProgress(values[0].floatValue());
			}
		}

		// Lets the editor callbacks publish progress on this task.
		void reportProgress(Float progress)
		{
			publishProgress(new Float[] { progress });
		}

		void onVideoFailed()
		{
			File file = new File(ComicSaveHelper.getBaseDir(), this.fileName);
			if (file.exists()) {
				file.delete();
			}
			ComicSaveHelper.notifyFailure(this.listerner, ComicSaveHelper.getStringRes(R.string.camera_texture_save_failed));
			ComicSaveHelper.cleanTestVideo();
			ComicSaveHelper.cleanTestFiles();
		}

		void onVideoSucceeded()
		{
			// The temporary files are removed before the listener hears of success; the reported
			// path is the same file as outputFile.
			ComicSaveHelper.cleanTestVideo();
			ComicSaveHelper.cleanTestFiles();
			ComicSaveHelper.notifySuccess(this.listerner, new File(ComicSaveHelper.getBaseDir(), this.fileName).getAbsolutePath());
		}

		protected void onPostExecute(Boolean result)
		{
			// Runs on the main thread, so encoding starts only once every frame is on disk; the
			// size used is that of the even-trimmed bitmap, at 10 frames a second.
			if (!result.booleanValue())
			{
				onVideoFailed();
				return;
			}
			EpEditor.pic2video(ComicSaveHelper.getBaseDir() + File.separator + "test" + File.separator + "image%2d.jpg", new File(ComicSaveHelper.getBaseDir(), "test.mp4").getAbsolutePath(), this.bitmap.getWidth(), this.bitmap.getHeight(), 10.0F, new FramesToVideoListener(this));
		}
	}

	static class FramesToVideoListener
		implements OnEditorListener
	{
		final AnimationSaveTask frameTask;

		FramesToVideoListener(AnimationSaveTask frameTask)
		{
			this.frameTask = frameTask;
		}

		public void onSuccess()
		{
			// Called when test.mp4 is ready; isGif picks the branch.
			Log.d("GifSave", "onsuc");
			if (!this.frameTask.isGif)
			{
				// MP4 branch: the clip is listed three times and merged into outputFile, so the
				// result plays it three times.
				ArrayList<EpVideo> videos = new ArrayList<EpVideo>();
				videos.add(new EpVideo(new File(ComicSaveHelper.getBaseDir(), "test.mp4").getAbsolutePath()));
				videos.add(new EpVideo(new File(ComicSaveHelper.getBaseDir(), "test.mp4").getAbsolutePath()));
				videos.add(new EpVideo(new File(ComicSaveHelper.getBaseDir(), "test.mp4").getAbsolutePath()));
				EpEditor.OutputOption outputOption = new EpEditor.OutputOption(this.frameTask.outputFile.getAbsolutePath());
				outputOption.setWidth(this.frameTask.bitmap.getWidth());
				outputOption.setHeight(this.frameTask.bitmap.getHeight());
				outputOption.frameRate = 10;
				outputOption.bitRate = 10;
				EpEditor.merge(videos, outputOption, new VideoMergeListener(this));
			}
			else
			{
				// GIF branch: test.mp4 itself is converted, at a width of 480.
				String path = new File(ComicSaveHelper.getBaseDir(), "test.mp4").getAbsolutePath();
				long duration = VideoUitls.getDuration(path);
				// Keeps the aspect ratio: 1080x1920 gives 480 / 0.5625 = 853.33, which is cut to
				// 853.
				int height = (int)(480.0F / (this.frameTask.bitmap.getWidth() * 1.0F / this.frameTask.bitmap.getHeight()));
				CmdList cmdList = new CmdList();
				cmdList.append("ffmpeg").append("-y").append("-i").append(path).append("-ss").append(0).append("-t").append(duration).append("-s").append("480x" + height).append("-f").append("gif").append(this.frameTask.outputFile.getAbsolutePath());
				ComicSaveHelper.executeFfmpeg(cmdList, duration, new GifConvertListener(this));
			}
		}

		public void onFailure()
		{
			Log.d("GifSave", "onFailure");
			// An encoding failure ends the save through the task's failure path.
			this.frameTask.onVideoFailed();
		}

		public void onProgress(float progress)
		{
			Log.d("GifSave", "onProgress  " + progress);
		}
	}

	static class VideoMergeListener
		implements OnEditorListener
	{
		final FramesToVideoListener parent;

		VideoMergeListener(FramesToVideoListener parent)
		{
			this.parent = parent;
		}

		public void onSuccess()
		{
			// Publishes 1.0 and then reports success; the GIF branch never publishes 1.0.
			this.parent.frameTask.reportProgress(Float.valueOf(1.0F));
			this.parent.frameTask.onVideoSucceeded();
		}

		public void onFailure()
		{
			Print.d("GifSave", "ComicSaveHelper  onFailure: ");
			this.parent.frameTask.onVideoFailed();
		}

		public void onProgress(float progress)
		{
			Print.d("GifSave", "ComicSaveHelper  onProgress: " + progress);
		}
	}

	static class GifConvertListener
		implements OnEditorListener
	{
		final FramesToVideoListener parent;

		GifConvertListener(FramesToVideoListener parent)
		{
			this.parent = parent;
		}

		public void onSuccess()
		{
			this.parent.frameTask.onVideoSucceeded();
		}

		public void onFailure()
		{
			this.parent.frameTask.onVideoFailed();
		}

		/**
		 * ffmpeg's progress is ignored.
		 */
		public void onProgress(float progress) {}
	}

	/**
	 * Saves the bitmap once, as a JPEG under Util.galleryDirPath, scaled but without a watermark.
	 */
	static class PlainJpegSaveTask extends AsyncTask<Void, Float, Boolean> {

		String fileName;
		ComicSaveHelper.ComicSaveHelperListerner2 listener;
		Bitmap bitmap;

		float scale;

		PlainJpegSaveTask() {
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Print.d("sqc", "ComicSaveHelper  doInBackground: start");
			Bitmap[] bitmaps = new Bitmap[DrawControl.instance.getFrameCount()];
			try {
				// The file is made under galleryDirPath, not saveDirPath.
				File mainFile = ComicSaveHelper.createFile(Util.galleryDirPath, fileName);

				// Draws DrawControl's frame at full size first, then scales the whole result with
				// a matrix; 1080x1920 at 0.5 becomes 540x960.
				Bitmap bitmapTemp = ComicSaveHelper.drawScaled(bitmap, 1.0f);
				int bitMapW = bitmap.getWidth();
				int bitMapH = bitmap.getHeight();
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				bitmapTemp = Bitmap.createBitmap(bitmapTemp, 0, 0, bitMapW, bitMapH, matrix, true);
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mainFile));
				bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.close();

			} catch (Exception e) {
				File file = new File(Util.galleryDirPath, fileName);
				if (file.exists()) {
					file.delete();
				}
				return false;
			} finally {
				for (int i = 0, length = bitmaps.length; i < length; i++) {
					Bitmap b = bitmaps[i];
					if (b != null && !b.isRecycled()) {
						b.recycle();
					}
				}
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(Float... values) {
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result == false) {
				File file = new File(Util.galleryDirPath, fileName);
				if (file.exists()) {
					file.delete();
				}
				ComicSaveHelper.notifyFailure(listener, ComicSaveHelper.getStringRes(R.string.camera_texture_save_failed));
			} else {
				// The one path fills the second slot, the one for the file without a watermark;
				// the other two are "".
				ComicSaveHelper.notifySuccess(listener, "", new File(Util.galleryDirPath, fileName).getAbsolutePath(), "");
			}
		}

		@Override
		protected void onCancelled() {
			ComicSaveHelper.saving = false;
			File file = new File(Util.galleryDirPath, fileName);
			if (file.exists()) {
				file.delete();
			}
			// A cancel reports an empty message, where the single-file saves report null.
			ComicSaveHelper.notifyFailure(listener, "");
		}
	}

	/**
	 * Saves the bitmap once, as a JPEG under Util.galleryDirPath, with a watermark in the bottom-left
	 * corner.
	 */
	static class WatermarkedJpegSaveTask extends AsyncTask<Void, Float, Boolean> {// 生成带水印的图片

		String fileName;
		ComicSaveHelper.ComicSaveHelperListerner2 listener;
		Bitmap bitmap;

		float scale;

		WatermarkedJpegSaveTask() {
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Print.d("sqc", "ComicSaveHelper  doInBackground: start");
			Bitmap[] bitmaps = new Bitmap[DrawControl.instance.getFrameCount()];
			try {
				File mainFile = ComicSaveHelper.createFile(Util.galleryDirPath, fileName);

				Bitmap bitmapTemp = ComicSaveHelper.drawScaled(bitmap, 1.0f);
				// At scale 1 the drawn bitmap is used as it is.
				if (scale != 1.0f) {
					int bitMapW = bitmap.getWidth();
					int bitMapH = bitmap.getHeight();
					Matrix matrix = new Matrix();
					matrix.postScale(scale, scale);
					bitmapTemp = Bitmap.createBitmap(bitmapTemp, 0, 0, bitMapW, bitMapH, matrix, true);
				}
				// The canvas draws into bitmapTemp itself, so the mark ends up in the saved JPEG.
				Canvas canvas1 = new Canvas(bitmapTemp);
				//shuiyin
				InputStream watermarkIn = CrashApplicationLike.getInstance().getAssets().open("mojipop_shuiyin_comic_icon.png");
				Bitmap bitmap1 = BitmapFactory.decodeStream(watermarkIn);
				watermarkIn.close();
				// Same geometry as addWatermark: a third of the width wide, a third of that high,
				// flush with the bottom-left corner.
				int newWidth = (int) (bitmapTemp.getWidth() * 0.33f);
				int newHeight = newWidth / 3;
				Matrix matrix = new Matrix();
				matrix.postScale((float) newWidth / bitmap1.getWidth(), (float) newHeight / bitmap1.getHeight(), 0, 0);
				matrix.postTranslate(0, bitmapTemp.getHeight() - newHeight - 0);
				Paint pant = new Paint();
				pant.setFilterBitmap(true);
				canvas1.drawBitmap(bitmap1, matrix, pant);
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mainFile));
				bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.close();

			} catch (Exception e) {
				File file = new File(Util.galleryDirPath, fileName);
				if (file.exists()) {
					file.delete();
				}
				return false;
			} finally {
				for (int i = 0, length = bitmaps.length; i < length; i++) {
					Bitmap b = bitmaps[i];
					if (b != null && !b.isRecycled()) {
						b.recycle();
					}
				}
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(Float... values) {
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result == false) {
				File file = new File(Util.galleryDirPath, fileName);
				if (file.exists()) {
					file.delete();
				}
				ComicSaveHelper.notifyFailure(listener, ComicSaveHelper.getStringRes(R.string.camera_texture_save_failed));
			} else {
				// The one path fills the first slot, the one for the watermarked file.
				ComicSaveHelper.notifySuccess(listener, new File(Util.galleryDirPath, fileName).getAbsolutePath(), "", "");
			}
		}

		@Override
		protected void onCancelled() {
			ComicSaveHelper.saving = false;
			File file = new File(Util.galleryDirPath, fileName);
			if (file.exists()) {
				file.delete();
			}
			ComicSaveHelper.notifyFailure(listener, "");
		}
	}
}
