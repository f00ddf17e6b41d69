/*
 * Sets up the AppLovin SDK for the app and offers static helpers for user segmenting and the
 * mediation debugger. init must run before setUserSegment, because that method reads the sdk field
 * that init assigns. The mediation provider and settings are applied before initializeSdk starts,
 * and its callback only logs.
 */
package com.gallezo.framework.AD;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.gallezo.framework.Core.Tools.ToolBase;

public class ADManager extends ToolBase {
    private static String TAG = ADManager.class.getName();
    private static AppLovinSdk sdk;

    static public void init() {
        sdk = AppLovinSdk.getInstance(getContext());

        sdk.setMediationProvider("max");
        sdk.getSettings().setMuted(false);
        sdk.getSettings().setVerboseLogging(false);
        Log.i(TAG, "广告初始化开始 ");
        AppLovinSdk.initializeSdk(getContext(), configuration -> {
            Log.i(TAG, "广告初始化成功: ");
        });
    }

    static public void setUserSegment(String segment) {
        sdk.getUserSegment().setName(segment);
    }

    static public void enableDebugView() {
        AppLovinSdk.getInstance(getContext()).showMediationDebugger();
    }
}
