/*
 * Shows an OkDownload task's progress as a status-bar notification and runs caller-supplied
 * callbacks when the task ends. initNotification must run first, since it creates the manager and
 * builder that every callback reuses, and each update is re-posted under the task id. infoReady
 * records the total length that later progress updates are drawn against. taskEnd posts
 * handleTaskEnd to the main thread, which picks the success or failure callback from the end cause
 * and then removes the notification.
 */
package com.zennobex.common.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import net.telrevan.aimee.R;
import com.zennobex.common.utils.LogUtil;

import java.util.List;
import java.util.Map;

public class OkDownloadNotificationListener extends DownloadListener4WithSpeed {

    private static final String TAG = "OkDownloadNotificationListener";

    /**
     * Fixed code given to the failure callback for all three failure causes; it does not depend on
     * which cause occurred.
     */
    public static final int OK_DOWNLOAD_FAILED_CODE = 108;

    /**
     * Both stay null until initNotification runs, so a callback arriving earlier would throw
     * NullPointerException.
     */
    private NotificationCompat.Builder builder;
    private NotificationManager manager;

    /**
     * Read only inside initNotification, so setAction takes effect only when called before it.
     */
    private NotificationCompat.Action action;

    private Context context;

    /**
     * Total bytes, cast to int in infoReady, used as the maximum of the progress bar.
     */
    private int totalLength;

    private Runnable taskEndSuccessfulRunnable;
    private OkDownloadFailedRunnable taskEndFailedRunnable;

    public OkDownloadNotificationListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void taskStart(@NonNull DownloadTask task) {
        LogUtil.i(TAG, "taskStart");
        builder.setTicker("download task start");
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setContentText("The download task is started");
        // A zero maximum with indeterminate set to true shows a moving bar until sizes are known.
        builder.setProgress(0, 0, true);
        manager.notify(task.getId(), builder.build());
    }

    @Override
    public void connectStart(@NonNull DownloadTask task, @IntRange(from = 0) int blockIndex,
                             @NonNull Map<String, List<String>> requestHeaderFields) {
        LogUtil.i(TAG, "connectStart");
        builder.setTicker("connectStart");
        builder.setContentText("The connect of "+blockIndex+" block for this task is connecting");
        builder.setProgress(0, 0, true);
        manager.notify(task.getId(), builder.build());
    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, @IntRange(from = 0) int blockIndex,
                           @IntRange(from = 0) int responseCode,
                           @NonNull Map<String, List<String>> responseHeaderFields) {
        LogUtil.i(TAG, "connectEnd");
        builder.setTicker("connectEnd");
        builder.setContentText("The connect of "+blockIndex+" block for this task is connected");
        builder.setProgress(0, 0, true);
        manager.notify(task.getId(), builder.build());
    }

    @Override
    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info,
                          boolean fromBreakpoint,
                          @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        LogUtil.i(TAG, "infoReady "+info+" "+fromBreakpoint);
        builder.setTicker(fromBreakpoint ? "fromBreakpoint" : "fromBeginning");
        builder.setContentText("This task is download fromBreakpoint["+fromBreakpoint+"]");
        // Indeterminate is still true, so these values do not yet draw a filled bar.
        builder.setProgress((int) info.getTotalLength(), (int) info.getTotalOffset(), true);
        manager.notify(task.getId(), builder.build());

        // The int cast keeps only the low 32 bits, so lengths above Integer.MAX_VALUE do not fit.
        totalLength = (int) info.getTotalLength();
    }

    @Override
    public void progressBlock(@NonNull DownloadTask task, @IntRange(from = 0) int blockIndex,
                              long increaseBytes, @NonNull SpeedCalculator blockSpeed) {
        LogUtil.i(TAG, "progressBlock");
    }

    @Override
    public void progress(@NonNull DownloadTask task, long increaseBytes,
                         @NonNull SpeedCalculator taskSpeed) {
        LogUtil.i(TAG, "progress "+increaseBytes);
        builder.setContentText("downloading with speed: "+taskSpeed.speed());
        // The received value is drawn against totalLength from infoReady; for example, 512 of 1024
        // shows the bar half full.
        builder.setProgress(totalLength, (int) increaseBytes, false);
        manager.notify(task.getId(), builder.build());
    }

    @Override
    public void blockEnd(@NonNull DownloadTask task, @IntRange(from = 0) int blockIndex,
                         BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
        LogUtil.i(TAG, "blockEnd");
    }

    @Override
    public void taskEnd(@NonNull final DownloadTask task, @NonNull final EndCause cause,
                        @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
        LogUtil.i(TAG, "taskEnd "+cause+" "+realCause);

        // These builder changes are not posted here, and handleTaskEnd cancels the notification
        // shortly after.
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setTicker("download task "+cause);
        builder.setContentText("download task "+cause+", average speed: "+taskSpeed.averageSpeed());
        if (cause == EndCause.COMPLETED) {
            builder.setProgress(1, 1, false);
        }

        // Runs handleTaskEnd on the main thread about 100 ms later, so the callbacks run there
        // rather than on the download thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> handleTaskEnd(cause, task), 100);
    }

    private void handleTaskEnd(EndCause endCause, DownloadTask task) {
        if (EndCause.COMPLETED == endCause) {
            if (taskEndSuccessfulRunnable != null) {
                taskEndSuccessfulRunnable.run();
            }
        } else if (EndCause.ERROR == endCause || EndCause.PRE_ALLOCATE_FAILED == endCause ||
                EndCause.FILE_BUSY == endCause) {
            if (taskEndFailedRunnable != null) {
                // The code is set just before run so the subclass can read it through
                // getOkDownloadErrorCode.
                taskEndFailedRunnable.setOkDownloadErrorCode(OK_DOWNLOAD_FAILED_CODE);
                taskEndFailedRunnable.run();
            }
        }
        // Runs after any callback, so the notification for this task id is removed whatever the
        // cause.
        manager.cancel(task.getId());
    }

    /**
     * Must be called before the task starts, since it assigns manager and builder; calling it
     * again replaces both.
     */
    public void initNotification(String title, String text) {
        LogUtil.i(TAG, "initNotification");
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android 8.0 and above require a channel, and its id matches the one given to the builder
        // below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("okdownload",
                    title, NotificationManager.IMPORTANCE_MIN);
            manager.createNotificationChannel(channel);
        }

        builder = new NotificationCompat.Builder(context, "okdownload");
        builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setPriority(-2)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_notification_small);

        if (action != null) {
            builder.addAction(action);
        }
    }

    public void releaseTaskEndRunnable() {
        // Once cleared, a pending handleTaskEnd still removes the notification but runs no
        // callback.
        taskEndSuccessfulRunnable = null;
        taskEndFailedRunnable = null;
    }

    public void setAction(NotificationCompat.Action action) {
        this.action = action;
    }

    public void attachTaskEndSuccessfulRunnable(Runnable runnable) {
        this.taskEndSuccessfulRunnable = runnable;
    }

    public void attachTaskEndFailedRunnable(OkDownloadFailedRunnable runnable) {
        this.taskEndFailedRunnable = runnable;
    }
}
