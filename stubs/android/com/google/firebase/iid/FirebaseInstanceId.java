// Stand-in for Firebase Instance ID (com.google.firebase.iid, pre-20 API), which is not served: a token made once on this machine.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = "local-" + UUID.randomUUID();

    private FirebaseInstanceId() {}

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public String getToken() { return token; }
}
