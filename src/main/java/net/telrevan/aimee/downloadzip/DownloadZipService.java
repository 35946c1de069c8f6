/*
 * Each onBind starts a thread that streams the URL, resolved through BaseRequestClient.serverUrl,
 * into the zip file, sending percentages to the download listener as bytes arrive. The outcome is
 * stored under the service's lock together with the finished flag, and report hands it to
 * whichever listeners are set; a listener set after the end gets the stored outcome at once from
 * its setter. A failed download deletes the partial file, so a non-null zipFile always means
 * success.
 */
package net.telrevan.aimee.downloadzip;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.raltanor.networks.BaseRequestClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A bound service that downloads the avatar zip named by the "zipurl" extra into
 * Tools.BLACKTECH_HOT_UPDATE_FILE_PATH + "Avatar.zip". The binder hands out the service, whose
 * listeners hear the end of the download (at once, when it ended before they were set). Callbacks
 * come on the download thread.
 */
public class DownloadZipService extends Service {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    private final Binder binder = new Binder();
    private ZipDownLoadFileListener downloadListener;
    private CallBackListener callBackListener;
    private File zipFile;
    private String error;
    /**
     * Read and written only in synchronized methods, and report runs only from them, so a setter
     * either runs before finish and is reported to by it, or runs after and reports itself.
     */
    private boolean finished;

    public class Binder extends android.os.Binder {
        public DownloadZipService getService() {
            return DownloadZipService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        final String url = intent.getStringExtra("zipurl");
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }).start();
        return binder;
    }

    public synchronized void setDownloadListener(ZipDownLoadFileListener listener) {
        downloadListener = listener;
        if (finished) report();
    }

    public synchronized void setCallBackListener(CallBackListener listener) {
        callBackListener = listener;
        if (finished) report();
    }

    private void download(String url) {
        File file = new File(Tools.BLACKTECH_HOT_UPDATE_FILE_PATH + "Avatar.zip");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(BaseRequestClient.serverUrl(url)).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            // The length is -1 when the server sends none, and then no percentages are reported;
            // with 8192 bytes expected, 4096 bytes read give 50.0.
            long total = connection.getContentLengthLong();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // The field is read once into a local so the null check and the call use the
                    // same object, since the setter may change it on another thread.
                    ZipDownLoadFileListener listener = downloadListener;
                    if (listener != null && total > 0) listener.onDownLoadPercent(done * 100.0 / total, url);
                }
            }
            finish(file, null);
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            finish(null, String.valueOf(e));
        }
    }

    private synchronized void finish(File file, String error) {
        this.zipFile = file;
        this.error = error;
        this.finished = true;
        report();
    }

    private void report() {
        if (downloadListener != null) {
            if (zipFile != null) downloadListener.onDownLoadSuccess(zipFile);
            else downloadListener.onDownLoadFail(error);
        }
        if (callBackListener != null) {
            callBackListener.CallBack(zipFile != null ? SUCCESS : FAIL, zipFile != null ? zipFile : error);
        }
    }
}
