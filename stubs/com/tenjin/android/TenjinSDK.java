// Stand-in for Tenjin's SDK, an ad attribution service not rebuilt here: once connected, answers that no Tenjin link was clicked.
package com.tenjin.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

/**
 * The API key is ignored and no server is contacted; the first-session flag comes only from a
 * saved preference that the first connect sets.
 */
public class TenjinSDK {
    private static TenjinSDK instance;
    private final SharedPreferences preferences;
    private Callback deeplinkCallback;

    public enum AppStoreType {
        unspecified,
        googleplay,
        amazon
    }

    private TenjinSDK(Context context) {
        preferences = context.getSharedPreferences("tenjin", Context.MODE_PRIVATE);
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null) instance = new TenjinSDK(context);
        return instance;
    }

    public void setAppStore(AppStoreType type) {
        Log.i("TenjinSDK", "setAppStore " + type);
    }

    public void getDeeplink(Callback callback) {
        deeplinkCallback = callback;
    }

    public void connect() {
        Log.i("TenjinSDK", "connect");
        boolean firstSession = !preferences.getBoolean("connected", false);
        preferences.edit().putBoolean("connected", true).apply();
        if (deeplinkCallback != null) {
            Callback callback = deeplinkCallback;
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(false, firstSession, new HashMap<>()));
        }
    }
}
