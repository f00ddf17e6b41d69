/*
 * Base for analytics back-ends. Building a subclass subscribes the instance to eight EventManager
 * events. run unpacks each event's JSON by tag and calls the matching abstract hook. The key names
 * read here must match what emitters such as AnalyticsManager and DeviceData put. A missing key or
 * a wrong type makes a getter throw JSONException out of run, and that hook is then not called.
 * run never calls onLogout or onRegister.
 */
package com.gallezo.framework.DataAnalytics;

import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.ToolBase;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAnalyticsClass extends ToolBase implements EventFunction {

    protected BaseAnalyticsClass() {
        // Subscription happens in the base constructor, before the subclass constructor body runs.
        eventListener();
    }

    private void eventListener() {
        EventManager.on(EventName.EVENT_AD, this);
        EventManager.on(EventName.Event_Pay, this);
        EventManager.on(EventName.Event_Plot, this);
        EventManager.on(EventName.Event_Prop, this);
        EventManager.on(EventName.Event_Custom, this);
        EventManager.on(EventName.Event_Currency, this);
        EventManager.on(EventName.Event_Login, this);
        EventManager.on(EventName.GET_DEVICE_INFO, this);
    }

    /**
     * 事件埋点监听
     */
    @Override
    public void run(EventName tag, JSONObject data) throws JSONException {
        switch (tag) {
            case Event_Custom:  // 自定义事件
                // These keys match what AnalyticsManager.sendEvent puts: eventName and params.
                String actionName = data.getString("eventName");
                JSONObject params = data.getJSONObject("params");
                this.onCustomEvent(actionName, params);
                break;
            case Event_Login:   // 用户登录
                // A login payload must carry profileID, type and name, all read as strings.
                String profileId = data.getString("profileID");
                String oauth = data.getString("type");
                String nickname = data.getString("name");
                this.onLogin(profileId, oauth, nickname);
                break;
            case Event_Pay:     // 付费相关事件
                String state = data.getString("state");
                String orderId = data.getString("orderId");
                // getInt cuts a fractional amount down, so 9.99 becomes 9.
                int amount = data.getInt("amount");
                String currencyType = data.getString("currencyType");
                JSONObject ext = data.getJSONObject("params");
                this.onPayEvent(state, orderId, amount, currencyType, ext);
                break;
            case EVENT_AD:      // 广告事件
                // These values are cast from raw objects, so the emitter must put ADType and
                // ADEventType instances; a string here throws ClassCastException.
                ADType adTypeItem = (ADType) data.get("ad_type");
                ADEventType adEventType = (ADEventType) data.get("event_type");
                JSONObject extras = data.getJSONObject("params");
                this.onAdEvent(adTypeItem, adEventType, extras);
                break;
            case Event_Plot:    // 游戏情节
                String plotName = data.getString("name");
                int plotState = data.getInt("state");
                int plotResult = data.getInt("result");
                JSONObject extra = data.getJSONObject("params");
                this.onPlotEvent(plotName, plotState, plotResult, extra);
                break;
            case Event_Prop:    // 道具
                String name = data.getString("name");
                int propState = data.getInt("state");
                // getDouble widens the int that trackResourceTrends puts, so 5 becomes 5.0, which
                // is then boxed to Double.
                Double count = data.getDouble("count");
                this.onPropEvent(name, propState, count);
                break;
            case Event_Currency: // 货币
                String currencyName = data.getString("name");
                int currencyState = data.getInt("state");
                Double currencyAmount = data.getDouble("count");
                this.onCurrencyEvent(currencyName, currencyState, currencyAmount);
                break;
            case GET_DEVICE_INFO: // 倒入设备ID
                // Carries the USER_ID that DeviceData.gameCallBack emits.
                String id = data.getString("USER_ID");
                this.getDeviceID(id);
                break;
            // Any other tag is ignored.
            default:
                break;
        }
    }

    /**
     * 获取设备ID
     *
     * @param id 设备ID
     */
    protected abstract void getDeviceID(String id) throws JSONException;

    /**
     * 用户登录
     *
     * @param profileId 用户ID
     * @param oauth     登录方式
     * @param nickname  帐户昵称
     */
    protected abstract void onLogin(String profileId, String oauth, String nickname);

    /**
     * 用户登出
     */
    protected abstract void onLogout();

    /**
     * 用户注册
     *
     * @param profileId 用户ID
     * @param oauth     注册方式
     * @param nickname  帐户昵称
     */
    protected abstract void onRegister(String profileId, String oauth, String nickname);

    /**
     * 付费相关事件
     */
    protected abstract void onPayEvent(String state, String orderId, int amount, String currencyType, JSONObject ext) throws JSONException;

    /**
     * 广告事件
     */
    protected abstract void onAdEvent(ADType adType, ADEventType adEventType, JSONObject ext) throws JSONException;

    /**
     * 自定义事件
     *
     * @param eventName 事件ID
     * @param value     参数
     */
    protected abstract void onCustomEvent(String eventName, JSONObject value) throws JSONException;

    /**
     * 游戏情节
     */
    protected abstract void onPlotEvent(String name, int state, int result, JSONObject ext) throws JSONException;

    /**
     * 道具
     **/
    protected abstract void onPropEvent(String name, int state, Double count) throws JSONException;

    /**
     * 货币
     **/
    protected abstract void onCurrencyEvent(String name, int state, Double amount) throws JSONException;


}
