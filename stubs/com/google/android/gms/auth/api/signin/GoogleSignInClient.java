// Stand-in for the Google Sign-In client, a sign-in service not rebuilt here: signing out always completes.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
