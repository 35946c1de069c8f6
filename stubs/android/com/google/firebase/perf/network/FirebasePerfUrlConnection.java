// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf), which is not served: connections pass through unmeasured.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    public static Object instrument(Object connection) { return connection; }

    public static InputStream openStream(URL url) throws IOException { return url.openStream(); }
}
