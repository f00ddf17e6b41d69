/*
 * Robolectric tests of app start-up: the SDKs started by the manifest's application, the activity
 * lifecycle events on EventManager, AppInit's script callbacks and device id,
 * AdvertisingIdClient's guards, and the bus's listener order. Most tests start the activity
 * through AppTestBase and watch either the bus, through EventManager.on, or the logs. The
 * advertising-id tests install a fake Binder service so the lookup has something to bind to. The
 * lookup runs off the main thread, so they poll the main looper until its result reaches the
 * script.
 */
package com.gallezo.framework.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

import com.gallezo.framework.AppConfig;
import com.gallezo.framework.AppTestBase;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.AdvertisingIdClient;
import com.gallezo.framework.Core.Tools.DeviceData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class AppStartTest extends AppTestBase {

    @Test
    public void appFromTheManifestStartsItsSdks() {
        // No activity is started here: these SDK calls come from Robolectric creating the
        // application from the manifest.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertTrue(logged("FirebaseAnalytics", "logEvent app_open"));
        assertTrue(logged("AppLovinSdk", "initializeSdk"));
        assertTrue(logged("TCAgent", "init YOUR_TALKING_DATA_KEY GooglePlay"));
        assertTrue(logged("TenjinSDK", "connect"));
        assertTrue(logged("AppsFlyerLib", "start"));
    }

    @Test
    public void lifecycleGoesOutOnTheBusAndTheFirstActivityStartsPay() {
        List<String> events = new ArrayList<>();
        EventName[] names = {EventName.ACTIVITY_ON_CREATE, EventName.ACTIVITY_ON_START, EventName.ACTIVITY_ON_RESUME,
                EventName.ACTIVITY_ON_PAUSE, EventName.ACTIVITY_ON_STOP, EventName.ACTIVITY_ON_DESTROY};
        for (EventName name : names) {
            // Records each lifecycle event name with whether its payload's Activity entry is an
            // AppActivity.
            EventManager.on(name, (n, data) -> events.add(n + ":" + (data.get("Activity") instanceof AppActivity)));
        }
        AppActivity activity = startActivity();
        assertSame(activity, BaseApplication.activity);
        assertSame(activity, BaseApplication.cocos2dxActivity);
        // Starting the first activity also starts Google Pay init and GameAnalytics.
        assertTrue(logged("LFHelper", "initGooglePay"));
        assertTrue(logged("GameAnalytics", "initialize"));

        controller.pause().stop().destroy();
        assertEquals("[ACTIVITY_ON_CREATE:true, ACTIVITY_ON_START:true, ACTIVITY_ON_RESUME:true, ACTIVITY_ON_PAUSE:true,"
                + " ACTIVITY_ON_STOP:true, ACTIVITY_ON_DESTROY:true]", events.toString());
        // After destroy, the recorded activity is cleared.
        assertEquals(null, BaseApplication.activity);
    }

    @Test
    public void anotherActivitysDestroyKeepsTheGameActivity() {
        AppActivity activity = startActivity();
        // The destroy of a different activity must not clear the recorded game activity.
        Robolectric.buildActivity(Activity.class).setup().destroy();
        assertSame(activity, BaseApplication.activity);
    }

    @Test
    public void activityResultGoesOutWithItsThreeKeys() throws Exception {
        AppActivity activity = startActivity();
        List<JSONObject> results = new ArrayList<>();
        EventManager.on(EventName.ACTIVITY_ON_RESULT, (name, data) -> results.add(data));
        Intent data = new Intent("picked");
        shadowOf(activity).callOnActivityResult(7, 3, data);
        assertEquals(1, results.size());
        assertEquals(7, results.get(0).get("requestCode"));
        assertEquals(3, results.get(0).get("resultCode"));
        // assertSame: the payload holds the very Intent that was passed in.
        assertSame(data, results.get(0).get("data"));
    }

    @Test
    public void scriptCallbacksRunOnlyAfterAppInit() throws Exception {
        startActivity();
        // Emitted before AppInit; this callback is expected never to reach the script, not even
        // after AppInit has run.
        EventManager.emit(EventName.Event_JS_CALL_BACK, new JSONObject("{\"CALL_BACK\":\"early\",\"a\":1}"));
        startGame();
        EventManager.emit(EventName.Event_JS_CALL_BACK, new JSONObject("{\"CALL_BACK\":\"f\",\"a\":1}"));
        assertTrue(scriptsStartingWith("early").isEmpty());
        // CALL_BACK names the script function, and the other keys form its single argument:
        // f({"a":1}).
        assertEquals("[f({\"a\":1})]", scriptsStartingWith("f(").toString());
    }

    @Test
    public void appInitSendsTheAdvertisingIdOnGooglePlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        // Checks the same interface descriptor the client writes, then answers in
                        // the order the client reads: no exception, then the id string.
                        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        reply.writeNoException();
                        // Code 1 is IBinder.FIRST_CALL_TRANSACTION, the code the client sends; any
                        // other code gets a different answer.
                        reply.writeString(code == 1 ? "38400000-8cf0-11bd-b23e-10b96e40000d" : "?");
                        return true;
                    }
                });
        startActivity();
        BaseApplication.AppInit();
        // Waits about 5 seconds at most (500 rounds of idle plus a 10 ms sleep), because the
        // lookup runs on another thread and its result reaches the script through the main looper.
        for (int i = 0; i < 500 && scriptsStartingWith("fl.adapter.onSystemInfo").isEmpty(); i++) {
            idle();
            Thread.sleep(10);
        }
        JSONObject info = systemInfo();
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", info.getString("USER_ID"));
        // APP_ID is the package name and APP_VERSION is the version code, 1.
        assertEquals("com.gallezo.framework", info.getString("APP_ID"));
        assertEquals(1, info.getInt("APP_VERSION"));
        // The advertising id also becomes the Firebase user id and a TCAgent Device_ID event.
        assertTrue(logged("FirebaseAnalytics", "setUserId 38400000-8cf0-11bd-b23e-10b96e40000d"));
        assertTrue(logged("TCAgent", "onEvent Device_ID {id=38400000-8cf0-11bd-b23e-10b96e40000d}"));
    }

    @Test
    public void appInitOffGooglePlaySendsTheSameAndroidIdHashEachLaunch() throws Exception {
        startGame();
        String userId = systemInfo().getString("USER_ID");
        // Off Google Play the id is 32 lowercase hex digits, and a second AppInit a moment later
        // keeps the same value.
        assertTrue(userId.matches("[0-9a-f]{32}"));
        Thread.sleep(5);
        BaseApplication.AppInit();
        assertEquals(userId, DeviceData.USER_ID);
    }

    @Test
    public void advertisingIdIsRefusedOnTheMainThreadAndWithoutPlayServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // The test thread is Robolectric's main looper thread, so the guard throws before any
            // bind.
            AdvertisingIdClient.getAdvertisingIdInfo(app);
            throw new AssertionError("main thread allowed");
        } catch (IllegalStateException expected) {
        }
        startActivity();
        AppConfig.isGooglePlay = true;
        // bindService now returns false for this action, so the lookup gets no id and no
        // onSystemInfo is sent; join waits at most 5 seconds.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Thread lookup = new Thread(BaseApplication::AppInit);
        lookup.start();
        lookup.join(5000);
        idle();
        assertTrue(scriptsStartingWith("fl.adapter.onSystemInfo").isEmpty());
    }

    @Test
    public void busRunsListenersInOrderAndOffRemovesTheFirstMatch() {
        List<String> calls = new ArrayList<>();
        EventFunction first = (name, data) -> calls.add("first");
        EventFunction second = (name, data) -> calls.add("second");
        EventManager.on(EventName.NEW_INTENT, first);
        EventManager.on(EventName.NEW_INTENT, second);
        EventManager.on(EventName.NEW_INTENT, first);
        // Traced: this emit runs first, second, first. off removes only the first copy of first,
        // leaving second then first. After both are removed the third emit runs nothing, and
        // re-adding second gives one last call.
        EventManager.emit(EventName.NEW_INTENT);
        EventManager.off(EventName.NEW_INTENT, first);
        EventManager.emit(EventName.NEW_INTENT);
        EventManager.off(EventName.NEW_INTENT, second);
        EventManager.off(EventName.NEW_INTENT, first);
        EventManager.emit(EventName.NEW_INTENT);
        EventManager.on(EventName.NEW_INTENT, second);
        EventManager.emit(EventName.NEW_INTENT);
        assertEquals("[first, second, first, second, first, second]", calls.toString());
    }

    private static JSONObject systemInfo() throws Exception {
        List<String> found = scriptsStartingWith("fl.adapter.onSystemInfo(");
        assertFalse(found.isEmpty());
        String script = found.get(0);
        // Takes the text between the first '(' and the final ')' as the JSON argument.
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.length() - 1));
    }
}
