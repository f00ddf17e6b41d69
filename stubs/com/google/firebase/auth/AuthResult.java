// Stand-in for a Firebase Auth result, a sign-in service not rebuilt here.
package com.google.firebase.auth;

public class AuthResult {
}
