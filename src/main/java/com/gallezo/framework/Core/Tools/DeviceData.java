/*
 * Works out one user ID per device and sends it to listeners. On Google Play builds it fetches the
 * advertising ID on a background thread; on other builds it takes an MD5 hash of the Android ID.
 * Both paths store the result in the shared static USER_ID and then call gameCallBack. That method
 * packs the ID with the process name and version code into one JSON object and emits it on two
 * events.
 */
package com.gallezo.framework.Core.Tools;

import android.provider.Settings;
import android.util.Log;

import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceData extends ToolBase {
    /**
     * Stays "" until a lookup succeeds, so any code that reads it before then sees an empty
     * string.
     */
    public static String USER_ID = "";

    public static void init() {
        getDeviceID();
    }

    private static void getDeviceID() {
        if (AppConfig.isGooglePlay) {
            getGAID();
        } else {
            getAndroidId();
        }
    }

    private static void getAndroidId() {
        // String.valueOf below turns a null result into the text "null", so md5 always gets a
        // string and USER_ID is a 32-character hex value on this path.
        String androidId = Settings.System.getString(getApplication().getContentResolver(), Settings.System.ANDROID_ID);
        // Only the Android ID is hashed, so the value stays the same on the same device.
        USER_ID = SystemTool.md5(String.valueOf(androidId));
        try {
            gameCallBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void getGAID() {
        // The lookup runs on a new thread, so init returns before USER_ID is set on this path and
        // both events are emitted from that thread.
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    USER_ID = AdvertisingIdClient.getAdvertisingIdInfo(getContext()).getId();
                    gameCallBack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    private static void gameCallBack() throws JSONException {
        // An empty ID means no lookup succeeded, so nothing is emitted.
        if (USER_ID.equals("")) return;
        JSONObject json = new JSONObject();
        json.put("CALL_BACK", "fl.adapter.onSystemInfo");
        json.put("USER_ID", USER_ID);
        json.put("APP_ID", SystemTool.getAppProcessName());
        json.put("APP_VERSION", SystemTool.versionCode());
        Log.i("ContentValues", "设备信息 init: " + json.toString());
        // The same object goes to GET_DEVICE_INFO, where BaseAnalyticsClass reads USER_ID, and to
        // Event_JS_CALL_BACK, with CALL_BACK naming the script function to call.
        EventManager.emit(EventName.GET_DEVICE_INFO, json);
        EventManager.emit(EventName.Event_JS_CALL_BACK, json);
    }

    public static String getDeviceDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
