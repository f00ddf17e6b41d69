// Stand-in for a Firebase Auth user, a sign-in service not rebuilt here.
package com.google.firebase.auth;

public class FirebaseUser {
}
