/*
 * Downloader streams a URL into a file named fileName inside a "down" folder under the given path.
 * While copying, it shows the whole-number percentage in the caller's notification, and then it
 * reports the outcome to an IDownloadAPKListener. download prepares a fresh file, calls
 * downloadToFile and maps its result. true leads to onDownloaded. false or an IOException leads to
 * fail. Both methods block, so callers run them off the main thread.
 */
package net.telrevan.aimee.downmanager.downloadapk;

import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.raltanor.utils.Print;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;

public class Downloader {

    private NotificationCompat.Builder notificationBuilder;
    private int notificationId;

    private NotificationManager notificationManager;

    public Downloader(int id, NotificationManager manager, NotificationCompat.Builder builder) {
        notificationId = id;
        notificationManager = manager;
        this.notificationBuilder = builder;
    }

    /**
     * Returns true only after a 200 response has been fully copied to the file. Any other status
     * returns false without writing anything. IOExceptions pass up to download.
     */
    private boolean downloadToFile(String strurl, File file) throws IOException {
        URL url = new URL(strurl);
        // The connection is wrapped by Firebase Performance Monitoring so the request is measured.
        // The cast to HttpURLConnection assumes an http or https URL.
        URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        HttpURLConnection httpUrlConnection = (HttpURLConnection) connection;
        httpUrlConnection.setRequestMethod("GET");
        httpUrlConnection.setDoInput(true);
        httpUrlConnection.setRequestProperty("Connection", "close");
        try {
        httpUrlConnection.connect();
        int iresponse = httpUrlConnection.getResponseCode();
        Print.i("down", "", "responseCode.." + iresponse);
        if (iresponse == HttpURLConnection.HTTP_OK) {

            // This is -1 when the server sends no length, and it caps at Integer.MAX_VALUE.
            int sumsize = connection.getContentLength();
            BufferedInputStream inputstream = new BufferedInputStream(httpUrlConnection.getInputStream());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream bufOutputStream = new BufferedOutputStream(fileOutputStream);
            try {
            byte[] buffer = new byte[1024 * 8];
            int len = -1;
            int realnum = 0;
            int nowPercent = -1;
            int realPercent = -1;
            String descruption = CrashApplicationLike.getAppContext().getResources().getString(R.string.download_progress);
            while ((len = inputstream.read(buffer)) != -1) {
                realnum += len;
                // The division is done in double, so realnum * 100 cannot overflow int on large
                // files. For example, 1,000,000 bytes read of 4,000,000 gives (int) 25.0 = 25.
                nowPercent = (int) (realnum * 100.0 / sumsize);
                bufOutputStream.write(buffer, 0, len);
                synchronized (this) {

                    // When the byte count reaches the declared length, the final chunk posts no
                    // progress update.
                    if (realnum == sumsize) {
                        notificationManager.cancel(0);

                    } else {
                        // A notification is posted only when the whole-number percentage changes.
                        // This limits updates to about 101 per download instead of one per 8 KB
                        // chunk.
                        if (realPercent != nowPercent) {
                            realPercent = nowPercent;
                            notificationBuilder.setContentText(descruption +realPercent+ "%");
                            notificationManager.notify(notificationId, notificationBuilder.build());
                        }
                    }
                }
            }
            } finally {
                try {
                    bufOutputStream.close();
                } finally {
                    inputstream.close();
                }
            }
            return true;
        }
        return false;
        } finally {
            httpUrlConnection.disconnect();
        }
    }

    /**
     * downPathName is the source URL, and fileName is created inside the "down" folder.
     */
    public void download(String downloadFolderPath, String fileName, String downPathName) {
        File fileParent = null;
        try {
            fileParent = new File(downloadFolderPath + File.separator + "down");

            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
            File file = new File(fileParent, fileName);
            // An old file with the same name is removed, so each download starts from an empty
            // file.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }

            boolean toFileResult = downloadToFile(downPathName, file);
            if (toFileResult) {
                if (listener != null) {
                    listener.onDownloaded(file);
                }
            } else {
                if (listener != null) {
                    listener.fail();
                }
            }


        } catch (IOException e) {
            e.printStackTrace();

            if (listener != null) {
                listener.fail();
            }
        }
    }

    /**
     * Optional; every callback site checks for null.
     */
    private IDownloadAPKListener listener = null;

    public void setListener(IDownloadAPKListener listener) {
        this.listener = listener;
    }
}
