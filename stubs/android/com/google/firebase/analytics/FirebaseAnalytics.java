// Stand-in for Firebase Analytics (com.google.firebase.analytics), which is not served: events are kept in memory only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) { collectionEnabled = enabled; }

    public void logEvent(String name, Bundle params) {
        // Events only go to logcat here; the SDK uploads them to Firebase.
        if (collectionEnabled) Log.d("FirebaseAnalytics", "event " + name + " " + params);
    }
}
