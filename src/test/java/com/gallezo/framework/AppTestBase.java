/*
 * Shared Robolectric base for the app's tests: it starts the activity, can run the game's init,
 * flushes the main looper, and reads back what reached android.util.Log through ShadowLog.
 * scripts() gives the calls into the game's scripts, and logs() and logged() give the SDK calls,
 * matched by tag and message prefix. After each test, resetStatics writes start values into named
 * static fields by reflection, so each listed class must keep that field name.
 */
package com.gallezo.framework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gallezo.framework.Core.AppActivity;
import com.gallezo.framework.Core.BaseApplication;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs each test on the app that Robolectric creates from the manifest. The project keeps its state
 * in static singletons, which outlive a test in Robolectric's shared sandbox, so they are cleared
 * after each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Kept so tests can move the activity through later lifecycle steps such as pause, stop and
     * destroy.
     */
    protected ActivityController<AppActivity> controller;

    /** The game's activity, created and resumed as Android does it. */
    protected AppActivity startActivity() {
        // setup() creates, starts and resumes the activity; the idle then runs whatever those
        // callbacks posted to the main looper.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller.get();
    }

    /** The activity started and BaseApplication.AppInit() run, as the game does it. */
    protected AppActivity startGame() {
        // Set before the activity starts so start-up and AppInit take the non-Google-Play path;
        // resetStatics sets it back to true.
        AppConfig.isGooglePlay = false;
        AppActivity activity = startActivity();
        // AppInit is what lets script callbacks run; the idle below flushes the work it queued.
        BaseApplication.AppInit();
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper so far; posted UI and bridge work shows up in
        // the logs only after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What reached the game's scripts. */
    protected static List<String> scripts() {
        // Script calls are logged under this tag as their call text, e.g. f({"a":1}).
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    protected static List<String> scriptsStartingWith(String prefix) {
        List<String> found = new ArrayList<>();
        for (String script : scripts()) {
            if (script.startsWith(prefix)) found.add(script);
        }
        return found;
    }

    /**
     * True at the first message under the tag that starts with the prefix.
     */
    protected static boolean logged(String tag, String prefix) {
        for (String message : logs(tag)) {
            if (message.startsWith(prefix)) return true;
        }
        return false;
    }

    @After
    public void resetStatics() throws Exception {
        // Each listed class must have a static _ins field; a missing one makes this teardown throw
        // and fail the test.
        String[] singletons = {
                "Core.Event.EventManager", "DataAnalytics.AnalyticsManager", "DataAnalytics.TalkingData",
                "DataAnalytics.GoogleAnalytics", "DataAnalytics.GAManager", "Account.AccountManager",
                "DataAttribution.DataAttribution", "Pay.PayManager"};
        for (String name : singletons) {
            set(Class.forName("com.gallezo.framework." + name), "_ins", null);
        }
        // These SDK classes keep their shared object in a static field named instance.
        for (String name : new String[]{"com.applovin.sdk.AppLovinSdk", "com.google.firebase.auth.FirebaseAuth",
                "com.google.firebase.analytics.FirebaseAnalytics", "com.tenjin.android.TenjinSDK",
                "com.appsflyer.AppsFlyerLib", "com.fengling.platformsdk.core.LFHelper"}) {
            set(Class.forName(name), "instance", null);
        }
        set(Class.forName("com.fengling.platformsdk.core.LFHelper"), "tokenListener", null);
        set(Class.forName("com.gallezo.framework.Pay.PayManager"), "initGooglePayCount", 3);
        set(BaseApplication.class, "activity", null);
        set(BaseApplication.class, "cocos2dxActivity", null);
        set(BaseApplication.class, "application", null);
        AppConfig.GameInit = false;
        AppConfig.LoginToken = "";
        AppConfig.fl_user_id = "";
        AppConfig.isGooglePlay = true;
        set(Class.forName("com.gallezo.framework.Core.Tools.DeviceData"), "USER_ID", "");
        for (String bridge : new String[]{"RewardedVideoJSBridge", "InterstitialJSBridge", "NativeJSBridge", "BannerJSBridge"}) {
            Class<?> type = Class.forName("com.gallezo.framework.AD.JSBridge." + bridge);
            set(type, "listenerJson", null);
            // The banner bridge keeps its ads in sADMap and the other bridges in ad_map; both are
            // cleared in place, not replaced.
            clear(type, bridge.equals("BannerJSBridge") ? "sADMap" : "ad_map");
        }
        Class<?> gameAnalytics = Class.forName("com.gameanalytics.sdk.GameAnalytics");
        clear(gameAnalytics, "listeners");
        clear(gameAnalytics, "remoteConfigs");
        set(gameAnalytics, "remoteConfigsReady", false);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField throws if a field is renamed or moved, which fails teardown, so these
        // names must follow the classes.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        // Static fields only, hence the null target; a boxed value such as 3 is unboxed into an
        // int field.
        field(type, name).set(null, value);
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Object value = field(type, name).get(null);
        // Anything that is not a Map is cast to List; any other type would throw
        // ClassCastException.
        if (value instanceof Map) ((Map<?, ?>) value).clear();
        else ((List<?>) value).clear();
    }
}
