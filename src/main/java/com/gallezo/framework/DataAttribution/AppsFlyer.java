/*
 * Connects the app to the AppsFlyer attribution SDK. The constructor first subscribes two handlers
 * on EventManager, then sets SDK debug logging from AppConfig, initialises the SDK with the
 * configured key and this object as conversion listener, and starts it. An activity-create event
 * leads to permission requests. Each custom event is copied into a flat map and logged to
 * AppsFlyer as an in-app event. The conversion and attribution callbacks only write to the debug
 * log.
 */
package com.gallezo.framework.DataAttribution;

import android.Manifest;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.SystemTool;
import com.gallezo.framework.Core.Tools.ToolBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据归因Appflyer SDK
 */

public class AppsFlyer extends ToolBase implements AppsFlyerConversionListener {

    /**
     * Handlers are registered before the SDK starts, so events emitted from this point on are
     * already caught.
     */
    AppsFlyer() {
        //注册事件
        addEvent();

        //开启调试
        AppsFlyerLib.getInstance().setDebugLog(AppConfig.isDebugDataAttribution);
        //向SDK中传入相关参数
        AppsFlyerLib.getInstance().init(AppConfig.dataAttributionAppKey, this, getContext());
        //开始SDK
        AppsFlyerLib.getInstance().start(getContext());
    }


    private EventFunction onActivityCreate = (eventName, data) -> {
        //申请网络权限
        requestPermissions();
    };

    /**
     * Calls SystemTool.requestPermissions for each of the three network permissions whose
     * SystemTool.checkPermission call returns true; the three checks run independently of each
     * other.
     */
    private void requestPermissions() {
        if (SystemTool.checkPermission(Manifest.permission.INTERNET)) {
            SystemTool.requestPermissions(Manifest.permission.INTERNET);
        }
        if (SystemTool.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            SystemTool.requestPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (SystemTool.checkPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
            SystemTool.requestPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        }
    }

    /**
     * Ignores every event except Event_Custom; data must hold an eventName string and a params
     * object.
     */
    private EventFunction sendEvent = (eventName, data) -> {
        //判断是否为自定义事件
        if (!eventName.equals(EventName.Event_Custom)) return;

        //将事件名称和数据传递过来
        String customEventName = data.getString("eventName");
        JSONObject params = data.getJSONObject("params");

        Iterator<String> keys = params.keys();
        //要发送的事件数据
        HashMap<String, Object> customDataMap = new HashMap<>();
        //遍历传来的数据
        while (keys.hasNext()) {
            String key = keys.next();
            //先尝试以Double的方式进行获取
            try {
                // getDouble also converts numeric strings, so params {"level":"5","name":"abc"}
                // yield level=5.0 and, after the failed getDouble, name="abc".
                customDataMap.put(key, params.getDouble(key));
            } catch (JSONException error) {
                //获取double结果失败，说明不是数字，则直接进行String结果获取
                customDataMap.put(key, params.getString(key));
            }
        }

        //发送事件
        sendEvent(customEventName, customDataMap);
    };

    private void addEvent() {
        EventManager.on(EventName.ACTIVITY_ON_CREATE, onActivityCreate);
        EventManager.on(EventName.Event_Custom, sendEvent);
    }

    /**
     * Passes the event name and the flat map to AppsFlyerLib together with the context from
     * ToolBase.
     */
    private void sendEvent(String eventName, HashMap<String, Object> params) {
        AppsFlyerLib.getInstance().logEvent(getContext(), eventName, params);
    }

    /**
     * 数据归因回执函数成功
     *
     * @param map 归因数据
     */
    @Override
    public void onConversionDataSuccess(Map<String, Object> map) {
        // Only logs each attribution field as name = value; nothing is stored or forwarded.
        for (String attrName : map.keySet()) {
            Log.d("数据归因", "onConversionDataSuccess: " + attrName + " = " + map.get(attrName));
        }
    }

    @Override
    public void onConversionDataFail(String s) {
        Log.d("数据归因", "error getting conversion data: " + s);
    }

    /**
     * Copies each attribution entry into conversionData and logs it.
     */
    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
        HashMap<String, Object> conversionData = new HashMap<>();
        for (String attrName : map.keySet()) {
            conversionData.put(attrName, map.get(attrName));
            Log.d("数据归因", "onAppOpenAttribution: " + attrName + " = " + map.get(attrName));
        }
    }

    @Override
    public void onAttributionFailure(String s) {
        Log.d("数据归因", "error onAttributionFailure : " + s);
    }
}
