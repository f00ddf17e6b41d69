// Stand-in for GameAnalytics, which has no server here: logs each event; the remote configs and A/B ids are only those a test puts.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the real SDK, nothing is queued or sent; initialize marks remote configs ready at once
 * and calls each listener registered so far on the calling thread, and listeners added later get
 * no call.
 */
public class GameAnalytics {
    private static final String TAG = "GameAnalytics";
    private static final List<IRemoteConfigsListener> listeners = new ArrayList<>();
    private static final Map<String, String> remoteConfigs = new HashMap<>();
    private static final Map<String, long[]> timers = new HashMap<>();
    private static boolean remoteConfigsReady;
    private static String abTestingId = "";
    private static String abTestingVariantId = "";

    /** Puts the remote configs and A/B ids that a GameAnalytics server would hand out. */
    public static void putRemoteConfigs(Map<String, String> configs, String abId, String variantId) {
        remoteConfigs.putAll(configs);
        abTestingId = abId;
        abTestingVariantId = variantId;
    }

    public static void initialize(Activity activity, String gameKey, String secretKey) {
        Log.i(TAG, "initialize " + gameKey);
        remoteConfigsReady = true;
        for (IRemoteConfigsListener listener : listeners) {
            listener.onRemoteConfigsUpdated();
        }
    }

    /**
     * These log and error-reporting switches do nothing here, while the real SDK changes its
     * logging and reporting.
     */
    public static void setEnabledInfoLog(boolean enabled) {
    }

    public static void setEnabledVerboseLog(boolean enabled) {
    }

    public static void setEnabledErrorReporting(boolean enabled) {
    }

    public static void configureAutoDetectAppVersion(boolean enabled) {
    }

    public static void configureAvailableResourceCurrencies(String[] currencies) {
        Log.i(TAG, "configureAvailableResourceCurrencies " + Arrays.toString(currencies));
    }

    public static void configureAvailableResourceItemTypes(String[] itemTypes) {
        Log.i(TAG, "configureAvailableResourceItemTypes " + Arrays.toString(itemTypes));
    }

    public static void addRemoteConfigsListener(IRemoteConfigsListener listener) {
        listeners.add(listener);
    }

    public static boolean isRemoteConfigsReady() {
        return remoteConfigsReady;
    }

    public static String getRemoteConfigsValueAsString(String key, String defaultValue) {
        String value = remoteConfigs.get(key);
        return value != null ? value : defaultValue;
    }

    public static String getABTestingId() {
        return abTestingId;
    }

    public static String getABTestingVariantId() {
        return abTestingVariantId;
    }

    public static void addDesignEvent(String eventId) {
        Log.i(TAG, "addDesignEvent " + eventId);
    }

    public static void addDesignEvent(String eventId, double value) {
        Log.i(TAG, "addDesignEvent " + eventId + " " + value);
    }

    public static void addResourceEvent(int flowType, String currency, float amount, String itemType, String itemId) {
        Log.i(TAG, "addResourceEvent " + flowType + " " + currency + " " + amount + " " + itemType + " " + itemId);
    }

    public static void addProgressionEvent(GAProgressionStatus status, String... progressions) {
        Log.i(TAG, "addProgressionEvent " + status + " " + Arrays.toString(progressions));
    }

    public static void addProgressionEvent(int status, String progression01, String progression02, String progression03) {
        addProgressionEvent(GAProgressionStatus.valueOf(status), progression01, progression02, progression03);
    }

    public static void addBusinessEvent(String currency, int amount, String itemType, String itemId, String cartType, String receipt, String store, String signature) {
        Log.i(TAG, "addBusinessEvent " + currency + " " + amount + " " + itemType + " " + itemId + " " + cartType + " " + store);
    }

    public static void addAdEvent(GAAdAction action, GAAdType type, String sdkName, String placement) {
        Log.i(TAG, "addAdEvent " + action + " " + type + " " + sdkName + " " + placement);
    }

    public static void addAdEvent(GAAdAction action, GAAdType type, String sdkName, String placement, long duration) {
        Log.i(TAG, "addAdEvent " + action + " " + type + " " + sdkName + " " + placement + " " + duration);
    }

    /** A timer holds its time run so far and, while running, when it was last started or resumed. */
    public static void startTimer(String key) {
        timers.put(key, new long[]{0, SystemClock.elapsedRealtime()});
    }

    public static void pauseTimer(String key) {
        long[] timer = timers.get(key);
        if (timer != null && timer[1] >= 0) {
            timer[0] += SystemClock.elapsedRealtime() - timer[1];
            timer[1] = -1;
        }
    }

    public static void resumeTimer(String key) {
        long[] timer = timers.get(key);
        if (timer != null && timer[1] < 0) timer[1] = SystemClock.elapsedRealtime();
    }

    public static long stopTimer(String key) {
        pauseTimer(key);
        long[] timer = timers.remove(key);
        return timer == null ? 0 : timer[0];
    }
}
