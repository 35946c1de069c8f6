// Stand-in for Firebase Instance ID (com.google.firebase.iid, pre-20 API), which is not served: a plain service; nothing refreshes the token.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {}

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
