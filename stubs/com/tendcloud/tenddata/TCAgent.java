// Stand-in for TalkingData's agent, which has no server here: logs each call with its values.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Nothing reaches TalkingData's servers; the context, the event label and the LOG_ON flag change
 * nothing here.
 */
public class TCAgent {
    private static final String TAG = "TCAgent";
    public static boolean LOG_ON = true;

    public static void init(Context context, String appId, String channelId) {
        Log.i(TAG, "init " + appId + " " + channelId);
    }

    public static void setReportUncaughtExceptions(boolean report) {
        Log.i(TAG, "setReportUncaughtExceptions " + report);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> values) {
        Log.i(TAG, "onEvent " + eventId + " " + new TreeMap<>(values));
    }

    public static void onPlaceOrder(String orderId, int amount, String currencyType) {
        Log.i(TAG, "onPlaceOrder " + orderId + " " + amount + " " + currencyType);
    }

    public static void onCancelOrder(String orderId, int amount, String currencyType) {
        Log.i(TAG, "onCancelOrder " + orderId + " " + amount + " " + currencyType);
    }

    public static void onOrderPaySucc(String orderId, int amount, String currencyType, String payType) {
        Log.i(TAG, "onOrderPaySucc " + orderId + " " + amount + " " + currencyType + " " + payType);
    }

    public static void onPageStart(Context context, String pageName) {
        Log.i(TAG, "onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.i(TAG, "onPageEnd " + pageName);
    }
}
