/*
 * Drives AnalyticsManager, a login and pay events, then asks logged whether a given tag logged a
 * given text. Each expected string pins the event name and the parameters each service receives,
 * down to key order and whether numbers arrive as integers or doubles. Every test starts the
 * activity first except the A/B one, which also reads values before the start.
 */
package com.gallezo.framework.DataAnalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gameanalytics.sdk.GameAnalytics;
import com.gallezo.framework.Account.AccountManager;
import com.gallezo.framework.AppTestBase;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Pay.OrderState;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;

public class AnalyticsTest extends AppTestBase {

    @Test
    public void customEventsReachTalkingDataFirebaseAndAppsFlyer() throws Exception {
        startActivity();
        AnalyticsManager.sendEvent("level:win", "{\"stars\":3,\"hero\":\"knight\"}");
        AnalyticsManager.sendEvent("opened_shop");
        // The same event differs per service: TCAgent keeps stars as the integer 3, Firebase and
        // AppsFlyer get 3.0, and only Firebase turns level:win into level_win.
        assertTrue(logged("TCAgent", "onEvent level:win {hero=knight, stars=3}"));
        assertTrue(logged("FirebaseAnalytics", "logEvent level_win {hero=knight, stars=3.0}"));
        assertTrue(logged("AppsFlyerLib", "logEvent level:win {hero=knight, stars=3.0}"));
        assertTrue(logged("TCAgent", "onEvent opened_shop {}"));
        assertTrue(logged("FirebaseAnalytics", "logEvent opened_shop {}"));
        assertTrue(logged("AppsFlyerLib", "logEvent opened_shop {}"));
    }

    @Test
    public void customEventTextThatIsNotAnObjectSendsNothing() {
        startActivity();
        // A JSON array is not an object, so sendEvent must throw JSONException; reaching the next
        // line means it did not.
        try {
            AnalyticsManager.sendEvent("broken", "[1,2]");
            throw new AssertionError("sent");
        } catch (JSONException expected) {
        }
        assertFalse(logged("TCAgent", "onEvent broken"));
        assertFalse(logged("FirebaseAnalytics", "logEvent broken"));
    }

    @Test
    public void resourceTrendsAreUseForFlowZeroAndGetOtherwise() throws Exception {
        startActivity();
        // Flow 0 maps to use_Prop with state use and 1 to get_Prop with state get; the count
        // reaches TCAgent as a double, so 5 becomes 5.0.
        AnalyticsManager.trackResourceTrends("gem", 0, 5);
        AnalyticsManager.trackResourceTrends("coin", 1, 20);
        assertTrue(logged("TCAgent", "onEvent use_Prop {count=5.0, name=gem, state=use}"));
        assertTrue(logged("TCAgent", "onEvent get_Prop {count=20.0, name=coin, state=get}"));
    }

    @Test
    public void gamePlotLabelsStateAndResult() throws Exception {
        startActivity();
        // State 0 gives Plot_<name>_Start and 1 gives _End; result 1 reads Win, 0 Fail and 2
        // Unknown. Extra fields such as time=12 join the TCAgent parameters, while Firebase gets
        // level_start or level_end with success 1 for Win and 0 for Fail.
        AnalyticsManager.gamePlot("Lv3", 0, 2, new JSONObject());
        AnalyticsManager.gamePlot("Lv3", 1, 1, new JSONObject("{\"time\":12}"));
        AnalyticsManager.gamePlot("Lv4", 1, 0, new JSONObject());
        assertTrue(logged("TCAgent", "onEvent Plot_Lv3_Start {name=Lv3, result=Unknown, state=0}"));
        assertTrue(logged("TCAgent", "onEvent Plot_Lv3_End {name=Lv3, result=Win, state=1, time=12}"));
        assertTrue(logged("TCAgent", "onEvent Plot_Lv4_End {name=Lv4, result=Fail, state=1}"));
        assertTrue(logged("FirebaseAnalytics", "logEvent level_start {level_name=Lv3}"));
        assertTrue(logged("FirebaseAnalytics", "logEvent level_end {level_name=Lv3, success=1}"));
        assertTrue(logged("FirebaseAnalytics", "logEvent level_end {level_name=Lv4, success=0}"));
    }

    @Test
    public void abTestAndRemoteConfigsOnceGameAnalyticsIsReady() {
        // Before startActivity both getters give an empty string and do not return the default
        // normal.
        assertEquals("", AnalyticsManager.getABTest());
        assertEquals("", AnalyticsManager.getRemoteConfigs("difficulty", "normal"));
        // Configs are put in place before the start, so a known key gives its value, hard, and an
        // unknown one, music, falls back to its default.
        GameAnalytics.putRemoteConfigs(Collections.singletonMap("difficulty", "hard"), "test-7", "variant-b");
        startActivity();
        assertEquals("{\"A\":\"test-7\",\"B\":\"variant-b\"}", AnalyticsManager.getABTest());
        assertEquals("hard", AnalyticsManager.getRemoteConfigs("difficulty", "normal"));
        assertEquals("on", AnalyticsManager.getRemoteConfigs("music", "on"));
    }

    @Test
    public void loginsAndOrdersReachAnalytics() throws Exception {
        startActivity();
        AccountManager.onFLLoginSuccess("token-1", "player-9");
        assertTrue(logged("FirebaseAnalytics", "logEvent login {method=fl, nick=player-9, user_id=player-9}"));
        // One pay event per OrderState, with order id o-<ordinal>; the expectations tie ordinal 0
        // to a placed order, 1 to a cancel and 2 to a paid one.
        for (OrderState state : OrderState.values()) {
            JSONObject order = new JSONObject().put("state", state).put("orderId", "o-" + state.ordinal())
                    .put("amount", 3).put("currencyType", "USD").put("params", new JSONObject());
            EventManager.emit(EventName.Event_Pay, order);
        }
        assertTrue(logged("TCAgent", "onPlaceOrder o-0 3 USD"));
        assertTrue(logged("TCAgent", "onCancelOrder o-1 3 USD"));
        assertTrue(logged("TCAgent", "onOrderPaySucc o-2 3 USD GooglePlay"));
        assertTrue(logged("FirebaseAnalytics", "logEvent purchase {affiliation=GooglePlay, currency=USD, payment_type=GooglePlay,"
                + " transaction_id=o-2, value=3.0}"));
        // Only the paid order becomes a Firebase purchase, so o-0 must not appear as one.
        assertFalse(logged("FirebaseAnalytics", "logEvent purchase {affiliation=GooglePlay, currency=USD, payment_type=GooglePlay,"
                + " transaction_id=o-0"));
    }
}
