/*
 * Forwards the framework's analytics hooks to the TalkingData SDK, as a lazily built singleton
 * that initializes TCAgent when it is constructed. Device IDs, ad, prop and currency events all
 * become custom events through onCustomEvent, which turns every property into a string map.
 * Payments map order states onto TCAgent's order calls. Plot events get their own named event with
 * state and result labels.
 */
package com.gallezo.framework.DataAnalytics;

import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Common.ChannelManager;
import com.gallezo.framework.Pay.OrderState;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TalkingData extends BaseAnalyticsClass {
    private static TalkingData _ins;

    static TalkingData ins() {
        if (_ins == null) _ins = new TalkingData();
        return _ins;
    }

    private TalkingData() {
        // The SDK is initialized with the app key and the APK channel from ChannelManager, and
        // uncaught exceptions are reported to TalkingData.
        TCAgent.LOG_ON = false;
        TCAgent.init(getContext(), AppConfig.TalkingDataKey, ChannelManager.getApkChannel());
        TCAgent.setReportUncaughtExceptions(true);
    }

    @Override
    protected void getDeviceID(String deviceID) throws JSONException {
        JSONObject deviceIDProperties = new JSONObject();
        deviceIDProperties.put("id", deviceID);
        onCustomEvent("Device_ID", deviceIDProperties);
    }

    @Override
    public void onCustomEvent(String event_id, JSONObject properties) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> it = properties.keys();
        while (it.hasNext()) {
            String key = it.next();
            // getString gives numbers as text, so 5 is sent as "5"; the event label passed below
            // is always empty.
            map.put(key, properties.getString(key));
        }
        TCAgent.onEvent(getContext(), event_id, "", map);
    }

    @Override
    public void onAdEvent(ADType ad_type, ADEventType eventType, JSONObject properties) throws JSONException {
        // The ID joins the string forms of the two enums with an underscore, so a show of any ad
        // type ends in "_Show"; the ad params become its properties.
        String event_id = ad_type + "_" + eventType;
        onCustomEvent(event_id, properties);
    }

    @Override
    public void onPayEvent(String payState, String orderId, int amount, String currencyType, JSONObject properties) throws JSONException {
        // Placing, cancelling and successful payment map to TCAgent's order calls; any other state
        // string sends nothing.
        if (payState.equals(OrderState.PLACE_ORDER.toString())) {
            TCAgent.onPlaceOrder(orderId, amount, currencyType);
        } else if (payState.equals(OrderState.CANCEL_ORDER.toString())) {
            TCAgent.onCancelOrder(orderId, amount, currencyType);
        } else if (payState.equals(OrderState.ORDER_PAY_SUCCESS.toString())) {
            TCAgent.onOrderPaySucc(orderId, amount, currencyType, "GooglePlay");
        }
    }

    @Override
    protected void onPlotEvent(String desc, int plotState, int plotResult, JSONObject properties) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> it = properties.keys();
        // Only 0 counts as Start; every other state, not just 1, is labelled End.
        String stateStr = plotState == PlotState.Start.ordinal() ? "Start" : "End";
        String resultStr = "Unknown";
        // Labelled by PlotResult's ordinals: 1 is "Win", 0 "Fail", and anything else stays "Unknown".
        if (plotResult == PlotResult.Win.ordinal()) {
            resultStr = "Win";
        } else if (plotResult == PlotResult.Fail.ordinal()) {
            resultStr = "Fail";
        }
        map.put("result", resultStr);
        // The fixed keys go in first, so a property named result, state or name overwrites them;
        // state keeps its raw int.
        map.put("state", plotState);
        map.put("name", desc);
        while (it.hasNext()) {
            String key = it.next();
            map.put(key, properties.getString(key));
        }

        // For example, desc "Level3" with state 1 gives "Plot_Level3_End".
        String key = "Plot_" + desc + "_" + stateStr;
        TCAgent.onEvent(getContext(), key, "", map);
    }

    @Override
    protected void onPropEvent(String name, int state, Double count) throws JSONException {
        // 0 means use and any other value means get, so a prop use is sent as "use_Prop" with
        // name, count and state; a null count leaves the count key out.
        String str = state == 0 ? "use" : "get";
        JSONObject pro = new JSONObject();
        pro.put("name", name);
        pro.put("count", count);
        pro.put("state", str);
        onCustomEvent(str + "_Prop", pro);
    }

    @Override
    protected void onCurrencyEvent(String name, int state, Double count) throws JSONException {
        String str = state == 0 ? "use" : "get";
        JSONObject pro = new JSONObject();
        pro.put("name", name);
        pro.put("count", count);
        pro.put("state", str);
        onCustomEvent(str + "_Currency", pro);
    }

    @Override
    protected void onRegister(String profileID, String accountType, String extra) {

    }

    @Override
    protected void onLogin(String profileID, String accountType, String extra) {

    }

    @Override
    protected void onLogout() {

    }

    /**
     * Pair this with onPageEnd using the same page name so TalkingData can time the page.
     */
    protected void onPageStart(String pageName) {
        TCAgent.onPageStart(getContext(), pageName);
    }

    protected void onPageEnd(String pageName) {
        TCAgent.onPageEnd(getContext(), pageName);
    }
}
