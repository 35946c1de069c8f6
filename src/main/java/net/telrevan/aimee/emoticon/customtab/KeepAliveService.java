/*
 * A bound service whose onBind always returns one static, empty Binder, so any client can bind to
 * it and it stays running while bound.
 */
package net.telrevan.aimee.emoticon.customtab;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KeepAliveService extends Service {
    private static final Binder binder = new Binder();

    public KeepAliveService() {}

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
