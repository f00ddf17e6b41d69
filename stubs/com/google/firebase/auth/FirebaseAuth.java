// Stand-in for Firebase Auth, a sign-in service not rebuilt here: with no server to ask, a sign-in fails and no user is signed in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    public static FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Task.forException(new Exception("Firebase Auth is not reachable"));
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }
}
