/*
 * Maps the activity's locale language to a language code and records a matching name in a shared,
 * mutable static string.
 */
package net.telrevan.aimee.set.util.datapicker.util;

import android.app.Activity;

import java.util.Locale;

public class Util {

	/**
	 * 语言标志
	 */
	public static String APP_CONFIG_LANGUAGE = "english";
	/**
	 * 英文
	 */
	public static final int LANGUAGE_ENGLISH = 0;
	/**
	 * 中文
	 */
	public static final int LANGUAGE_CHINA = 1;
	/**
	 * 葡萄牙
	 */
	public static final int LANGUAGE_PORTUGUESA = 2;

	/**
	 * 判断语言方法
	 */
	public static int isLanguage(Activity context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// Only zh, pt and en are recognised; any other language returns English but leaves
		// APP_CONFIG_LANGUAGE holding whatever value it had before.
		if (language.equalsIgnoreCase("zh")) {
			APP_CONFIG_LANGUAGE = "china";
			return LANGUAGE_CHINA;

		} else if (language.equalsIgnoreCase("pt")) {
			APP_CONFIG_LANGUAGE = "portuguesa";
			return LANGUAGE_PORTUGUESA;

		} else if (language.equalsIgnoreCase("en")) {
			APP_CONFIG_LANGUAGE = "english";
			return LANGUAGE_ENGLISH;
		}
		return LANGUAGE_ENGLISH;
	}
}
