// Stand-in for SafeDK's start hook, the ad SDK's monitor: there is nothing to monitor here.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {

    public static void appClassOnCreateBefore(Application application) {
    }
}
