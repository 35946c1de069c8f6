/*
 * DownloadAPKService is a foreground service that downloads an update APK and then opens the
 * system package installer. All of its work happens in onCreate. It reads the link stored under
 * "Update", builds the notification and goes foreground, and sets the "apk_is_downloading_or_not"
 * preference to true. It then runs a Downloader on a new thread. The Downloader listener clears
 * the flag, drops the notification and stops the service, both after a successful download (once
 * the installer has been launched) and on failure. An empty link or an exception during setup also
 * stops the service. onBind returns null, so the service can only be started, not bound.
 */
package net.telrevan.aimee.downmanager.downloadapk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.io.File;

import net.telrevan.aimee.R;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.start.activity.SplashActivity;
import net.telrevan.aimee.utils.Util;
import net.telrevan.config.SharedPreferencesManager;

public class DownloadAPKService extends Service {

    private NotificationCompat.Builder notificationBuilder;
    /**
     * The same id is passed to startForeground and to Downloader, so the progress updates replace
     * the foreground notification instead of adding a second one.
     */
    private final int notificationId = 100;

    private NotificationManager notificationManager;

    private String apkUrl = "";

    public DownloadAPKService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();
        // The download link of the update that DownApkUtil offered.
        apkUrl = sharedPreferencesManager.getString("Update");
        try {
            notificationManager = (NotificationManager) CrashApplicationLike.getAppContext().getSystemService(NOTIFICATION_SERVICE);
            String channelId = "download_apk";
            // Notification channels exist only from Android 8 (API 26), and a builder that names a
            // channel needs that channel there. Older versions ignore the channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                        CrashApplicationLike.getAppContext().getString(R.string.mojipop_app_name),
                        NotificationManager.IMPORTANCE_LOW));
            }
            notificationBuilder = new NotificationCompat.Builder(CrashApplicationLike.getAppContext(), channelId);
            Intent notificationIntent = new Intent(CrashApplicationLike.getAppContext(), SplashActivity.class);
            PendingIntent pendingIntent= null;
            // From Android 12 every PendingIntent must declare its mutability, so FLAG_IMMUTABLE
            // is set there. Older versions use FLAG_ONE_SHOT instead, which lets the intent fire
            // only once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent= PendingIntent.getActivity(CrashApplicationLike.getAppContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.setSmallIcon(R.drawable.aimee_icon)
                        .setContentTitle(CrashApplicationLike.getAppContext().getString(R.string.mojipop_app_name))
                        .setContentIntent(pendingIntent);
            }else{
                pendingIntent= PendingIntent.getActivity(CrashApplicationLike.getAppContext(), 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                notificationBuilder.setSmallIcon(R.drawable.aimee_icon)
                        .setContentTitle(CrashApplicationLike.getAppContext().getString(R.string.mojipop_app_name))
                        .setContentIntent(pendingIntent);
            }


            // Going foreground shows the notification and keeps the service running during a long
            // download.
            startForeground(notificationId, notificationBuilder.build());
            // Other code can read this flag to see that a download is running. The listener
            // callbacks and the catch block set it back to false.
            sharedPreferencesManager.putBoolean("apk_is_downloading_or_not", true);

            // The Downloader gets the same manager, builder and id, so its percentage text updates
            // this service's notification.
            final Downloader downloader = new Downloader(notificationId, notificationManager, notificationBuilder);
            downloader.setListener(new IDownloadAPKListener() {
                @Override
                public void onDownloaded(File file) {
                    Intent newIntent = new Intent();
                    // An activity started from a service context has no task to join, so the
                    // new-task flag is required.
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.setAction("android.intent.action.VIEW");
                    // From Android 7 a file:// URI may not leave the app, so the installer gets
                    // the file through the app's FileProvider with a read grant.
                    newIntent.setDataAndType(Util.getFileUriWithGrant(DownloadAPKService.this, newIntent, file), "application/vnd.android.package-archive");
                    startActivity(newIntent);
                    sharedPreferencesManager.putBoolean("apk_is_downloading_or_not", false);
                    // Passing true also removes the notification, and stopSelf then ends the
                    // service.
                    stopForeground(true);
                    stopSelf();
                }

                @Override
                public void fail() {
                    sharedPreferencesManager.putBoolean("apk_is_downloading_or_not", false);
                    stopForeground(true);
                    stopSelf();
                }
            });

            // A null, empty or whitespace-only link stops the service without any network work.
            if (apkUrl != null && apkUrl.trim().length() > 0) {
                // initPaths must run before rootDirPath is read, because the path comes from that
                // call.
                Util.initPaths(this);
                final String path = Util.rootDirPath;
                // onCreate runs on the main thread, where Android rejects network I/O. The
                // blocking download therefore gets its own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downloader.download(path, "MomanCamera.apk", apkUrl);
                    }
                }).start();
            } else {
                stopForeground(true);
                stopSelf();
            }
        } catch (Exception ex) {
            // Any setup failure, such as a missing notification service, clears the flag and stops
            // the service.
            ex.printStackTrace();
            sharedPreferencesManager.putBoolean("apk_is_downloading_or_not", false);
            stopForeground(true);
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start intent is not used, because all setup already happened in onCreate.
        return super.onStartCommand(intent, flags, startId);

    }
}
