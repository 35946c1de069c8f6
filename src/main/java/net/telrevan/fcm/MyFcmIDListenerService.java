/*
 * Receives Firebase instance ID token refreshes, logs the new token and passes it to the Facebook
 * AppEventsLogger as the push registration ID, so the logger holds the current token.
 */
package net.telrevan.fcm;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.raltanor.utils.Print;

public class MyFcmIDListenerService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Print.i("MyFirebaseIIDService", "MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
        registerPushToken(refreshedToken);
    }

    private void registerPushToken(String registrationToken) {

        AppEventsLogger.setPushNotificationsRegistrationId(registrationToken);
    }
}
