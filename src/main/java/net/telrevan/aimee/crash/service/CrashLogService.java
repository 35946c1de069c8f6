/*
 * Uploads crash log files left in the error directory to the server, then ends the service and the
 * app's process. onStartCommand lists the directory with getLogFiles and starts one upload per
 * file. If there are no files it only stops the service. Each upload sends the whole file as UTF-8
 * text in the "extend" field. On success it deletes that file and lists the directory again, so
 * only the callback that finds the directory empty calls stopAndKillProcess. An exception while
 * starting uploads also stops the service and kills the app, as does onDestroy.
 */
package net.telrevan.aimee.crash.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.crash.Util.OperateMethodUtil;
import net.telrevan.aimee.nio.MCRequestClient;
import net.telrevan.aimee.nio.NIConstants;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.Util;

public class CrashLogService extends Service {
    /**
     * getLogFiles reads this public static value on every call and appends it straight to
     * Util.rootDirPath, so any reassignment changes where logs are looked for.
     */
    public static String crashLogDir = OperateMethodUtil.errorDir;

    @Override
    public void onCreate() {
        Print.i("CrashLogService", "CrashLogService", "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception from listing or starting uploads lands in the catch, which stops the
        // service and kills the app.
        try {
            Print.i("CrashLogService", "CrashLogService", "onStartCommand");
            ArrayList<String> filePathList = getLogFiles();
            // An empty list stops only the service here; stopSelf leads Android to call onDestroy,
            // which then calls killApp as well.
            if (filePathList != null && filePathList.size() > 0) {
                // Uploads are only started here. Results arrive later through each request's own
                // listener, so this loop does not wait for any of them.
                for (int i = 0; i < filePathList.size(); i++) {
                    uploadLogFile(filePathList.get(i));
                }
            } else {
                stopSelf();
            }

        } catch (Exception e) {
            e.printStackTrace();
            stopAndKillProcess();
        }
        // Returns the base Service's default start mode.
        return super.onStartCommand(intent, flags, startId);

    }


    /**
     * Sends one log file as an unencrypted AddAppLog request. With no network it returns at once,
     * so the file stays on disk and nothing is stopped from here. The file is read before the
     * request is built, and if reading fails readErrorInfoFromFile returns null, which is the
     * value passed as "extend".
     */
    private void uploadLogFile(final String logPath) {
        try {
            if (!GetPhoneInfo.isNetworkAvailable()) {
                return;
            }
            MCRequestClient.builder()
                    .withConstants(NIConstants.AddAppLog)
                    .isEncrypt(false)
                    .addKeyValue(
                            "extend",
                            readErrorInfoFromFile(
                                    this,
                                    logPath))
                    .addKeyValue(
                            "fromtype",

                            "android_aimee")
                    .listener(
                            new BaseReqListener<BaseJson>() {
                                // Failures are only logged. The file stays on disk, this run does
                                // not retry it, and the service is not stopped from this path.
                                @Override
                                public void onFail(
                                        ServerErrorTypes serverErrorTypes) {
                                    Print.i(
                                            "CrashLogService",
                                            "CrashLogService",
                                            serverErrorTypes
                                                    .name());
                                }

                                @Override
                                public void onSuccess(
                                        BaseJson t) {

                                    Print.i(
                                            "CrashLogService",
                                            "CrashLogService",
                                            "success()   "
                                                    + t);
                                    // The file is deleted before the directory is listed again, so
                                    // the last successful upload is the one that sees zero files.
                                    // With two files, the first success sees one left and does
                                    // nothing; the second sees none and kills the process.
                                    deleteLogFile(new File(logPath));
                                    ArrayList<String> filePathList = getLogFiles();
                                    if (filePathList.size() <= 0) {
                                        stopAndKillProcess();
                                    }
                                }
                            })
                    .build().startRequest();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops the service, then calls CrashApplicationLike.killApp. Used when every file has been
     * uploaded or when starting the uploads threw.
     */
    private void stopAndKillProcess() {
        Print.i("CrashLogService", "CrashLogService", "stopAndKillProgress");
        stopSelf();
        CrashApplicationLike.killApp();
    }

    @Override
    public void onDestroy() {
        // Every destruction ends with killApp, so any path that stops the service also reaches it.
        Print.i("CrashLogService", "CrashLogService", "onDestroy");
        stopSelf();
        CrashApplicationLike.killApp();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not offered; returning null gives bind callers no interface.
        Print.i("CrashLogService", "CrashLogService", "onBind");
        return null;
    }

    /**
     * Builds the full path of every entry in rootDirPath + crashLogDir by plain string joining, so
     * the directory string needs a trailing separator for the paths to resolve. Entries are not
     * filtered, so subdirectories are listed too. Returns an empty list, never null, when the
     * directory is missing or is not a directory.
     */
    private static ArrayList<String> getLogFiles() {

        Print.i("CrashLogService", "CrashLogService", "getFilesByDirectory");
        ArrayList<String> filePathList = new ArrayList<String>();
        String filePath = Util.rootDirPath + CrashLogService.crashLogDir;
        File filePathfile = new File(filePath);
        if (filePathfile != null && filePathfile.exists()
                && filePathfile.isDirectory()) {
            for (int i = 0; i < filePathfile.listFiles().length; i++) {
                filePathList.add(filePath
                        + filePathfile.listFiles()[i].getName());
            }

        }
        Print.i("CrashLogService", "CrashLogService",
                "getFilesByDirectory_____" + filePathList.size());
        return filePathList;
    }

    /**
     * Reads the whole file into memory in 4 KB chunks and decodes it as UTF-8. Returns null if the
     * file is missing or a read fails. The class-level lock lets only one read run at a time
     * across all callers.
     */
    public static String readErrorInfoFromFile(Context context, String path) {

        Print.i("CrashLogService", "CrashLogService", "getErrorInfoFromFile   " + path);

        String result = null;
        synchronized (CrashLogService.class) {

            FileInputStream fin;
            try {

                fin = new FileInputStream(new File(path));
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at end of file. Only the n bytes actually read are copied, so a
                // short last chunk adds no padding: a 5096-byte file gives 4096 bytes, then 1000.
                while ((n = fin.read(buffer)) != -1) {

                    bos.write(buffer, 0, n);
                }
                fin.close();
                bos.close();
                result = new String(bos.toByteArray(), "utf-8");

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Print.i("CrashLogService", "CrashLogService", "Exception  " + e.getMessage());
            } catch (IOException e) {
                Print.i("CrashLogService", "CrashLogService", "Exception  " + e.getMessage());

                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Deletes one file if it exists. The result of delete is not checked, so a file that cannot be
     * deleted is still counted by getLogFiles afterwards.
     */
    private static void deleteLogFile(File file) {
        Print.i("CrashLogService", "CrashLogService",
                "deleteFilesByDirectory..." + file);
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
