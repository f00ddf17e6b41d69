/*
 * Shared base for the AppLovin MAX ad wrappers. Subclasses turn SDK callbacks into JSON with the
 * AdInfo/AdError helpers and pass it to jsCallBack. jsCallBack first emits an EVENT_AD event
 * holding the ad type, the event type and the JSON. Then, when a Cocos2dx activity exists and
 * setAdListener has registered a callback for that event, it adds the callback name under
 * CALL_BACK and emits Event_JS_CALL_BACK.
 */
package com.gallezo.framework.AD.common;

import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.gallezo.framework.Core.BaseApplication;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.ToolBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ADBase extends ToolBase implements MaxAdRevenueListener {
    private static final String TAG = ADBase.class.getSimpleName();

    // 设置 回调信息
    private JSONObject mCallbackJsonObject;
    /**
     * Raw text of the last map parsed, so a repeated call with the same string skips parsing
     * again.
     */
    private String mCallbackNameJson;

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("revenue", ad.getRevenue());
            // The country code is read from the SDK configuration for the current context, not
            // from the ad itself.
            eventParams.put("country_code", AppLovinSdk.getInstance(getContext()).getConfiguration().getCountryCode());
            eventParams.put("network_name", ad.getNetworkName());
            eventParams.put("unit_id", ad.getAdUnitId());
            eventParams.put("ad_format", ad.getFormat().getLabel());
            eventParams.put("placement_id", ad.getPlacement());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void setAdListener(String callbackNameJson) {
        Log.i(TAG, "setAdListener: " + callbackNameJson);
        // Only a new, non-empty string replaces the map, so null or empty input keeps the previous
        // callbacks. If parsing throws, neither field changes and the old map stays in force.
        // Example: '{"Close":"onClose"}' makes a later Close event carry CALL_BACK "onClose".
        if (!TextUtils.equals(mCallbackNameJson, callbackNameJson) && !TextUtils.isEmpty(callbackNameJson)) {
            //   回调消息
            try {
                mCallbackJsonObject = new JSONObject(callbackNameJson);
                mCallbackNameJson = callbackNameJson;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected void jsCallBack(ADType adType, ADEventType adEventType, JSONObject adInfoJSONObject) {
        String eventName = adEventType.toString();
        // EVENT_AD is sent before the activity check, so native listeners get every ad event even
        // when no Cocos2dx activity exists and no JS callback is made.
        sendEvent(adType, adEventType, adInfoJSONObject);
        if (BaseApplication.cocos2dxActivity == null) {
            return;
        }

        // Events with no entry in the map produce no JS callback. The key is the event type's
        // text, such as "LoadFailed".
        if (mCallbackJsonObject != null && mCallbackJsonObject.has(eventName)) {
            try {
                adInfoJSONObject.put("CALL_BACK", mCallbackJsonObject.optString(eventName));
                EventManager.emit(EventName.Event_JS_CALL_BACK, adInfoJSONObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendEvent(ADType ad_type, ADEventType event_type, JSONObject params) {
        JSONObject data = new JSONObject();
        try {
            data.put("ad_type", ad_type);
            data.put("event_type", event_type);
            data.put("params", params);
            EventManager.emit(EventName.EVENT_AD, data);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The object is created before any put, so it is never null. If a put throws (for example on a
     * NaN revenue), the fields added before it are kept and the rest are missing.
     */
    protected JSONObject AdInfo2JSONObject(MaxAd adInfo) {
        JSONObject adInfoJSONObject = null;
        try {
            adInfoJSONObject = new JSONObject();
            adInfoJSONObject.put("unit_id", adInfo.getAdUnitId());
            adInfoJSONObject.put("network_name", adInfo.getNetworkName());
            adInfoJSONObject.put("revenue", adInfo.getRevenue());
            adInfoJSONObject.put("ad_format", adInfo.getFormat().getLabel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adInfoJSONObject;
    }

    /**
     * Used when loading fails and no MaxAd exists, so the unit id comes from the callback
     * argument.
     */
    protected JSONObject AdError2JSONObject(String adUnitId, MaxError adError) {
        JSONObject adErrorJSONObject = null;
        try {
            adErrorJSONObject = new JSONObject();
            adErrorJSONObject.put("unit_id", adUnitId);
            adErrorJSONObject.put("code", adError.getCode());
            adErrorJSONObject.put("message", adError.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adErrorJSONObject;
    }

    protected JSONObject AdInfoAndError2JSONObject(MaxAd adInfo, MaxError adError) {
        JSONObject adInfoJSONObject = null;
        try {
            adInfoJSONObject = new JSONObject();
            adInfoJSONObject.put("unit_id", adInfo.getAdUnitId());
            adInfoJSONObject.put("network_name", adInfo.getNetworkName());
            adInfoJSONObject.put("revenue", adInfo.getRevenue());
            adInfoJSONObject.put("code", adError.getCode());
            adInfoJSONObject.put("message", adError.getMessage());
            adInfoJSONObject.put("ad_format", adInfo.getFormat().getLabel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adInfoJSONObject;
    }


}
