// Stand-in for Firebase Analytics, which has no server here: logs each event with its parameters, and the user id.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

/**
 * Unlike Firebase Analytics, nothing is uploaded; parameters go to the log sorted by key through a
 * TreeMap.
 */
public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static class Event {
        public static final String APP_OPEN = "app_open";
        public static final String LOGIN = "login";
        public static final String AD_IMPRESSION = "ad_impression";
        public static final String PURCHASE = "purchase";
        public static final String LEVEL_START = "level_start";
        public static final String LEVEL_END = "level_end";
    }

    public static class Param {
        public static final String METHOD = "method";
        public static final String AD_FORMAT = "ad_format";
        public static final String AD_PLATFORM = "ad_platform";
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String AFFILIATION = "affiliation";
        public static final String PAYMENT_TYPE = "payment_type";
        public static final String LEVEL_NAME = "level_name";
        public static final String SUCCESS = "success";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        // A null Bundle throws here, while Firebase accepts null parameters.
        for (String key : params.keySet()) {
            values.put(key, params.get(key));
        }
        Log.i(TAG, "logEvent " + name + " " + values);
    }

    public void setUserId(String id) {
        Log.i(TAG, "setUserId " + id);
    }
}
