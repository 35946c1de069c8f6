/*
 * Gates Android logcat output and appended text files behind a switch and an output directory that
 * Init sets. The logging methods and most file writers return without output until Init has passed
 * true; printUncaughtExceptionToFile checks only the directory. Logging methods drop the call when
 * any argument is null, then compare the shared debugLevel against a per-method threshold before
 * calling Log. The three-argument d, e and i variants also append the entry to out3.txt through
 * printToFile, while uncaughtException appends to the file named by errorLogName instead. Every
 * file write creates the directory if absent and opens in append mode, so entries accumulate
 * across runs.
 */
package com.raltanor.utils;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Print {

    private static final int LEVEL_V = 0;
    private static final int LEVEL_I = 1;
    private static final int LEVEL_D = 2;
    private static final int LEVEL_E = 3;
    /**
     * Acts as a minimum: a method logs only when debugLevel is at or below its own level. No code
     * in this class assigns it, so it keeps 0 and every level check passes.
     */
    private static int debugLevel;
    /**
     * Public and mutable, so callers may rename the uncaught-exception file; a new name applies
     * only to later writes.
     */
    public static String errorLogName = "outError.txt";
    /**
     * A directory, not a file; while it is null, as before Init, every file writer returns early.
     */
    private static String fileOutputPath;
    /**
     * Master switch, false until Init, checked first by each logging method.
     */
    private static boolean openPrint;


    /**
     * Must run before any output appears. Calling it again switches output or moves the directory
     * from the next call on. A null path keeps logcat output but disables file output.
     */
    public static void Init(boolean isOpen, String path) {
        openPrint = isOpen;
        fileOutputPath = path;
    }

    public static void d(String tag, String msg) {
        if (!openPrint) {
            return;
        }
        if (tag == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        if (debugLevel <= LEVEL_D)
            Log.d(tag, msg);
    }

    public static void e(String tag, String method, String msg) {
        if (!openPrint) {
            return;
        }
        if (tag == null) {
            return;
        }
        if (method == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        // The logcat tag and message carry Chinese labels for class, method and content.
        if (debugLevel <= LEVEL_E)
            Log.e("类->" + tag, " 方法->" + method + "内容->" + msg);
        // Runs outside the level check, so the file copy is written whenever the arguments pass
        // the null checks.
        printToFile(tag, method, msg);
    }

    public static void i(String tag, String msg) {
        if (!openPrint) {
            return;
        }
        if (tag == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        if (debugLevel <= LEVEL_I)
            Log.i(tag, msg);
    }

    /**
     * Appends a three-line record: the time from Util.getFormatedTime, then tag, method and
     * content joined by two dots, then a blank separator line. It always targets out3.txt in the
     * output directory, never errorLogName.
     */
    public static void printToFile(String tag, String method, String content) {
        if (!openPrint) {
            return;
        }
        if (fileOutputPath == null) {
            return;
        }
        if (tag == null) {
            return;
        }
        if (method == null) {
            return;
        }
        if (content == null) {
            return;
        }
        File path = new File(fileOutputPath);
        // The result of mkdirs is ignored; if the directory still does not exist, opening the
        // FileWriter throws and the catch below prints the trace.
        if (!path.exists()) {
            path.mkdirs();
        }
        try {
            // The second FileWriter argument, true, opens in append mode; without it each entry
            // would replace the file.
            PrintWriter pw = new PrintWriter(new FileWriter(new File(path,
                    "out3.txt"), true));
            pw.write(Util.getFormatedTime() + "\n");
            pw.write(tag + ".." + method + ".." + content + "\n");
            pw.write("\n");
            pw.close();
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so it must be caught first; both
            // handlers print the trace and drop the entry.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将内容追加到输出目录下的指定文件
     */
    public static void printToNamedFile(String content, String fileName) {
        // Same gating as printToFile, but the record has no timestamp and its arguments are not
        // null-checked: only the content and a blank line are written.
        if (!openPrint) {
            return;
        }
        if (fileOutputPath == null) {
            return;
        }
        File path = new File(fileOutputPath);
        if (!path.exists()) {
            path.mkdirs();
        }
        try {
            PrintWriter pw = new PrintWriter(new FileWriter(new File(path,
                    fileName), true));
            pw.write(content + "\n");
            pw.write("\n");
            pw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录未捕获的异常到文件
     */
    public static void printUncaughtExceptionToFile(String tag, String method, String content) {
        // Unlike the other writers, this never checks openPrint, so it still records when output
        // is switched off, provided Init supplied a directory.
        if (tag == null) {
            return;
        }
        if (method == null) {
            return;
        }
        if (content == null) {
            return;
        }
        if (fileOutputPath == null) {
            return;
        }
        File path = new File(fileOutputPath);
        if (!path.exists()) {
            path.mkdirs();
        }
        try {
            PrintWriter pw = new PrintWriter(new FileWriter(new File(path,
                    errorLogName), true));
            pw.write(Util.getFormatedTime() + "\n");
            pw.write(tag + ".." + method + ".." + content + "\n");
            pw.write("\n");
            pw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 输出未捕获的异常并记录到文件
     */
    public static void uncaughtException(String tag, String method, String msg) {
        if (!openPrint) {
            return;
        }
        if (tag == null) {
            return;
        }
        if (method == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        // Logs at error level with no debugLevel check, then writes to errorLogName rather than
        // out3.txt.
        Log.e("类->" + tag, " 方法->" + method + "内容->" + msg);
        printUncaughtExceptionToFile(tag, method, msg);
    }

    /**
     * The only method gated by LEVEL_V, and the only three-argument variant that writes no file
     * copy.
     */
    public static void v(String tag, String method, String msg) {
        if (!openPrint) {
            return;
        }
        if (tag == null) {
            return;
        }
        if (method == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        if (debugLevel <= LEVEL_V) {
            Log.v("类->" + tag, " 方法->" + method + "内容->" + msg);
        }
    }

    /**
     * Overload of d that takes a method name: it formats like e and also appends to out3.txt
     * whatever the level.
     */
    public static void d(String tag, String method, String msg) {
        if (!openPrint) {
            return;
        }
        if (tag == null) {
            return;
        }
        if (method == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        if (debugLevel <= LEVEL_D)
            Log.d("类->" + tag, " 方法->" + method + "内容->" + msg);
        printToFile(tag, method, msg);
    }

    /**
     * Overload of i that takes a method name; like the three-argument d, it appends to out3.txt
     * whatever the level.
     */
    public static void i(String tag, String method, String msg) {
        if (!openPrint) {
            return;
        }
        if (tag == null) {
            return;
        }
        if (method == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        if (debugLevel <= LEVEL_I)
            Log.i("类->" + tag, " 方法->" + method + "内容->" + msg);
        printToFile(tag, method, msg);

    }

}
