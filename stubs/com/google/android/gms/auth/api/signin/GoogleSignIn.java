// Stand-in for Google Sign-In, a sign-in service not rebuilt here: reads the account the sign-in screen returns in its intent.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** The extra under which the sign-in screen returns the signed-in account's id. */
    public static final String EXTRA_ACCOUNT_ID = "googleSignInAccount";

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (id == null) {
            return Task.forException(new ApiException("12501: sign-in returned no account"));
        }
        return Task.forResult(new GoogleSignInAccount(id));
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
