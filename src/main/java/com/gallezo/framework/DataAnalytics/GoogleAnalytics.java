/*
 * Reports login, custom, ad, purchase and plot events to Firebase Analytics by overriding
 * BaseAnalyticsClass's hooks, as a lazily built singleton. The constructor registers the
 * Activity-create listener, gets the Firebase instance and logs app_open. That listener stores the
 * Activity's private SharedPreferences, which the ad-revenue accumulator needs: each ad show adds
 * its revenue to a running total. The total is kept under "TaichiTroasCache" and logged as
 * Total_Ads_Revenue_001 once it reaches 0.01.
 */
package com.gallezo.framework.DataAnalytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Pay.OrderState;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAnalytics extends BaseAnalyticsClass {
    private static GoogleAnalytics _ins;
    private String TAG = getClass().getSimpleName();
    private FirebaseAnalytics mFireBaseAnalytics;

    private SharedPreferences sharedPref;
    private SharedPreferences.Editor sharedPreferencesEditor;
    /**
     * -1 means no in-memory total exists yet, so the next accumulation starts from the persisted
     * cache; after that the field holds the unreported remainder, which is 0 right after a report.
     */
    private float adRemainingRevenue = -1;

    private GoogleAnalytics() {
        EventManager.on(EventName.ACTIVITY_ON_CREATE, onCreate);

        // getContext comes from BaseAnalyticsClass; app_open is logged once per instance, and
        // ins() keeps returning that one instance.
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFireBaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, new Bundle());

        Log.i(TAG, "统计_游戏开启：");
    }

    public static GoogleAnalytics ins() {
        if (_ins == null) _ins = new GoogleAnalytics();
        return _ins;
    }


    private EventFunction onCreate = (EventName name, JSONObject params) -> onCreate((Activity)params.get("Activity"));

    private void onCreate(Activity act) {
        // Until this runs, sharedPref is null and LogTaichiTroasFirebaseAdRevenueEvent returns
        // without adding the revenue to the total.
        sharedPref = act.getPreferences(Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPref.edit();
    }

    @Override
    protected void getDeviceID(String deviceID) throws JSONException {
        mFireBaseAnalytics.setUserId(deviceID);
        Log.i(TAG, "统计_设置用户ID：" + deviceID);
    }

    @Override
    protected void onRegister(String profileID, String type, String name) {

    }

    @Override
    protected void onLogin(String profileID, String type, String name) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, type);
        params.putString("user_id", profileID);
        params.putString("nick", name);

        mFireBaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
        Log.i(TAG, "统计_登录：" + params.toString());
    }

    @Override
    protected void onLogout() {

    }

    @Override
    protected void onCustomEvent(String event_id, JSONObject properties) throws JSONException {
        // Numeric values go in as doubles and all others as strings; colons in the ID become
        // underscores, so "level:coins" is logged as "level_coins", since Firebase event names
        // take only letters, digits and underscores.
        Iterator<String> it = properties.keys();
        Bundle bundle = new Bundle();
        while (it.hasNext()) {
            String key = it.next();
            try {
                bundle.putDouble(key, properties.getDouble(key));
            } catch (JSONException e) {
                bundle.putString(key, properties.getString(key));
            }
        }
        event_id = event_id.replace(":", "_");

        Log.i(TAG, "统计_自定义事件2222");
        mFireBaseAnalytics.logEvent(event_id, bundle);
        Log.i(TAG, "统计_自定义事件111：key: " + event_id + ", params: " + bundle.toString());
    }

    @Override
    protected void onAdEvent(ADType ad_type, ADEventType event_type, JSONObject params) throws JSONException {
        Bundle bundle = new Bundle();
        // Only Show fills the bundle; reward, close and click are logged with an empty bundle, and
        // any other event type logs nothing.
        switch (event_type) {
            case Show:
                Log.i(TAG, "统计_发送广告展示事件：" + bundle.toString());

                // getDouble here, or getString for "network_name" below, throws JSONException on a
                // missing key, so nothing is logged for that show.
                double adRevenue = params.getDouble("revenue");

                bundle.putString(FirebaseAnalytics.Param.AD_FORMAT, ad_type.toString());
                bundle.putString(FirebaseAnalytics.Param.AD_PLATFORM, params.getString("network_name"));
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, params.getDouble("revenue"));
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                // The same bundle is sent twice, under Firebase's ad_impression and under a custom
                // name, before the revenue is added to the running total.
                mFireBaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, bundle);
                mFireBaseAnalytics.logEvent("Ad_Impression_Revenue", bundle);
                LogTaichiTroasFirebaseAdRevenueEvent(adRevenue);

                break;
            case Reward:
                Log.i(TAG, "统计_发送广告奖励事件：" + bundle.toString());
                mFireBaseAnalytics.logEvent("ad_reward", bundle);
                break;
            case Close:
                Log.i(TAG, "统计_发送广告移除事件：" + bundle.toString());
                mFireBaseAnalytics.logEvent("ad_remove", bundle);
                break;
            case Clicked:
                Log.i(TAG, "统计_发送广告被点击事件：" + bundle.toString());
                mFireBaseAnalytics.logEvent("ad_click", bundle);
                break;
        }
    }

    @Override
    protected void onCurrencyEvent(String name, int state, Double count) throws JSONException {

    }

    @Override
    protected void onPropEvent(String name, int state, Double count) throws JSONException {

    }

    @Override
    protected void onPayEvent(String state, String orderId, int amount, String currencyType, JSONObject params) throws JSONException {
        // Only a successful payment is logged, as purchase with the int amount as its value;
        // placed and cancelled orders send nothing here.
        if (state.equals(OrderState.ORDER_PAY_SUCCESS.toString())) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId);
            bundle.putString(FirebaseAnalytics.Param.AFFILIATION, "GooglePlay");
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, amount);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currencyType);
            bundle.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, "GooglePlay");
            mFireBaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
            Log.i(TAG, "统计_订单支付：" + bundle.toString());
        }
    }

    @Override
    protected void onPlotEvent(String desc, int state, int result, JSONObject properties) throws JSONException {

        Bundle bundle = new Bundle();
        // state is compared with PlotState ordinals: 0 logs level_start, 1 logs level_end with
        // result as the success value, and any other value logs nothing.
        if (state == PlotState.Start.ordinal()) {
            bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, desc);
            mFireBaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_START, bundle);
            Log.i(TAG, "统计_剧情开始：" + bundle.toString());
        } else if (state == PlotState.End.ordinal()) {
            bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, desc);
            bundle.putLong(FirebaseAnalytics.Param.SUCCESS, result);
            mFireBaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_END, bundle);
            Log.i(TAG, "统计_剧情结束：" + bundle.toString());
        }
    }

    // Accumulates ad revenue and reports it once the total reaches 0.01
    private void LogTaichiTroasFirebaseAdRevenueEvent(double revenue){
        if (sharedPref == null){
            return;
        }
        float totalRevenue = 0;
        // Example: with 0.004 cached and revenue 0.003, the total 0.007 is saved and kept in
        // memory; a further 0.005 makes 0.012, which is logged, and both cache and memory reset to
        // 0.
        if (adRemainingRevenue == -1){
            totalRevenue = (float) (sharedPref.getFloat("TaichiTroasCache", 0) + revenue);
        }else{
            totalRevenue = (float) (adRemainingRevenue + revenue);
        }
        if (totalRevenue >= 0.01){
            Bundle bundle = new Bundle();
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, totalRevenue);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            mFireBaseAnalytics.logEvent("Total_Ads_Revenue_001", bundle);
            sharedPreferencesEditor.putFloat("TaichiTroasCache", 0);
            adRemainingRevenue = 0;
        }else{
            sharedPreferencesEditor.putFloat("TaichiTroasCache", totalRevenue);
            adRemainingRevenue = totalRevenue;
        }
        // commit writes synchronously, so the carried-over total survives a restart of the
        // process.
        sharedPreferencesEditor.commit();
    }
}
