// Stand-in for SafeDK's logger, the ad SDK's monitor: logs the message.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
