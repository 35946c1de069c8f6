/*
 * Fetches the settings JSON over the network and keeps the last payload that parsed as a cache
 * file named from the app version and language. When offline, when the request fails, when the
 * result is null or when the payload won't parse, the cache is parsed instead. All parsing goes
 * through AllJsonURLParser.parseUrlConfig. applyFallbackConfig runs the parser once with only the
 * local config, and since fallbackPending is never reset, it runs at most once per process.
 * settingsUrl is chosen in a static initializer, so Util.useTestConfig must be set before this
 * class first loads, or selectSettingsUrl must be called again.
 */
package net.telrevan.config.geturls;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.Util;
import net.telrevan.net.listener.IRequestResultListener;

public class AllJsonURLRequest {
	/**
	 * Empty until the static initializer below fills it.
	 */
	public static String settingsUrl = ""; // 获取settings 接口列表
	public static boolean configLoaded = false;
	/**
	 * Cleared by the first applyFallbackConfig call and never set back.
	 */
	private static boolean fallbackPending = true; // 等待应用默认值

	static {
		selectSettingsUrl();
	}

	public static int retryCount = 0;
	/**
	 * 选择接口URL
	 */
	public static void selectSettingsUrl() {
		// The test flag chooses the test endpoint; otherwise the production endpoint is used.
		if (Util.useTestConfig) {
			 settingsUrl = "http://203.0.113.48:36000/Config/GetSettings.ashx";
		} else {
			settingsUrl = "http://config.example/Config/GetSettings.ashx";
		}
	}

	public static void loadCachedConfig(Context context){
		String language = LanguageManager.getLanguageName();
		// The cache name is the version name and the language joined by an underscore, then
		// converted by ConvertUrlToFileName; a version or language change therefore reads a
		// different file.
		String enName = Util.getVersionNameFromContext(context) + "_" + language;
		String configUrlFileName = DataManager.ConvertUrlToFileName(enName);
		File configUrlConfigFileDir = new File(DataManager.CONFIG_DATA_PATH);
		// The directory is created so a later cache write doesn't fail on a missing parent.
		if (!configUrlConfigFileDir.exists()) {
			configUrlConfigFileDir.mkdirs();
		}
		File configCacheFile = new File(DataManager.CONFIG_DATA_PATH, configUrlFileName);
		loadConfigFile(configCacheFile);
	}

	public static void requestConfig(Context context, final IRequestResultListener listener){
			String language = LanguageManager.getLanguageName();
			String enName = Util.getVersionNameFromContext(context) + "_" + language;
			final String configUrlFileName = DataManager.ConvertUrlToFileName(enName);
			File configUrlConfigFileDir = new File(DataManager.CONFIG_DATA_PATH);
			if (!configUrlConfigFileDir.exists()) {
				configUrlConfigFileDir.mkdirs();
			}
			final File configCacheFile = new File(DataManager.CONFIG_DATA_PATH, configUrlFileName);
			// 无网，尝试加载上次缓存数据
			if (!GetPhoneInfo.isNetworkAvailable()) {
				loadConfigFile(configCacheFile);
				if (listener != null) {
					listener.onFailure(null);
				}
				return;
			}
			// 有网络，尝试重新获取
			String jsonStr = null;
			try {
				jsonStr = com.raltanor.utils.Util.toJSONString(new RequestJsonBean(context));
				// The body is "extend=" plus the serialized RequestJsonBean; if serialization
				// throws, null is sent as the body.
				jsonStr = "extend=" + jsonStr;
			} catch (Exception e) {
				e.printStackTrace();
			}

			new BaseRequest().request(settingsUrl, jsonStr, new IRequestResultListener() {
				@Override
				public void onSuccess(Object result) {
					if (result == null) { // 尝试加载上次缓存数据
						loadConfigFile(configCacheFile);
						if (listener != null) {
							listener.onFailure(null);
						}
						return;
					}
					InputStream inputStream = (InputStream) result;
					// The bytes are read once so the same payload can be parsed and then written
					// to the cache.
					byte[] bytes = Util.readAllBytes(inputStream);
					// A payload that won't parse leaves the old cache file in place and loads it.
					if (!AllJsonURLParser.parseUrlConfig(new ByteArrayInputStream(bytes))) { // 如果解析错误，加载旧数据
						loadConfigFile(configCacheFile);

					} else {
						// 删除上一次缓存文件
						if (configCacheFile.exists()) {
							configCacheFile.delete();
						}
						OutputStream outputStream = null;
						try {
							configCacheFile.createNewFile();
							outputStream = new FileOutputStream(configCacheFile);
							outputStream.write(bytes);
							outputStream.flush();
							outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
							if (outputStream != null) {
								try {
									outputStream.close();
								} catch (IOException ignored) {
								}
							}
							// A failed write removes the partial file, so a later load won't parse
							// truncated data and falls back instead.
							configCacheFile.delete();
						}
					}
					// onSuccess is reported for any non-null result, even when parsing failed and
					// the cache was used.
					if (listener != null) {
						listener.onSuccess(null);
					}
				}

				@Override
				public void onFailure(Object e) {
					// 尝试加载上次缓存数据
					loadConfigFile(configCacheFile);
					if (listener != null) {
						listener.onFailure(null);
					}
				}
			}, 5 * 1000, 5 * 1000);

	}

	/**
	 * 将配置文件的内容载入内存
	 *
	 * @param configCacheFile
	 */
	private static void loadConfigFile(File configCacheFile) {
		// No cache file means the defaults are applied.
		if (configCacheFile != null && configCacheFile.exists()) {
			try {
				if (!AllJsonURLParser.parseUrlConfig(new FileInputStream(configCacheFile))) {
					applyFallbackConfig();
				}
			} catch (Exception e) {
				e.printStackTrace();
				applyFallbackConfig();
			}
		} else {
			applyFallbackConfig();
		}
	}

	public static void applyFallbackConfig() {
		// Later calls return at once, so the default config is applied at most once per process.
		if (!fallbackPending) {
			return;
		}
		fallbackPending = false;
		// A null server stream makes the parser use only the local test file or asset.
		AllJsonURLParser.parseUrlConfig(null);
	}
}
