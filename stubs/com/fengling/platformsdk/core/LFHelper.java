// Stand-in for the pay platform's SDK, a billing service not rebuilt here: it answers unpaid, unless a test's own call says otherwise.
package com.fengling.platformsdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.fengling.platformsdk.common.Constants;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LFHelper {
    private static LFHelper instance;
    public static OnTokenListener tokenListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnResultListener resultListener;
    private OnPayResultListener payResultListener;
    private boolean payNextRecharge;
    private int googlePayInitFailures;

    public static LFHelper getInstance() {
        if (instance == null) instance = new LFHelper();
        return instance;
    }

    /** Only a test's own call: the next recharge is paid. */
    public void payNextRecharge() {
        payNextRecharge = true;
    }

    /** Only a test's own call: the next count Google Pay inits fail. */
    public void failGooglePayInit(int count) {
        googlePayInitFailures = count;
    }

    public void initSDK(Activity activity, String appId, boolean debug, OnResultListener listener) {
        resultListener = listener;
        mainHandler.post(() -> listener.onResult(Constants.FL_ACTION_RET_INIT_SUCCESS, appId));
    }

    public void setPayResultListener(OnPayResultListener listener) {
        payResultListener = listener;
    }

    public void initGooglePay(Activity activity, List<String> productIds) {
        Log.i("LFHelper", "initGooglePay");
        boolean failed = googlePayInitFailures > 0;
        if (failed) googlePayInitFailures--;
        mainHandler.post(() -> resultListener.onInitResult(
                failed ? Constants.FL_INIT_GOOGLE_FAIL : Constants.FL_INIT_GOOGLE_SUCCESS, failed ? "billing unavailable" : "ok"));
    }

    public void recharge(Map<String, String> params) {
        Log.i("LFHelper", "recharge " + params.get("product_id"));
        String orderId = "FL." + UUID.randomUUID();
        String extParams = params.get("ext_params");
        boolean paid = payNextRecharge;
        payNextRecharge = false;
        mainHandler.post(() -> {
            if (!paid) {
                payResultListener.onResult(Constants.FL_PAYRESULT_FAIL, extParams, orderId);
                return;
            }
            payResultListener.onResult(Constants.FL_PAYRESULT_SUCCESS, extParams, orderId);
            if (tokenListener != null) {
                tokenListener.onToken(new Purchase(orderId, UUID.randomUUID().toString()));
            }
        });
    }
}
