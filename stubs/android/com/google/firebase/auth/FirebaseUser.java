// Stand-in for Firebase Authentication (com.google.firebase.auth), which is not served.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract boolean isAnonymous();
}
