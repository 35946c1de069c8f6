// Stand-in for Firebase Authentication (com.google.firebase.auth), which is not served: nobody is signed in to Firebase here.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    private FirebaseAuth() {}

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() { return currentUser; }

    public void signOut() { currentUser = null; }
}
