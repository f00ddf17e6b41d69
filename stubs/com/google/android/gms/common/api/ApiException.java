// Stand-in for Google Play services' API failure, part of the sign-in services not rebuilt here.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
