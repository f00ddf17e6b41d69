// Stand-in for a Firebase Auth credential, a sign-in service not rebuilt here.
package com.google.firebase.auth;

public class AuthCredential {
}
