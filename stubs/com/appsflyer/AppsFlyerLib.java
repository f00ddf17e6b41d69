// Stand-in for AppsFlyer's SDK, an ad attribution service not rebuilt here: every install is organic; events are logged.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static AppsFlyerLib instance;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        if (instance == null) instance = new AppsFlyerLib();
        return instance;
    }

    /**
     * Does nothing, unlike AppsFlyer, which turns on its debug logging.
     */
    public void setDebugLog(boolean debug) {
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        Log.i(TAG, "start");
        AppsFlyerConversionListener listener = conversionListener;
        if (listener == null) return;
        Map<String, Object> conversionData = new HashMap<>();
        // Conversion data always says Organic and holds no other attribution fields.
        conversionData.put("af_status", "Organic");
        new Handler(Looper.getMainLooper()).post(() -> listener.onConversionDataSuccess(conversionData));
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Only logs the event, keys sorted; nothing is sent, unlike AppsFlyer.
        Log.i(TAG, "logEvent " + eventName + " " + new TreeMap<>(eventValues));
    }
}
