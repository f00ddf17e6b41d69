/*
 * Entry point for analytics calls. A lazily created singleton's init gets the TalkingData,
 * GoogleAnalytics and GAManager instances. The static helpers wrap event data in JSON and emit it
 * on EventManager, where listeners such as BaseAnalyticsClass subclasses unpack it. The A/B test
 * and remote-config lookups go straight to GAManager.
 */
package com.gallezo.framework.DataAnalytics;

import android.util.Log;

import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager {
    private static AnalyticsManager _ins;

    /**
     * Created on the first call and reused afterwards.
     */
    public static AnalyticsManager ins() {
        if (_ins == null) {
            _ins = new AnalyticsManager();
        }
        return _ins;
    }

    public void init() {
        TalkingData.ins();
        GoogleAnalytics.ins();
        GAManager.ins().init();
    }

    /**
     * @param eventId 事件id
     * @param value   自定义的参数，此方法会把字符串类型的value解析为一个json对象
     */
    public static void sendEvent(String eventId, String value) throws JSONException {
        Log.i("```````````````", "sendEvent: " + eventId);
        // value must be JSON object text, such as "{\"level\":3}". Malformed or non-object text
        // throws JSONException before anything is emitted.
        JSONObject params = new JSONObject(value);
        JSONObject json = new JSONObject();
        json.put("eventName", eventId);
        json.put("params", params);
        EventManager.emit(EventName.Event_Custom, json);
    }

    /**
     * @param eventId 事件id
     */
    public static void sendEvent(String eventId) throws JSONException {
        // "{}" gives an empty params object, so listeners still find the params key.
        sendEvent(eventId, "{}");
    }

    /**
     * 道具
     *
     * @param itemName 道具名稱
     * @param flowType 道具發生類型
     * @param count    道具數量
     **/
    public static void trackResourceTrends(String itemName, int flowType, int count) throws JSONException {
        // Emits the keys name, state and count that the Event_Prop listeners read.
        JSONObject json = new JSONObject();
        json.put("name", itemName);
        json.put("state", flowType);
        // Listeners read count with getDouble, so 5 arrives as 5.0.
        json.put("count", count);
        EventManager.emit(EventName.Event_Prop, json);
    }

    /**
     * 游戏情节
     */
    public static void gamePlot(String name, int state, int result, JSONObject params) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("state", state);
        json.put("result", result);
        // With org.json, putting a null params removes the key, and the Event_Plot listener's
        // getJSONObject("params") would then throw.
        json.put("params", params);
        EventManager.emit(EventName.Event_Plot, json);
    }

    /**
     * AB测试
     */
    public static String getABTest() {
        return GAManager.ins().getABTest();
    }

    /**
     * 远程配置
     */
    public static String getRemoteConfigs(String key, String defaultValue) {
        return GAManager.ins().getRemoteConfigs(key, defaultValue);
    }
}
