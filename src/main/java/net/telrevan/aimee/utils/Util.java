/*
 * Holds app-wide static state and a set of helpers: flags that screens read and write, version and
 * package lookups, file and bitmap saving, media scanning, date formatting, MD5 signing and small
 * string checks. The final directory constants are computed once when the class loads. rootDirPath
 * and userFilesDirPath are filled only when initPaths runs, and after that it has the other path
 * holders refresh. The save-to-root helpers build their paths from rootDirPath, so they need
 * initPaths to have run first. Both version-name lookups share one cached field, and readAllBytes
 * serialises its callers on the class lock.
 */
package net.telrevan.aimee.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.hjq.permissions.XXPermissions;
import com.raltanor.utils.Print;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.telrevan.aaaddtowhatsapp.Util4WA;
import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.constanst.PathConstanst;
import net.telrevan.aimee.changebody.db.BaseRenderDBTable;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.share.db.ShareDatabaseTool;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;

public class Util {

	/**
	 * 当前带点的版本名
	 */
	private static String mVersionName;

	public static SelectTopicImageType selectedImageType = SelectTopicImageType.Normal;

	public static long clickTime = 0;

	public static long currentTimeMillis = 0;

	public static int lastImageStyle = 0;

	public static String NowTopicType = "";

	public static boolean flagEnable = false;

	public static Boolean showLoadActionShown = false;

	public static boolean activityChanged = false;

	public static String NowActivityName = "";

	public static String language = "english";

	public static String appName = "MojiPop";
	/** Name of the url configuration file for the current language (set by LanguageManager). */
	public static String configName;
	/** Cleared when the user logs out. */
	public static boolean boxedFalse = false;

	public enum SelectTopicImageType {Community_entry_comic, Normal}

	public static boolean vipEnabled = true;
	public static boolean appOnline = true;
	public static boolean refreshFlag;
	/** Debug switches of the old dressing screen: heads and animations from the sdcard, test resources, resource ids shown in toasts, core-4 heads allowed to change skin. */
	public static boolean useSdcardResource = false;
	public static boolean useTestResource = false;
	public static boolean showResIdToast = false;
	public static boolean showResIdBlackToast = false;
	public static boolean allowCoreV4Skin = false;

	static {
		// Runs once at class load and leaves refreshFlag false; later calls to resetRefreshFlag
		// clear it again after it has been set.
		resetRefreshFlag();
	}

	private static boolean cachedIsCn = false;
	public static boolean cachedAppIsOnline = false;
	public static boolean hasCheckedAppIsOn = false;
	private static boolean hasCheckIsCn = false;
	public static boolean analyticsEnabled = true;
	public static boolean needRefresh = false;

	/** New heads are made for the version 5 core (coreVersion 5), else for version 4. */
	public static boolean useNewCore = true;
	/** Print-size canvas (see PositionConstanst). */
	public static boolean flagUpperC = false;
	public static boolean flagD = false;
	public static boolean headChanged = false;
	public static boolean searchGendersChanged = false;
	public static boolean refreshHeadSelection = false;
	public static boolean refreshCartoonAllHeads = false;
	public static boolean refreshSearchHeads = false;
	public static boolean homeListShown = false;
	public static boolean cartoonAllEnabled = true;
	public static boolean cartoonAllSearchEnabled = true;
	/** Whether single-head orders are kept apart by gender. */
	public static boolean checkGenderInSingle = false;
	public static boolean fbEventEnabled = true;
	public static boolean extraFbEventEnabled = false;
	/** Emoticon material paths are used as the server sends them, not resolved to local files. */
	public static boolean useServerPaths = false;
	/** Whether the test configuration ("test_configer") is in use, and whether settings show its row. */
	public static boolean useTestConfig = false;
	public static boolean showTestConfig = false;

	/** Analytics event with a label and parameters; like EventManager.logEvent, it is only logged. */
	public static void logEvent(Context context, String eventId, String label, Map<String, String> params) {
		// Only writes to the debug log under the tag Aimee_Event; the context is not read and
		// nothing is sent anywhere.
		Print.d("Aimee_Event", eventId, label + " " + params);
	}

	public static boolean isSmallScreen(Context context) {
		// screenLayout packs several fields, and masking keeps only the size bits, so the test
		// holds only for the small size class, not for normal, large or xlarge.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size == Configuration.SCREENLAYOUT_SIZE_SMALL;
	}

	public static int getCachedVersionCode() {
		// The field starts at 80, so the package lookup below runs only when the field holds 0.
		if (cachedVersionCode != 0) {
			return cachedVersionCode;
		}
		return GetPackageInfo.getInstance().getVersionCode();
	}

	public static int getVersionCodeWithContext(Context context) {
		// Ignores the context and returns the same value as getCachedVersionCode.
		return getCachedVersionCode();
	}

	private static int cachedVersionCode = 80;

	public static String getVersionName() {
		// mVersionName is shared with getVersionNameFromContext, so the first successful lookup
		// through either method is kept for both. If the lookup fails, the field stays null, the
		// stack trace is printed and null is returned, so the next call tries again.
		if (mVersionName != null) return mVersionName;
		PackageManager manager = CrashApplicationLike.getAppContext().getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(CrashApplicationLike.getAppContext().getPackageName(), 1);
			mVersionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mVersionName;
	}

	public static String getVersionNameFromContext(Context context) {

		// Uses the same cache as getVersionName, but the package manager and package name come
		// from the given context instead of the application context.
		if (mVersionName != null) return mVersionName;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 1);
			mVersionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mVersionName;
	}


	public static byte[] readAllBytes(InputStream in) {
		// The class lock lets only one caller at a time run this method. available() only sizes
		// the first buffer, and the loop reads 4096-byte chunks until end of stream, so a stream
		// that reports 0 is still read in full. The stream is not closed here, and any exception
		// gives null.
		synchronized (Util.class) {
			try {
				int count = in.available();
				ByteArrayOutputStream bos = new ByteArrayOutputStream(count);
				byte[] buf = new byte[4096];
				int read;
				while ((read = in.read(buf)) != -1) {
					bos.write(buf, 0, read);
				}
				return bos.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	public static boolean isInputMethodEnabled(Context context) {

		// Gives true when any enabled input method belongs to this app's own package; the loop
		// keeps going after a match, but the result stays true.
		String defaultMothod = context.getPackageName();
		boolean back = false;
		final InputMethodManager mInputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		final List<InputMethodInfo> mInputMethodProperties = mInputMethodManager
				.getEnabledInputMethodList();
		for (InputMethodInfo inputMethodInfo : mInputMethodProperties) {
			if (inputMethodInfo.getPackageName().equals(defaultMothod)) {
				back = true;
			}
		}
		return back;
	}


	public static boolean isPortrait(Context context) {
		return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}


	public static boolean isDefaultInputMethod(Context context) {

		String currentInputMethodId = Settings.Secure.getString(
				context.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		return false;

	}


	/**
	 * @param serviceName 服务名称（完整类名，带包名）
	 */
	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context context, String serviceName) {
		boolean back = false;
		// An empty or null name gives false without querying the system.
		if ("".equals(serviceName) || null == serviceName) {
			return false;
		}
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services reported are searched, and each is matched on its
		// full class name.
		List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(30);
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().toString()
					.equals(serviceName)) {
				back = true;
				break;
			}
		}
		return back;
	}

	public static void loadNativeLibrary() {
		// Loads libmcc from the app's native libraries; System.loadLibrary throws
		// UnsatisfiedLinkError if the library cannot be loaded, and nothing here catches it.
		System.loadLibrary("mcc");
	}

	/**
	 * 跳转到Market页面
	 *
	 * @param isServiceContext 是否Service中调用
	 */

	public static void openMarket(Context context, boolean isServiceContext) {
		// Without a network only the no-network toast is shown, and no activity starts.
		if (!GetPhoneInfo.isNetworkAvailable()) {
			UIUtil.showNoNetworkToast();
			return;
		}
		try {
			// The market scheme opens the store page for this app's own package name.
			String url = "market://details?id="
					+ context.getApplicationContext().getPackageName();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			if (isServiceContext) {// 在Service中调用
				// A service is not an activity context, so the platform needs
				// FLAG_ACTIVITY_NEW_TASK to start an activity from it; callers that are activities
				// keep their current task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			SystemBlackToast toast = new SystemBlackToast(context,
					context.getResources().getString(R.string.nomarket_tip));
		}
	}

	public static byte[] readFileRange(String path, int off, int len) {
		if (path == null)
			return null;

		File file = new File(path);
		if (!file.exists())
			return null;

		// A len of -1 means "to the end of the file", measured from off. With a 100-byte file,
		// off 0 reads 100 bytes and off 10 reads 90.
		if (len == -1)
			len = (int) file.length() - off;

		// These checks run after len is resolved. With a 100-byte file, off 10 and len 95 end at
		// 105, past the end, so null is returned. A file shorter than off gives a negative len
		// under -1 and also returns null.
		if (off < 0)
			return null;
		if (len <= 0)
			return null;
		if (off + len > (int) file.length())
			return null;

		byte[] tmp = null;

		try {
			RandomAccessFile randomAccessFile = new RandomAccessFile(path, "r");
			tmp = new byte[len];

			// readFully fills the whole buffer or throws, so a successful read holds exactly len
			// bytes starting at off.
			randomAccessFile.seek(off);
			randomAccessFile.readFully(tmp);

			randomAccessFile.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return tmp;
	}

	public static void saveBitmap(Bitmap bm, String floderPath, String fileName) throws IOException {
		byte[] data;
		// Encodes as JPEG at quality 80. A null or recycled bitmap gives null data, which
		// saveBytesToRootDir logs and skips without writing anything.
		data = compressToJpegBytes(bm);
		saveBytesToRootDir(data, floderPath, fileName);
	}

	public static byte[] compressToJpegBytes(Bitmap bm) {
		byte[] data = null;
		// A recycled bitmap cannot be compressed, so it is turned away here together with null.
		if (bm == null || bm.isRecycled()) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			baos.flush();
			data = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();

			}
		}
		return data;
	}

	public static void saveBytesToRootDir(byte[] fileData, String floderPath, String fileName) throws IOException {
		// Null or empty data and a blank file name are logged and skipped, and no folder or file
		// is created for them.
		if (fileData == null || fileData.length <= 0) {
			Print.i("MojiPop_Util", "", "保存失败...要保存的的数据为空");
			return;
		}
		// A null folder becomes empty, and a slash is always appended. Folder stickers with name
		// a.jpg gives rootDirPath + stickers/a.jpg, while a null folder gives rootDirPath +
		// /a.jpg.
		floderPath = (floderPath == null) ? "" : floderPath;
		floderPath += "/";
		if (fileName == null || fileName.trim().length() == 0) {
			Print.i("MojiPop_Util", "", "保存失败...未指定文件名");
			return;
		}
		// rootDirPath is set by initPaths, so that must have run first; an unset field would be
		// joined in as the text null.
		File path = new File(rootDirPath + floderPath);
		if (!path.exists()) {
			path.mkdirs();
		}
		File file = new File(rootDirPath + floderPath + fileName);
		// An existing file is kept, and the stream below overwrites it from the start.
		if (!file.exists()) {
			file.createNewFile();
		}
		// The finally closes the stream even when the write throws, and the IOException still
		// reaches the caller.
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(fileData);
			fos.flush();
		} finally {
			fos.close();
		}
	}


	/**
	 * Makes the same checks as saveBytesToRootDir, but floderPath is a full path on its own, with
	 * no rootDirPath in front: /data/x with a.jpg gives /data/x/a.jpg.
	 */
	public static void saveBytesToDir(byte[] fileData, String floderPath, String fileName) throws IOException {
		if (fileData == null || fileData.length <= 0) {
			Print.i("MojiPop_Util", "", "保存失败...要保存的的数据为空");
			return;
		}
		floderPath = (floderPath == null) ? "" : floderPath;
		floderPath += "/";
		if (fileName == null || fileName.trim().length() == 0) {
			Print.i("MojiPop_Util", "", "保存失败...未指定文件名");
			return;
		}
		File path = new File(floderPath);
		if (!path.exists()) {
			path.mkdirs();
		}
		File file = new File(floderPath + fileName);
		if (!file.exists()) {
			file.createNewFile();
		}
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(fileData);
		fos.flush();
		fos.close();
	}


	public static void saveImageToGallery(Context context, byte[] imageData, String title, String desc) {
		// imageData must not be null, because decodeBitmap reads its length. An empty or
		// undecodable array leaves bitmap null, and the compress call below then throws, which the
		// catch handles by deleting the inserted row.
		Bitmap bitmap = Util.decodeBitmap(imageData);

		// This is a relative path, Pictures/MojiPop, as MediaStore expects in RELATIVE_PATH. desc
		// serves as both the title and the display name.
		String folderPath = android.os.Environment.DIRECTORY_PICTURES + File.separator + appFolderName;
		File file = new File(folderPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		String localPath = folderPath + File.separator + desc;

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.ImageColumns.TITLE, desc);
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, desc);
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
		values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, folderPath);
		ContentResolver resolver = context.getContentResolver();
		Uri uri = null;
		OutputStream os = null;
		try {
			// The row is inserted first, and then the JPEG at quality 100 is streamed into the uri
			// the resolver returns. If any step throws, the inserted row is deleted so that no
			// empty gallery entry is left behind.
			uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			os = resolver.openOutputStream(uri);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			os.flush();
			os.close();

		} catch (Exception e) {
			e.printStackTrace();
			if (uri != null) {
				resolver.delete(uri, null, null);
			}
		} finally {
			// The bitmap decoded above, if any, is recycled whether or not the write succeeded.
			if (bitmap != null) {
				bitmap.recycle();
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}


		}
	}


	public static String saveBitmapAsJpeg(Bitmap bitmap, String path, String fileName) {
		// mkdir creates only the last folder, so the parent of path must already exist. Returns
		// the written path, path/fileName.jpg, or an empty string on any failure, never null.
		File fileFolder = new File(path);
		if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
			fileFolder.mkdir();
		}
		try {
			String filePath = path + File.separator + fileName + ".jpg";
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(new File(filePath)));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.close();
			return filePath;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Works like saveBitmapAsJpeg, but fileName is used as given with no extension added, and the
	 * caller picks the format; quality stays at 100.
	 */
	public static String saveBitmapWebpFormat(Bitmap bitmap, String path, String fileName, Bitmap.CompressFormat compressFormat) {
		File fileFolder = new File(path);
		if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
			fileFolder.mkdir();
		}
		try {
			String filePath = path + File.separator + fileName;
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(new File(filePath)));
			bitmap.compress(compressFormat, 100, bos);
			bos.close();
			return filePath;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Starts the size-limited WEBP save at the highest quality.
	 */
	public static String saveBitmapAsWebp(Bitmap bitmap, String path, String fileName) {
		int quality = 100;
		return saveBitmapWebpCompressed(bitmap, path, fileName, quality);
	}


	// Lowers the quality in steps of 5 until the file is at most 100000 bytes
	public static String saveBitmapWebpCompressed(Bitmap bitmap, String path, String fileName, int quality) {
		File fileFolder = new File(path);
		if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
			fileFolder.mkdir();
		}
		try {
			String filePath = path + File.separator + fileName;
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(new File(filePath)));
			bitmap.compress(Bitmap.CompressFormat.WEBP, quality, bos);
			bos.close();

			File file = new File(filePath);
			// Each attempt writes the whole file and then measures it. A file over 100000 bytes is
			// deleted and the method calls itself with quality 5 lower, so the attempts run 100,
			// 95, 90 and so on until one fits, each a full re-encode of the same bitmap.
			if(file.length() > 1000 * 100) {
				file.delete();
				return saveBitmapWebpCompressed(bitmap,  path,  fileName,  quality - 5);
			}

			return filePath;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static int saveCount = 0;

	public static String saveBitmapAsWebpFile(Bitmap bitmap, String path, String fileName) {
		File fileFolder = new File(path);
		if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
			fileFolder.mkdir();
		}
		try {
			// Appends .webp to fileName and writes WEBP at quality 100 with no size limit, unlike
			// saveBitmapWebpCompressed.
			String filePath = path + File.separator + fileName + ".webp";
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(new File(filePath)));
			bitmap.compress(Bitmap.CompressFormat.WEBP, 100, bos);
			bos.close();

			return filePath;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static boolean saving = false;

	public static String saveBitmapJpgNoSeparator(Bitmap bitmap, String path, String fileName) {

		File fileFolder = new File(path);
		if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
			fileFolder.mkdir();
		}
		try {
			// No separator is added, so path must end with one: /a/b/ with x gives /a/b/x.jpg,
			// while /a/b gives /a/bx.jpg.
			String filePath = path + fileName + ".jpg";
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(new File(filePath)));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.close();

			return filePath;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}


	public static void scanMediaDir(String dir, Context context) {
		try {
			Intent intent;
			// From Android N, file URIs in intents that leave the app are refused, so a
			// FileProvider content URI with a read grant is sent instead, and its authority must
			// match the provider declared for this app. Earlier versions get the plain file URI.
			// Any exception, such as a dir outside the provider's roots, is printed and the
			// broadcast is skipped.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri contentUri = FileProvider.getUriForFile(context,
						"net.telrevan.aimee.fileprovider", new File(dir));
				intent = new Intent();
				intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_DIR");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setData(contentUri);
				context.sendBroadcast(intent);

			} else {
				intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_DIR");
				intent.setData(Uri.fromFile(new File(dir)));
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void scanMediaFile(String fileName, Context context) {
		Print.v("Util", "scanFile",
				"-------------->" + fileName);
		// Asks the media scanner to index one file, named by a file URI built from its path.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		Uri uri = Uri.fromFile(new File(fileName));
		intent.setData(uri);
		context.sendBroadcast(intent);
	}

	public static boolean containsSpecialChar(String cont) {
		// cont must not be null. Returns true on the first of these twelve characters found
		// anywhere in it, so a-b gives true and ab gives false.
		boolean flag = false;

		char[] charArra = { '&', '=', '?', '/', '\\', '%', '#', '-', '<', '《', '》',
				'>' };

		for (int i = 0; i < charArra.length; i++) {
			if (cont.contains(Character.toString(charArra[i]))) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public static String emptyIfNull(String cont) {
		// Both null and the empty string give an empty string; any other value comes back
		// unchanged.
		String result = "";
		if (!TextUtils.isEmpty(cont)) {
			result = cont;
		}
		return result;
	}

	public static Bitmap decodeBitmap(byte[] data) {
		Bitmap bitmap = null;
		// data must not be null. An empty array gives null without decoding, and bytes that
		// BitmapFactory cannot decode also give null.
		if (data.length != 0) {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		return bitmap;
	}


	public static void resetRefreshFlag() {
		refreshFlag = false;
	}

	public static boolean shopListLoaded = false;
	public static boolean shopGuideShown = false;
	public static boolean shopNow = false;
	public static boolean isShopNow = false;
	public static boolean purchasedKeyboard = false;
	public static boolean vip = false;
	public static boolean forever = false;
	public static boolean car = false;
	public static boolean spin = false;
	public static boolean hat = false;

	public static boolean hair = false;


	public static boolean beard = false;
	public static boolean eye = true;
	public static boolean lightningStrike = false;
	public static boolean singer = true;
	public static boolean singerVoice = false;
	public static boolean cartoon = false;
	public static boolean monkey = false;
	public static boolean custom = false;

	public static BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

	static {
		// Decoding with these options keeps the bitmap's own pixel size instead of scaling it to
		// the screen density.
		bitmapOptions.inScaled = false;
	}

	public static boolean makeup = false;
	public static boolean capBear = false;
	public static boolean cap = false;
	public static boolean beach = false;
	public static boolean portrait = false;
	public static boolean flower = false;
	public static boolean sport = false;
	public static boolean guideKeyBoard = false;
	public static boolean mints = true;
	public static boolean material = false;

	public static Paint bitmapPaint = new Paint();

	static {
		// Filtering smooths the bitmaps drawn scaled with this shared paint.
		bitmapPaint.setFilterBitmap(true);
	}

	public static String defaultString = null;

	public static boolean detective = false;

	public static boolean confirmPurchase = false;
	public static boolean camera = false;

	public static final String appFolderName = "MojiPop";

	/**
	 * Computed once at class load, like the other final paths below; testDirPath ends with a
	 * slash.
	 */
	public static final String testDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test/";

	public static final File externalStorageDir = Environment.getExternalStorageDirectory();


	public static String rootDirPath = null;

	public static String userFilesDirPath = null;

	/**
	 * Read at class load through the application context, so that context must be available before
	 * Util is first used.
	 */
	public static final String tempDirPath = CrashApplicationLike.getAppContext().getExternalFilesDir(null) + "/tempDir/";

	/**
	 * galleryDirPath and galleryDir name the same folder, Pictures/MojiPop on shared storage; only
	 * the first one ends with a separator.
	 */
	public static final String galleryDirPath = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))
			+ File.separator + appFolderName + File.separator;

	public static final String galleryDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ File.separator + appFolderName;

	public static final String galleryHdDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ File.separator + "MojiPop_HD" + File.separator;

	public static void initPaths(Context context) {
		if (context != null) {
			if (XXPermissions.isGranted(context, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)) {
				// The root becomes the app's external files dir followed by MojiPop/, ending with
				// a slash, which the folder-making steps below rely on.
				rootDirPath = context.getExternalFilesDir(null) + "/" + appFolderName + "/";
				Print.i("MojiPop_Util", "MojiPop_Util", "ROOT_DIR :" + rootDirPath);
			} else {
				rootDirPath = context.getExternalFilesDir(null) + "/" + appFolderName + "/";
				Print.i("MojiPop_Util", "MojiPop_Util", "ROOT_DIR :" + rootDirPath);
			}
		}

		// userFilesDirPath is the external files dir itself, with a trailing slash.
		userFilesDirPath = context.getExternalFilesDir(null) + "/";

		// The other path holders are told to refresh only after both fields above are assigned,
		// and Print.Init receives the new rootDirPath.
		ShareDatabaseTool.refreshPaths();
		PathConstanst.refreshPaths();
		Util4WA.initPath();
		BaseRenderDBTable.initPath();
		DataManager.Inst(context).initPath();
		GifAnimUtil.initPath();

		Print.Init(false, rootDirPath);

		//sdcard/MojiPop/确保文件夹存在
		String pathUseExternal = rootDirPath;
		// Cutting at the last slash drops the trailing one, so .../files/MojiPop/ becomes
		// .../files/MojiPop, the folder itself. A plain file with that name is deleted first so
		// that mkdirs can create the folder.
		pathUseExternal = pathUseExternal.substring(0, pathUseExternal.lastIndexOf("/"));
		File f = new File(pathUseExternal);
		if (!f.exists() || !f.isDirectory()) {
			if (f.exists() && !f.isDirectory())// 有重名文件，删除
			{
				f.delete();
			}
			f.mkdirs();
		}

		//sdcard/MojiPop/确保文件夹存在
		String path = rootDirPath;
		path = path.substring(0, path.lastIndexOf("/"));
		f = new File(path);
		if (!f.exists())
			f.mkdirs();
	}

	public static String copyFile(String srcPath, String destPath) {
		// Returns destPath after a full copy, and overwrites any existing destination. Gives null
		// for an empty or missing source, or when any read or write throws.
		if (TextUtils.isEmpty(srcPath)) {
			return null;
		}
		try {
			if (new File(srcPath).exists()) {
				FileInputStream fis = new FileInputStream(srcPath);
				FileOutputStream fos = new FileOutputStream(destPath);
				byte[] buf = new byte[1024];
				int read;
				while ((read = fis.read(buf)) != -1) {
					fos.write(buf, 0, read);
				}
				fis.close();
				fos.close();
				return destPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	public static void emptyHook(Context context, String value) {
	}

	public static boolean initialized;
	public static boolean initializing;


	public static void addVersionCodeParam(Context context, String url,
										   String method, Map<String, String> params) {
		// Only params is changed: the cached version code is stored as text under versionCode,
		// replacing any earlier value.
		params.put("versionCode", Util.getCachedVersionCode() + "");
	}


	public static boolean hasShareTargetApp(String packageKeyword) {
		boolean hasTarget = false;
		// Lists each activity that accepts an image share and reports whether any package name
		// contains the keyword as a substring; an empty keyword matches the first app found.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		PackageManager pm = CrashApplicationLike.getAppContext().getPackageManager();
		List<ResolveInfo> apps = pm.queryIntentActivities(shareIntent, 0);
		if (!apps.isEmpty()) {
			String packageName;
			for (ResolveInfo app : apps) {
				packageName = app.activityInfo.packageName;
				if (packageName.contains(packageKeyword)) {
					hasTarget = true;
					break;
				}
			}
		}
		return hasTarget;
	}

	public static boolean deleteRecursively(File dir) {
		// Children are removed depth-first, before the folder itself. A path that listFiles cannot
		// read as a folder is deleted directly. Failed inner deletes are not reported, so the
		// result says only whether dir itself went away; it is false when dir did not exist or a
		// child stayed behind.
		if (dir.exists()) {
			final File[] files = dir.listFiles();
			if (files == null) {
				return dir.delete();
			}
			for (final File file : files) {
				if (file.isDirectory()) {
					deleteRecursively(file);
				} else {
					file.delete();
				}
			}
		}
		return dir.delete();
	}


	public static void deleteFile(String gifPath) {
		// A missing file is left alone and raises no error.
		File f = new File(gifPath);
		if (f.exists()) {
			f.delete();
		}
	}

	public static InputStream openAssetStream(Context context, String assestPath) {
		// Returns an open stream that the caller must close, or null when the asset cannot be
		// opened.
		InputStream is = null;
		try {
			is = context.getAssets().open(assestPath);
		} catch (IOException e) {
			e.printStackTrace();

		}
		return is;
	}


	public static String getBuildCode() {
		String apiKey = null;

		try {
			ApplicationInfo appInfo = CrashApplicationLike.getAppContext()
					.getPackageManager()
					.getApplicationInfo(CrashApplicationLike.getAppContext().getPackageName(),
							PackageManager.GET_META_DATA);
			// A missing meta-data bundle or key throws inside the try and gives null. Any other
			// value is returned through toString, so a numeric entry comes back as its digits.
			apiKey = appInfo.metaData.get("MC_BULID_CODE").toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return apiKey;
	}

	public static int getVersionCodeFromPackage() {

		// Always asks GetPackageInfo and skips cachedVersionCode.
		return GetPackageInfo.getInstance().getVersionCode();
	}


	public static int dpToPixels(float dpValue, Context context) {
		int lastPixels = 0;

		// Scales against a 480-pixel-wide reference using the stored screen_width, then rounds
		// half up. 10 dp on a 1080 screen gives 10 * 1080 / 480 = 22.5, plus 0.5, truncated to 23.
		// A stored width of 0 gives 0 for every input.
		lastPixels = (int) (dpValue * SharedPreferencesManager.getInstance().getInt("screen_width") / 480.0f + 0.5);

		return lastPixels;
	}

	public static int scaleByDensity(float value) {
		// Scales against density 240 using the stored currentDisplayDensity, and truncates without
		// rounding. Density 480 with value 10 gives 4800 / 240 = 20, while value 0.3 gives 144 /
		// 240 = 0.6, which becomes 0.
		return (int) ((SharedPreferencesManager.getInstance().getInt("currentDisplayDensity") * value) / 240f);
	}


	static Paint bitmapPaint2 = null;

	static {
		// A second shared paint with bitmap filtering, set up at class load in the same way as
		// bitmapPaint.
		bitmapPaint2 = new Paint();
		bitmapPaint2.setFilterBitmap(true);
	}

	/**
	 * Gives the time stamp for file names.
	 */
	public static String getTimeStampFileName() {

		// A new formatter is made on each call because SimpleDateFormat keeps state and cannot be
		// shared between threads. The result uses the device's default time zone and has 15
		// characters: digits with an underscore between date and time.
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date now = new Date();
		return sdfDate.format(now);
	}

	public static String getCompactTimestamp() {

		// Same as getTimeStampFileName without the underscore. The 14 digits run year first, so
		// sorting them as text sorts them by time.
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMddHHmmss");
		Date now = new Date();
		return sdfDate.format(now);
	}

	public static String getCurrentDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis());
		return formatter.format(date);
	}

	public static String formatDate(long dateInMillis) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(dateInMillis);
		return formatter.format(date);
	}

	public static String formatTime(long timeInMillis) {
		// Hours on the 24-hour clock and minutes, in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date date = new Date(timeInMillis);
		return formatter.format(date);
	}

	public static int startIndex = 0;
	public static int pageNumber = 1;

	/**
	 * The sign sent with a shared JSON request: the MD5 hex of its body, null when it cannot be made.
	 */
	public static String getSign(String json) {
		try {
			// The sign is the uppercase hex MD5 of the UTF-8 bytes of json. It is null only if
			// UTF-8 encoding is refused; a null json throws before any hashing.
			return md5Hex(json);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String md5Hex(String value) throws UnsupportedEncodingException {
		byte[] data = value.getBytes("UTF-8");
		StringBuffer retBuf = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data);
			byte[] hashVal = md.digest();
			for (int i = 0; i < hashVal.length; i++) {
				int v = hashVal[i];
				// Java bytes are signed, so -1 becomes 255. Values below 16 get a leading zero, so
				// 10 gives 0A and 255 gives FF, and a 16-byte digest always gives 32 characters.
				// If MD5 cannot be created, the empty buffer gives an empty string.
				if (v < 0) v += 256;
				if (v < 16) retBuf.append("0");
				retBuf.append(Integer.toHexString(v).toUpperCase());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return retBuf.toString();
	}

	public static String getPackageNameOf(Context context) {

		return context.getPackageName();

	}

	// Ensure an external public dir exists and return its abs path
	public static String ensureExternalPublicDir(String dirType) {
		String externalPublicDir = Environment.getExternalStoragePublicDirectory(dirType).getAbsolutePath();

		// 确保父文件夹存在
		String pathUseExternal = externalPublicDir;
		// The parent of the public directory is ensured first, the directory itself at the end. For
		// example, ".../0/Pictures" gives ".../0/". The next step cuts at that trailing "/" and
		// appends it again, which yields the same ".../0/".
		pathUseExternal = pathUseExternal.substring(0, pathUseExternal.lastIndexOf("/")) + "/";
		// A plain file standing in the way is deleted first so that mkdirs can create the folder.
		File f = new File(pathUseExternal);
		if (!f.exists() || !f.isDirectory()) {
			if (f.exists() && !f.isDirectory())// 有重名文件，删除
			{
				f.delete();
			}
			f.mkdirs();
		}

		// 确保父文件夹存在
		String path = pathUseExternal;
		path = path.substring(0, path.lastIndexOf("/")) + "/";
		f = new File(path);
		if (!f.exists())
			f.mkdirs();

		// Creates the public directory itself last; its path is returned whether or not mkdirs
		// succeeded.
		new File(externalPublicDir).mkdirs();

		return externalPublicDir;
	}

	public static InputStream openFileStream(String filePath) {
		// Returns an open stream that the caller must close, or null when the file cannot be
		// opened.
		InputStream is = null;
		try {
			is = new FileInputStream(new File(filePath));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	public static String getCurrentInputPackage(InputMethodService imeService, Context context) {

		String currentPackageName = null;
		try {
			// The editor info is null when no editor is bound; the exception that follows is
			// caught and null is returned.
			currentPackageName = imeService.getCurrentInputEditorInfo().packageName;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return currentPackageName;
	}

	public static String generateUuid(Activity activity) {
		// A random version 4 UUID in its 36-character text form.
		return UUID.randomUUID().toString();
	}

	public static android.net.Uri getFileUriWithGrant(Context activity, android.content.Intent intent, java.io.File file) {
		// Gives null for a null or missing file. The content uri uses the app's FileProvider
		// authority, and the read and write grant flags are added to the caller's intent, so the
		// uri works only for whoever receives that intent.
		if (file == null || !file.exists()) {
			return null;
		}
		android.net.Uri contentUri = androidx.core.content.FileProvider.getUriForFile(activity, "net.telrevan.aimee.fileprovider", file);
		intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		return contentUri;
	}

	/** Test switch: requests also send the device's local time, so the server answers as on that day. */
	public static boolean sendLocalTime = false;

	/** The local time as the requests send it, "yyyy-MM-dd HH:mm:ss". */
	public static String getLocalTime() {
		// A new formatter is made on each call, and it uses the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Set by DownApkUtil from the stored config: a newer version exists, and whether it must be installed. */
	public static boolean hasNewVersion = false;
	public static boolean isForceUpdate = false;

	/** The last verification code sent: when (ms), to which account, and how long (s) before another may be asked. */
	public static long lastAuthCodeSendTime = 0;
	public static String lastAuthCodeAccount = "";
	public static int authCodeTimeoutSec = 0;

	/** A password character the account server does not take: a space or anything outside printable ASCII. */
	public static boolean hasUnsupportedPasswordChar(String pass) {
		for (int i = 0; i < pass.length(); i++) {
			char c = pass.charAt(i);
			// Rejects everything at or below the space, 0x20, and above the tilde, 0x7E: ab1!
			// passes, while a b and any accented letter fail. An empty password passes, and null
			// throws.
			if (c <= ' ' || c > '~') {
				return true;
			}
		}
		return false;
	}

	/** Words a nickname may not contain; the app ships none, the server refuses the rest (status 113200). */
	public static String[] sensitiveWords = {};

	public static boolean containsSensitiveWord(String text) {
		for (String word : sensitiveWords) {
			// Empty entries are skipped because every text contains the empty string; with the
			// shipped empty list the result is always false.
			if (word.length() > 0 && text.contains(word)) {
				return true;
			}
		}
		return false;
	}

	/** Closes the soft keyboard that the edit text holds. */
	public static void hideSoftInput(android.widget.EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The edit text's window token names the window whose soft keyboard is closed; flags 0
			// request no extra behaviour.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/** Gender chosen on the adjust screen: 0 male, 1 female, 2 not chosen yet. */
	public static int currentGender = 2;

	/** The MIME type that the file's extension names, or "application/octet-stream". */
	public static String getMimeType(File file) {
		// The extension is taken from the file URI and looked up in lower case, so photo.PNG gives
		// png and then image/png. An extension the platform does not know falls back to
		// application/octet-stream.
		String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
		String type = extension == null ? null : android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
		return type != null ? type : "application/octet-stream";
	}
}
