/*
 * Sends game telemetry to GameAnalytics. init registers event handlers with EventManager, and the
 * Activity create event configures and starts the SDK when AppConfig allows it. Package-level
 * helpers turn design, resource, progression and purchase calls into SDK events. Player properties
 * collect in one static JSONObject that grows with every setUserSingleData call. A rewarded-video
 * timer is keyed by the ad ID in currentRewardedVideoID: play start sets the ID and starts the
 * timer, pause and resume suspend and continue it, and close stops it, reports the duration and
 * clears the ID.
 */
package com.gallezo.framework.DataAnalytics;

import android.app.Activity;
import android.util.Log;

import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;
import com.gameanalytics.sdk.IRemoteConfigsListener;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.DeviceData;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GAManager implements IRemoteConfigsListener {
    private static GAManager _ins;
    /**
     * Shared by all setUserSingleData calls, so each call passes on every property collected so
     * far, not just the new one; a repeated name overwrites its earlier value.
     */
    private static JSONObject userData;

    /**
     * Builds the single instance on the first call and returns that same object afterwards.
     */
    public static GAManager ins() {
        if (_ins == null) _ins = new GAManager();
        return _ins;
    }

    /**
     * Nothing is registered with EventManager until this runs, so none of the handlers below can
     * fire before init.
     */
    public void init(){
        addEvent();
    }

    private EventFunction requestResult = new EventFunction() {
        @Override
        public void run(EventName name, JSONObject params){ }
    };

    /**
     * Runs on the device-info event and stores DeviceData.USER_ID under "$gaid" in the shared user
     * properties; the catch covers the checked JSONException that the String overload declares.
     */
    private EventFunction trackInstallation = (EventName name, JSONObject params) -> {
        try {
            setUserSingleData("$gaid", DeviceData.USER_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * The caller must put String arrays, not JSONArrays, under "propsType" and "propsSource";
     * JSONObject.get throws JSONException for a missing key, and the cast throws
     * ClassCastException for any other type.
     */
    private EventFunction onGameInit = (EventName name, JSONObject params) -> onGameInit((String[]) params.get("propsType"),
            (String[]) params.get("propsSource"));
    private void onGameInit(String[] propsType, String[] propsSource) {
        // GameAnalytics rejects resource events whose currency or item type was not configured
        // here, so trackResourceTrends depends on these lists.
        GameAnalytics.configureAvailableResourceCurrencies(propsType);
        GameAnalytics.configureAvailableResourceItemTypes(propsSource);
    }

    private EventFunction onCreate = (EventName name, JSONObject params)-> onCreate((Activity) params.get("Activity")) ;
    private void onCreate(Activity act) {
        // With GA switched off in AppConfig, the remote-config listener is not added and
        // initialize is never called.
        if(!AppConfig.isOpenGA) return;
        // These settings come before initialize because the SDK reads them when it starts.
        GameAnalytics.setEnabledInfoLog(false);
        GameAnalytics.setEnabledVerboseLog(false);
        GameAnalytics.setEnabledErrorReporting(true);
        GameAnalytics.addRemoteConfigsListener(this);
        GameAnalytics.configureAutoDetectAppVersion(true);  //是否自动检测版本好
        GameAnalytics.initialize(act, AppConfig.GAGameKey, AppConfig.GASecretKey);
    }

    private EventFunction onPause = (EventName name, JSONObject params)-> {
        // Pausing a playing rewarded video's timer keeps background time out of the duration the
        // close handler reads from stopTimer; with no video playing the ID is null and nothing
        // happens.
        if (this.currentRewardedVideoID != null) {
            GameAnalytics.pauseTimer(this.currentRewardedVideoID);
        }
    };
    private EventFunction onResume = (EventName name, JSONObject params)-> {
        if (this.currentRewardedVideoID != null) {
            GameAnalytics.resumeTimer(this.currentRewardedVideoID);
        }
    };

    @Override
    public void onRemoteConfigsUpdated() {
        Log.i("ContentValues", "远程配置准备好了 ");
    }

    /**
     * Returns the remote value for key, or defaultVal when the key is absent, but an empty string
     * rather than defaultVal while remote configs are not ready.
     */
    String getRemoteConfigs(String key, String defaultVal){
        if (GameAnalytics.isRemoteConfigsReady()) {
            return GameAnalytics.getRemoteConfigsValueAsString(key,defaultVal);
        } else {
            return "";
        }
    }

    /**
     * Returns the test and variant IDs as a JSON string such as {"A":"t1","B":"v2"}, or an empty
     * string while configs are not ready; a null ID leaves its key out, since JSONObject.put with
     * a null value removes the name.
     */
    String getABTest(){
        if (GameAnalytics.isRemoteConfigsReady()) {
            String abTestID = GameAnalytics.getABTestingId();
            String variantID = GameAnalytics.getABTestingVariantId();
            Log.i("A/B测试", "A: " + abTestID + "， b:" + variantID);
            JSONObject json = new JSONObject();
            try {
                json.put("A", abTestID);
                json.put("B", variantID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        } else {
            Log.e("A/B测试", "远程数据未准备好");
            return "";
        }
    }

    /**
     * Every handler field is assigned while the instance is constructed, before init can call
     * this, so handlers declared further down, such as onRewardVideoLoad, are already non-null
     * when registered.
     */
    private void addEvent() {
        //权限
        EventManager.on(EventName.REQUEST_PERMISSIONS_RESULT, requestResult);
        EventManager.on(EventName.ACTIVITY_ON_CREATE, onCreate);
        EventManager.on(EventName.ACTIVITY_ON_PAUSE, onPause);
        EventManager.on(EventName.ACTIVITY_ON_RESUME, onResume);

        //属性
        EventManager.on(EventName.GAME_LAYER_INIT, onGameInit);
        EventManager.on(EventName.GET_DEVICE_INFO, trackInstallation);


        //根据广告平台回调修改这里
        {
            EventManager.on(EventName.EVENT_AD, onRewardVideoLoad);
        }
    }

    //自定义事件 和上传事件就先走这个
    void sendEvent(String eventName, JSONObject properties) throws JSONException {
        // Empty properties send one plain design event; otherwise there is one event per key, e.g.
        // "level" with {"coins":5,"mode":"hard"} gives "level:coins" with value 5.0 and
        // "level:mode:hard" with no value.
        Iterator<String> it = properties.keys();
        if(!it.hasNext()) {
            GameAnalytics.addDesignEvent(eventName);
            return;
        }
        while(it.hasNext()) {
            String key = it.next();
            try {
                // getDouble also reads numeric strings such as "5"; only values that cannot be
                // read as a number reach the catch, where the text becomes part of the event ID.
                GameAnalytics.addDesignEvent(eventName + ":" + key, properties.getDouble(key));
            }catch (JSONException e){
                GameAnalytics.addDesignEvent(eventName + ":" + key +":"+properties.getString(key));
            }
        }
    }
    void sendEvent(String eventName) {
        GameAnalytics.addDesignEvent(eventName);
    }

    /**
     * Adds or replaces one property in the shared userData and passes the whole object on; unlike
     * the int overload, it lets the JSONException thrown for a null name reach the caller.
     */
    public void setUserSingleData(String name, String value) throws JSONException {
        if (userData == null) {
            userData = new JSONObject();
        }
        userData.put(name, value);
        setUserData(userData);
    }

    public void setUserSingleData(String name, int value) {
        if (userData == null) {
            userData = new JSONObject();
        }
        try {
            userData.put(name, value);
            setUserData(userData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setUserData(JSONObject properties) {
    }


    //以下是 GA 自己特有的上传事件
    //资源变化（例如购买）
    void trackResourceTrends(int flowType, String currency, int value, String itemType, String itemId) {
        // Float division keeps the fraction: value 2500 is sent as 2.5, and 500 as 0.5.
        GameAnalytics.addResourceEvent(flowType,currency,value/1000f,itemType,itemId);
    }
    void gamePlot(int progressionStatus, String progression01){
        // GAProgressionStatus.valueOf turns the int code into the SDK's status enum; progression01
        // names the top level, and the overloads below add deeper levels.
        GameAnalytics.addProgressionEvent(GAProgressionStatus.valueOf(progressionStatus), progression01);
    }
    void gamePlot(int progressionStatus, String progression01, String progression02) {
        GameAnalytics.addProgressionEvent(GAProgressionStatus.valueOf(progressionStatus), progression01,progression02);
    }
    void gamePlot(int progressionStatus, String progression01, String progression02, String progression03) {
        GameAnalytics.addProgressionEvent(progressionStatus, progression01,progression02, progression03);
    }
    //付费
    private void onBuy(String currency, int amount, String itemType, String itemId, String cartType, String receipt, String store, String signature) {
        GameAnalytics.addBusinessEvent(currency, amount, itemType, itemId, cartType, receipt, store, signature);
    }




    /**
     * RewardedVideoAd
     */
    private String currentRewardedVideoID;

    private EventFunction onRewardVideoLoad = (EventName name, JSONObject params) -> {

    };
    /**
     * Each ad handler reads "ad_id" and "ad_provider"; getString throws JSONException when either
     * is missing, before any ad event is sent.
     */
    private EventFunction onRewardVideoLoaded = (EventName name, JSONObject params) -> {
        String adID = params.getString("ad_id");
        String network = params.getString("ad_provider");
        GameAnalytics.addAdEvent(GAAdAction.Loaded,GAAdType.RewardedVideo,network, adID);
    };
    private EventFunction onRewardVideoLoadFail = (EventName name, JSONObject params) -> {

    };
    /**
     * Keeps this ad's ID so that pause, resume and close reach the same timer, then starts the
     * timer and reports the show.
     */
    private EventFunction onRewardVideoPlayStart = (EventName name, JSONObject params) -> {
        currentRewardedVideoID = params.getString("ad_id");
        String network = params.getString("ad_provider");
        GameAnalytics.startTimer(currentRewardedVideoID);
        GameAnalytics.addAdEvent(GAAdAction.Show,GAAdType.RewardedVideo,network,currentRewardedVideoID);
    };
    private EventFunction onRewardVideoPlayEnd = (EventName name, JSONObject params) -> {

    };
    private EventFunction onRewardVideoPlayFail = (EventName name, JSONObject params) -> {
        String adID = params.getString("ad_id");
        String network = params.getString("ad_provider");
        GameAnalytics.addAdEvent(GAAdAction.FailedShow,GAAdType.RewardedVideo, network,adID);
    };
    private EventFunction onRewardVideoClick = (EventName name, JSONObject params) -> {
        String adID = params.getString("ad_id");
        String network = params.getString("ad_provider");
        GameAnalytics.addAdEvent(GAAdAction.Clicked,GAAdType.RewardedVideo, network,adID);
    };
    private EventFunction onRewardVideoClose = (EventName name, JSONObject params) -> {
        // Acts only after a play start has set the ID; stopTimer returns the elapsed time, which
        // goes out with a second Show event, and clearing the ID afterwards keeps pause and resume
        // away from the finished timer.
        if (currentRewardedVideoID != null) {
            try {
                long stopTimer = GameAnalytics.stopTimer(currentRewardedVideoID);
                {
                    String adID = params.getString("ad_id");
                    String network = params.getString("ad_provider");
                    GameAnalytics.addAdEvent(GAAdAction.Show,GAAdType.RewardedVideo,network,adID,stopTimer);
                }
                currentRewardedVideoID = null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    private EventFunction onRewardVideoOnReward = (EventName name, JSONObject params) -> {
        String adID = params.getString("ad_id");
        String network = params.getString("ad_provider");
        GameAnalytics.addAdEvent(GAAdAction.RewardReceived,GAAdType.RewardedVideo,network,adID);
    };

    /**
     * Interstitial
     */
    private EventFunction onInterstitialLoad = (EventName name, JSONObject params) -> {

    };
    private EventFunction onInterstitialLoaded = (EventName name, JSONObject params) -> {
        String adID = params.getString("ad_id");
        String network = params.getString("ad_provider");
        GameAnalytics.addAdEvent(GAAdAction.Loaded,GAAdType.Interstitial,network, adID);
    };
    private EventFunction onInterstitialLoadFail = (EventName name, JSONObject params) -> {

    };
    /**
     * Unlike a rewarded-video start, no ID is kept and no timer runs for interstitials.
     */
    private EventFunction onInterstitialPlayStart = (EventName name, JSONObject params) -> {
        String adID = params.getString("ad_id");
        String network = params.getString("ad_provider");
        GameAnalytics.addAdEvent(GAAdAction.Show,GAAdType.Interstitial,network,adID);
    };
    private EventFunction onInterstitialPlayEnd = (EventName name, JSONObject params) -> {

    };
    private EventFunction onInterstitialPlayFail = (EventName name, JSONObject params) -> {
        String adID = params.getString("ad_id");
        String network = params.getString("ad_provider");
        GameAnalytics.addAdEvent(GAAdAction.FailedShow,GAAdType.Interstitial, network,adID);
    };
    private EventFunction onInterstitialClick = (EventName name, JSONObject params) -> {
        String adID = params.getString("ad_id");
        String network = params.getString("ad_provider");
        GameAnalytics.addAdEvent(GAAdAction.Clicked,GAAdType.Interstitial, network,adID);
    };
    private EventFunction onInterstitialClose = (EventName name, JSONObject params) -> {

    };

    /**
     * Banner
     */
    private EventFunction onBannerLoad = (EventName name, JSONObject params) -> {

    };
    /**
     * A banner show is reported as Loaded and then as Show.
     */
    private EventFunction onBannerShowEnd = (EventName name, JSONObject params) -> {
        String adID = params.getString("ad_id");
        String network = params.getString("ad_provider");
        GameAnalytics.addAdEvent(GAAdAction.Loaded,GAAdType.Banner,network,adID);
        GameAnalytics.addAdEvent(GAAdAction.Show,GAAdType.Banner,network,adID);
    };
    private EventFunction onBannerShowFail = (EventName name, JSONObject params) -> {
        String adID = params.getString("ad_id");
        String network = params.getString("ad_provider");
        GameAnalytics.addAdEvent(GAAdAction.FailedShow,GAAdType.Banner, network,adID);
    };
    private EventFunction onBannerAutoRefreshed = (EventName name, JSONObject params) -> {

    };
    private EventFunction onBannerAutoRefreshFail = (EventName name, JSONObject params) -> {

    };
    private EventFunction onBannerClick = (EventName name, JSONObject params) -> {
        String adID = params.getString("ad_id");
        String network = params.getString("ad_provider");
        GameAnalytics.addAdEvent(GAAdAction.Clicked,GAAdType.Banner, network,adID);
    };
    private EventFunction onBannerClose = (EventName name, JSONObject params) -> {

    };

    /**
     * InfoFlow
     */
    private EventFunction onInfoFlowLoad = (EventName name, JSONObject params) -> {

    };
    private EventFunction onInfoFlowShowEnd = (EventName name, JSONObject params) -> {

    };
    private EventFunction onInfoFlowShowFail = (EventName name, JSONObject params) -> {

    };
    private EventFunction onInfoFlowPlayVideoStart = (EventName name, JSONObject params) -> {

    };
    private EventFunction onInfoFlowPlayVideoEnd = (EventName name, JSONObject params) -> {

    };
    private EventFunction onInfoFlowVideoProgress = (EventName name, JSONObject params) -> {

    };
    private EventFunction onInfoFlowClick = (EventName name, JSONObject params) -> {

    };
}
