/*
 * Robolectric tests of the four ad bridges that the game's scripts call (rewarded video,
 * interstitial, banner and native), of ADManager, and of how ad events on the bus reach the
 * analytics logs. Most tests start the game through AppTestBase, register LISTENER so each ad
 * event maps to a named script function, drive a bridge, and idle the main looper before reading
 * the logged script calls. calls() reduces those logs to function names without the fl.adapter
 * ones, so assertions compare ordered name lists.
 */
package com.gallezo.framework.AD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.gallezo.framework.AD.JSBridge.BannerJSBridge;
import com.gallezo.framework.AD.JSBridge.InterstitialJSBridge;
import com.gallezo.framework.AD.JSBridge.NativeJSBridge;
import com.gallezo.framework.AD.JSBridge.RewardedVideoJSBridge;
import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.AppTestBase;
import com.gallezo.framework.Core.AppActivity;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class AdsTest extends AppTestBase {
    /**
     * Maps each ad event name to the script function the bridge should call; calls() then sees
     * these function names.
     */
    private static final String LISTENER = "{\"Loaded\":\"onLoaded\",\"Show\":\"onShow\",\"PlayVideoStart\":\"onStart\","
            + "\"PlayVideoEnd\":\"onEnd\",\"Reward\":\"onReward\",\"Close\":\"onClose\",\"LoadFailed\":\"onLoadFailed\"}";

    /** The function names of the ad scripts evaluated so far. */
    private static List<String> calls() {
        List<String> calls = new ArrayList<>();
        for (String script : scripts()) {
            // Keeps the text before the first '(' as the function name, so onShow({...}) becomes
            // onShow; fl.adapter.* calls are dropped so they don't shift the order.
            if (!script.startsWith("fl.adapter.")) calls.add(script.substring(0, script.indexOf('(')));
        }
        return calls;
    }

    @Test
    public void rewardedVideoRunsThroughTheBridge() throws Exception {
        startGame();
        List<String> adEvents = new ArrayList<>();
        // Records each EVENT_AD payload as ad_type + "_" + event_type, e.g. REWARD_Loaded, to
        // check that the bus sees the same steps as the script.
        EventManager.on(EventName.EVENT_AD, (name, data) -> adEvents.add(data.get("ad_type") + "_" + data.get("event_type")));
        RewardedVideoJSBridge.setAdListener(LISTENER);
        RewardedVideoJSBridge.load(AppConfig.REWARDED_VIDEO_ID);
        idle();
        assertTrue(RewardedVideoJSBridge.isAdReady(AppConfig.REWARDED_VIDEO_ID));
        RewardedVideoJSBridge.show(AppConfig.REWARDED_VIDEO_ID, "shop");
        idle();
        assertFalse(RewardedVideoJSBridge.isAdReady(AppConfig.REWARDED_VIDEO_ID));
        // The full rewarded cycle as the script sees it, in order; onLoaded is expected twice
        // before onShow.
        assertEquals("[onLoaded, onLoaded, onShow, onStart, onEnd, onReward, onClose]", calls().toString());
        // The first onLoaded payload names its unit in a unit_id field.
        assertTrue(scriptsStartingWith("onLoaded(").get(0).contains("\"unit_id\":\"YOUR_REWARDED_VIDEO_AD_UNIT_ID\""));
        assertEquals("[REWARD_Loaded, REWARD_Loaded, REWARD_Show, REWARD_PlayVideoStart, REWARD_PlayVideoEnd, REWARD_Reward,"
                + " REWARD_Close]", adEvents.toString());

        RewardedVideoJSBridge.load(AppConfig.REWARDED_VIDEO_ID);
        idle();
        RewardedVideoJSBridge.show(AppConfig.REWARDED_VIDEO_ID);
        idle();
        // A second load and show adds 6 calls to the 7 above, giving 13.
        assertEquals(13, calls().size());
    }

    @Test
    public void interstitialShowsOnlyWhenReady() {
        startGame();
        InterstitialJSBridge.setAdListener(LISTENER);
        // A show before any load leaves the ad not ready, and after idling the script has seen one
        // onLoaded but no onShow or onClose.
        InterstitialJSBridge.show(AppConfig.INTERSTITIAL_ID);
        assertFalse(InterstitialJSBridge.isAdReady(AppConfig.INTERSTITIAL_ID));
        idle();
        assertEquals("[onLoaded]", calls().toString());
        InterstitialJSBridge.load(AppConfig.INTERSTITIAL_ID);
        idle();
        assertTrue(InterstitialJSBridge.isAdReady(AppConfig.INTERSTITIAL_ID));
        InterstitialJSBridge.show(AppConfig.INTERSTITIAL_ID, "level_end");
        idle();
        assertEquals("[onLoaded, onLoaded, onShow, onClose]", calls().toString());
        assertFalse(InterstitialJSBridge.isAdReady(AppConfig.INTERSTITIAL_ID));
    }

    @Test
    public void bannerIsAHiddenFullWidthViewAtTheBottomUntilShown() {
        AppActivity activity = startGame();
        BannerJSBridge.setAdListener(LISTENER);
        BannerJSBridge.load(AppConfig.Banner_ID, "home");
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        MaxAdView banner = (MaxAdView) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        // Height is 50dp in pixels: 50 at density 1.0, 100 at density 2.0.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
        // After load the banner already sits in the content view, hidden and not refreshing, while
        // the bridge reports it ready.
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(banner.isAutoRefreshing());
        assertTrue(BannerJSBridge.isAdReady(AppConfig.Banner_ID));
        assertEquals("[onLoaded]", calls().toString());

        BannerJSBridge.show(AppConfig.Banner_ID);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.isAutoRefreshing());
        BannerJSBridge.hide(AppConfig.Banner_ID);
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        // Show and remove are queued before a single idle; the end state is hidden and not
        // refreshing, so remove takes effect after show.
        BannerJSBridge.show(AppConfig.Banner_ID);
        BannerJSBridge.remove(AppConfig.Banner_ID);
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(banner.isAutoRefreshing());
    }

    @Test
    public void nativeAdIsAnMrecViewAndFailsWithoutAUnitId() {
        AppActivity activity = startGame();
        NativeJSBridge.setAdListener(LISTENER);
        // Loading with AppConfig.NATIVE_ID is expected to give two onLoadFailed calls and no ready
        // ad; the named unit below does load.
        NativeJSBridge.load(AppConfig.NATIVE_ID, "home", "");
        idle();
        assertFalse(NativeJSBridge.isAdReady(AppConfig.NATIVE_ID));
        assertEquals("[onLoadFailed, onLoadFailed]", calls().toString());

        NativeJSBridge.load("native-unit", "home", "");
        idle();
        assertTrue(NativeJSBridge.isAdReady("native-unit"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.GONE, view.getVisibility());
        NativeJSBridge.show("native-unit");
        // The shown view is 300x250dp, which is 600x500 pixels at density 2.0.
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(300 * density), view.getLayoutParams().width);
        assertEquals(Math.round(250 * density), view.getLayoutParams().height);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void adManagerSetsTheUserSegmentAndOpensTheDebugger() {
        startActivity();
        ADManager.setUserSegment("whales");
        ADManager.enableDebugView();
        // The segment name is read back from the SDK instance, and the debugger call is checked
        // through its log line.
        assertEquals("whales", AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()).getUserSegment().getName());
        assertTrue(logged("AppLovinSdk", "showMediationDebugger"));
    }

    @Test
    public void adEventsReachTalkingDataAndFirebase() throws Exception {
        startGame();
        RewardedVideoJSBridge.load(AppConfig.REWARDED_VIDEO_ID);
        idle();
        RewardedVideoJSBridge.show(AppConfig.REWARDED_VIDEO_ID);
        idle();
        // Emitted straight on the bus, so this Clicked event needs no banner to be loaded.
        emitAd(ADType.BANNER, ADEventType.Clicked, new JSONObject());
        for (String event : new String[]{"REWARD_Loaded", "REWARD_Show", "REWARD_PlayVideoStart", "REWARD_PlayVideoEnd",
                "REWARD_Reward", "REWARD_Close", "BANNER_Clicked"}) {
            // Each ad event is expected as a TCAgent onEvent line named ad_type_event_type.
            assertTrue(event, logged("TCAgent", "onEvent " + event + " "));
        }
        // The rewarded impression goes to Firebase as ad_impression with format REWARD, platform
        // AppLovin, currency USD and value 0.0 in this run.
        assertTrue(logged("FirebaseAnalytics", "logEvent ad_impression {ad_format=REWARD, ad_platform=AppLovin, currency=USD, value=0.0}"));
        for (String event : new String[]{"Ad_Impression_Revenue", "ad_reward", "ad_remove", "ad_click"}) {
            assertTrue(event, logged("FirebaseAnalytics", "logEvent " + event + " "));
        }
    }

    @Test
    public void adRevenueIsReportedOnceItsTotalReachesOneCent() throws Exception {
        startActivity();
        // Running total traced: 0.004 + 0.005 = 0.009 stays below 0.01, and adding 0.002 gives
        // 0.011 and one Total_Ads_Revenue_001. The next 0.008 brings no second report; a further
        // 0.003 does.
        emitAd(ADType.REWARD, ADEventType.Show, new JSONObject("{\"revenue\":0.004,\"network_name\":\"n\"}"));
        emitAd(ADType.REWARD, ADEventType.Show, new JSONObject("{\"revenue\":0.005,\"network_name\":\"n\"}"));
        assertFalse(logged("FirebaseAnalytics", "logEvent Total_Ads_Revenue_001"));
        emitAd(ADType.REWARD, ADEventType.Show, new JSONObject("{\"revenue\":0.002,\"network_name\":\"n\"}"));
        assertEquals(1, totals());
        emitAd(ADType.REWARD, ADEventType.Show, new JSONObject("{\"revenue\":0.008,\"network_name\":\"n\"}"));
        assertEquals(1, totals());
        emitAd(ADType.REWARD, ADEventType.Show, new JSONObject("{\"revenue\":0.003,\"network_name\":\"n\"}"));
        assertEquals(2, totals());
    }

    @Test
    public void aListenerThatIsNotJsonKeepsTheOneBefore() {
        startGame();
        InterstitialJSBridge.setAdListener("{\"Loaded\":\"first\"}");
        InterstitialJSBridge.load(AppConfig.INTERSTITIAL_ID);
        // A string that is not JSON leaves the earlier listener in place, so both loads still call
        // "first", three calls in all.
        InterstitialJSBridge.setAdListener("not json");
        InterstitialJSBridge.load(AppConfig.INTERSTITIAL_ID);
        idle();
        assertEquals("[first, first, first]", calls().toString());
    }

    private static int totals() {
        int count = 0;
        for (String message : logs("FirebaseAnalytics")) {
            // The trailing space means only this exact event name is counted, not longer names
            // sharing the prefix.
            if (message.startsWith("logEvent Total_Ads_Revenue_001 ")) count++;
        }
        return count;
    }

    /**
     * Builds the bus payload that the ad analytics read: the ad_type and event_type enum values
     * plus a params object, e.g. revenue and network_name.
     */
    private static void emitAd(ADType type, ADEventType event, JSONObject params) throws Exception {
        JSONObject data = new JSONObject();
        data.put("ad_type", type);
        data.put("event_type", event);
        data.put("params", params);
        EventManager.emit(EventName.EVENT_AD, data);
    }
}
