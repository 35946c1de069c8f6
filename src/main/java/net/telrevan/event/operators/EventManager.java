/*
 * Singleton that stores event logs as compressed JSON files in the app's files directory and runs
 * a background loop. At construction it prepares the LOG and LOGB directories and picks the
 * current event and browse files, rotating to a new randomly named file once the newest one
 * exceeds 2 MB; it then starts a handler thread. readLog and writeLog load and rewrite the whole
 * current event file as one EventLogReqBean, and SaveEventRunnable calls them under the shared
 * lock so that read-append-write sequences do not interleave. onPageStart and onPageStop map an
 * activity class to an event type and forward it to logEvent. startSending starts a thread that
 * refreshes phone info once per send interval while stopped is false.
 */
package net.telrevan.event.operators;

import android.os.Handler;
import android.os.HandlerThread;

import com.raltanor.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.event.EventActivityConstants;
import net.telrevan.event.EventTypes;
import net.telrevan.event.enties.EventLogReqBean;

public class EventManager {
    /**
     * 内容读取的间隔时间
     */
    private static long sendIntervalMillis = 30 * 1000L;
    /**
     * Created eagerly when the class loads, so the constructor runs then and needs the application
     * context from CrashApplicationLike to be available already.
     */
    public static EventManager instance = new EventManager();
    /**
     * Shared monitor that SaveEventRunnable holds around each read-modify-write of the event file.
     */
    Object lock = new Object();
    HandlerThread handlerThread;
    /**
     * Bound to the looper of handlerThread, so tasks posted to it run one after another on that
     * single thread.
     */
    private Handler handler;
    /**
     * Checked by SendEventRunnable on each pass; startSending resets it to false before starting a
     * new thread.
     */
    private boolean stopped;
    Thread sendThread;
    private File eventDir;
    private File browseDir;
    /**
     * Chosen once in initDirs. writeLog always writes here, and readLog uses it when given null.
     */
    private File eventFile;
    private File browseFile;

    private EventManager() {
        File fileDir = CrashApplicationLike.getAppContext().getFilesDir();
        initDirs(fileDir);
        try {
            // The string "0" parses to 0, which is not positive, so the 30-second default interval
            // stays.
            int interval = Integer.valueOf("0");
            if (interval > 0) {
                sendIntervalMillis = interval * 1000L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The thread is started before getLooper is called, because getLooper needs a running
        // thread to supply its looper.
        handlerThread = new HandlerThread("RALTANOR_EVENT_LOG");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Creates LOG and LOGB under the files directory; a plain file occupying either path is
     * deleted and replaced by a directory. This must run before getEventFile and getBrowseFile,
     * which list these directories.
     */
    private void initDirs(File fileDir) {
        String sdPath = fileDir.getAbsolutePath() + "/LOG";
        eventDir = new File(sdPath);
        if (!eventDir.exists()) {
            eventDir.mkdirs();
        } else if (!eventDir.isDirectory()) {
            eventDir.delete();
            eventDir.mkdirs();
        }
        String browsePath = fileDir.getAbsolutePath() + "/LOGB";
        browseDir = new File(browsePath);
        if (!browseDir.exists()) {
            browseDir.mkdirs();
        } else if (!browseDir.isDirectory()) {
            browseDir.delete();
            browseDir.mkdirs();
        }
        eventFile = getEventFile();
        browseFile = getBrowseFile();
    }

    /**
     * 取得要写入的浏览记录文件 大于2M创建新的
     */
    private File getBrowseFile() {
        File[] files = browseDir.listFiles();
        if (files == null || files.length == 0) {
            // A random eight-digit, zero-padded tag: for example, 0.0123 times 10^8 is 1230000,
            // which gives BROSWE_01230000.DAT. If a file of that name already exists it is reused
            // rather than created.
            String randomTag = String.format("BROSWE_%08d.DAT", (int) (Math.random() * Math.pow(10,
                    8)));
            String newPath = browseDir.getAbsolutePath() + "/" + randomTag;
            File file = new File(newPath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        } else {
            // The comparator sorts by ascending lastModified, so the last entry is the most recently
            // modified file.
            Arrays.sort(files, new FileLastModifSort());
            File file = files[files.length - 1];
            // Rotation threshold: 2 * 1024 * 1024 = 2097152 bytes, so a file of exactly that size
            // is still reused.
            if (file.length() > 2 * 1024 * 1024) {
                String randomTag = String.format("BROSWE_%08d.DAT", (int) (Math.random() * Math
                        .pow(10, 8)));
                String newPath = browseDir.getAbsolutePath() + "/" + randomTag;
                file = new File(newPath);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return file;
            } else {
                return file;
            }
        }
    }

    /**
     * 取得要写入的文件 大于2M创建新的
     */
    private File getEventFile() {
        // Same selection as getBrowseFile, applied to eventDir with the EVENT_ prefix.
        File[] files = eventDir.listFiles();
        if (files == null || files.length == 0) {
            String randomTag = String.format("EVENT_%08d.DAT", (int) (Math.random() * Math.pow(10,
                    8)));
            String newPath = eventDir.getAbsolutePath() + "/" + randomTag;
            File file = new File(newPath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        } else {
            Arrays.sort(files, new FileLastModifSort());
            File file = files[files.length - 1];
            if (file.length() > 2 * 1024 * 1024) {
                String randomTag = String.format("EVENT_%08d.DAT", (int) (Math.random() * Math
                        .pow(10, 8)));
                String newPath = eventDir.getAbsolutePath() + "/" + randomTag;
                file = new File(newPath);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return file;
            } else {
                return file;
            }
        }

    }

    /**
     * Reads the whole file, decompresses it with Util.decompress and parses the JSON into an
     * EventLogReqBean; a null file means the current eventFile. Returns null when the file is
     * missing or decompression yields null, and SaveEventRunnable then starts a fresh bean.
     */
    final EventLogReqBean readLog(File file) throws Exception {
        if (null == file)
            file = eventFile;
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
        byte[] buffer = Util.decompress(is);
        if (buffer == null)
            return null;
        return Util.parseObject(new String(buffer), EventLogReqBean.class);
    }

    /**
     * FileOutputStream truncates eventFile, so ld must already hold every earlier entry;
     * SaveEventRunnable ensures this by reading first under the lock.
     */
    final void writeLog(EventLogReqBean ld) throws Exception {
        String json = Util.toJSONString(ld);
        byte[] buffer = Util.compress(json.getBytes());
        OutputStream os = new FileOutputStream(eventFile);
        os.write(buffer);
        os.flush();
        os.close();
    }

    /**
     * 页面开始浏览
     *
     * @param targetClass
     * @param args
     */
    public void onPageStart(Class<?> targetClass, Object... args) {
        // When EventActivityConstants has no type for the class, the generic Other_Page_Start
        // event carries the class name in place of args.
        EventTypes eventType = EventActivityConstants.getEventType(targetClass, true);
        if (eventType != null) {
            logEvent(eventType, args);
        } else {
            logEvent(EventTypes.Other_Page_Start, targetClass.getName());
        }

    }

    /**
     * 页面停止浏览
     *
     * @param targetClass
     * @param args
     */
    public void onPageStop(Class<?> targetClass, Object... args) {
        // Same fallback as onPageStart, using Other_Page_Stop.
        EventTypes eventType = EventActivityConstants.getEventType(targetClass, false);
        if (eventType != null) {
            logEvent(eventType, args);
        } else {
            logEvent(EventTypes.Other_Page_Stop, targetClass.getName());
        }

    }

    /**
     * 记录事件（当前不做任何处理）
     *
     * @param eventType 事件类型
     * @param args      扩展参数
     */
    public void logEvent(EventTypes eventType, final Object... args) {
    }

    /**
     * 启动事件发送线程
     */
    public void startSending() {
        // A new thread is started only if none exists or the last one has ended, so repeated calls
        // do not run two loops. stopped is cleared first so the new loop does not exit at once.
        if (sendThread == null || !sendThread.isAlive()) {
            sendThread = new Thread(new SendEventRunnable());
            stopped = false;
            sendThread.start();
        }
    }

    /**
     * 重新读取发送的间隔
     */
    public void reloadInterval() {
        try {
            // Same parse as in the constructor: "0" is not positive, so the interval is left
            // unchanged.
            int interval = Integer.valueOf("0");
            if (interval > 0)
                sendIntervalMillis = interval * 1000L;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class SendEventRunnable implements Runnable {

        @Override
        public void run() {
            // Reads sendIntervalMillis afresh on each pass, so a changed interval applies to the
            // next sleep. An interrupt or other exception is printed and the loop continues.
            while (true && !stopped) {
                try {
                    GetPhoneInfo.updatePhoneInfo();
                    Thread.sleep(sendIntervalMillis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 文件时间排序
     */
    private class FileLastModifSort implements Comparator<File> {
        /**
         * Orders files oldest first. Equal timestamps compare as 0, and because Arrays.sort on
         * objects is stable, such files keep their listFiles order.
         */
        public int compare(File file, File otherFile) {

            if (file.lastModified() > otherFile.lastModified()) {
                return 1;
            } else if (file.lastModified() == otherFile.lastModified()) {
                return 0;
            } else {
                return -1;
            }

        }
    }
}
