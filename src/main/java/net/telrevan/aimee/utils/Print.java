package net.telrevan.aimee.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.PrintWriter;

public class Print {
	/**
	 * Read once when the class is loaded; later changes to Util.flagEnable have no effect here.
	 */
	public static final boolean enabled = Util.flagEnable;
	public static int counter = 0;
	public static String errorFileName = "outError.txt";

	/**
	 * All three levels write the same format to the same file, and the level itself is not
	 * recorded.
	 */
	public static void logInfo(String tag, String type, String content) {
		if (!enabled)
			return;
		if (tag == null || type == null || content == null)
			return;
		writeLog(tag, type, content);
	}

	/**
	 * 打印调试消息
	 *
	 * @param tag
	 * @param type
	 * @param content
	 */
	public static void logDebug(String tag, String type, String content) {
		if (!enabled)
			return;
		if (tag == null || type == null || content == null)
			return;
		writeLog(tag, type, content);
	}

	/**
	 * 打印警告信息
	 *
	 * @param tag
	 * @param type
	 * @param content
	 */
	public static void logWarning(String tag, String type, String content) {
		if (!enabled)
			return;
		if (tag == null || type == null || content == null)
			return;
		writeLog(tag, type, content);
	}

	/**
	 * 写日志信息
	 *
	 * @param tag
	 * @param type
	 * @param content
	 */
	public static void writeLog(String tag, String type, String content) {
		if (!enabled)
			return;
		if (tag == null || type == null || content == null)
			return;

		try {
			// If mkdirs fails it is ignored; the FileWriter below then throws and the catch prints
			// it.
			final File f = new File(Util.rootDirPath);
			if (!f.exists()) {
				f.mkdirs();
			}

			PrintWriter out = null;
			// Opens out3.txt in append mode, so entries pile up across calls. Each entry is a
			// timestamp line, then "tag..type..content", then a blank line.
			out = new PrintWriter(new FileWriter(new File(f, "out3.txt"), true));
			out.write(Util.getTimeStampFileName() + "\n");
			out.write(tag + ".." + type + ".." + content + "\n");
			out.write("\n");
			if (out != null)
				out.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

}
