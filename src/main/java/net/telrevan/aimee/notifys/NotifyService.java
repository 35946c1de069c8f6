/*
 * Keeps an ongoing notification posted while the service runs, with a tap that opens the app's
 * launch activity. Each start command posts the notification again under the same fixed id, and
 * onDestroy cancels that id.
 */
package net.telrevan.aimee.notifys;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import net.telrevan.aimee.R;

/**
 * Quick-open notification: while this service runs (settings switch "is_notify_quick_open"), an
 * ongoing notification opens the app; stopping the service removes it.
 */
public class NotifyService extends Service {
    private static final int NOTIFY_ID = 124;
    private static final String CHANNEL_ID = "channel_id_aimee_quick";

    @Override
    public IBinder onBind(Intent intent) {
        // Null makes this a started-only service that can't be bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager nms = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on; creating a channel that already
        // exists does not change its importance, so repeating this on every start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nms.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // Can be null when the package has no launch activity; the notification is then posted
        // without a tap action.
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.aimee_icon)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true);
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE));
        }
        // Reusing NOTIFY_ID makes repeated starts replace the one notification instead of stacking
        // new ones.
        nms.notify(NOTIFY_ID, builder.build());
        // START_STICKY has the system recreate the service after it is killed, which reposts the
        // notification.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
        super.onDestroy();
    }
}
