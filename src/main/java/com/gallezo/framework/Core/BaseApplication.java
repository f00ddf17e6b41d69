/*
 * Application subclass that turns activity lifecycle callbacks into EventManager events and
 * forwards Event_JS_CALL_BACK payloads into the Cocos2d-x JavaScript runtime. onCreate registers
 * the JavaScript forwarder before the SDKs start, so callbacks they emit during setup reach it.
 * Those callbacks are still dropped until cocos2dxActivity is set and AppInit marks the game
 * ready. Only the first created activity is recorded in the static activity field and triggers
 * ACTIVITY_ON_CREATE. The other lifecycle events are emitted for every activity.
 */
package com.gallezo.framework.Core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.gallezo.framework.AD.ADManager;
import com.gallezo.framework.Account.AccountManager;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.DeviceData;
import com.gallezo.framework.DataAnalytics.AnalyticsManager;
import com.gallezo.framework.DataAttribution.DataAttribution;
import com.gallezo.framework.Pay.PayManager;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static Application application;

    public static Activity activity;

    public static Cocos2dxActivity cocos2dxActivity;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }

    /**
     * Attribution and analytics start before ads; AccountManager.ins() builds the account
     * singleton so its activity-result listener exists before any activity does.
     */
    private void initSDK() {
        if(AppConfig.isOpenDataAttribution){
            DataAttribution.ins().init();
        }
        AnalyticsManager.ins().init();
        if(AppConfig.isOpenAD) {
            ADManager.init();
        }
        AccountManager.ins();
    }

    private void onInitActivity() {
        if(AppConfig.isPay) {
            PayManager.ins();
        }
    }

    /**
     * Opens the gate in JsCallBack; until this runs, every JavaScript callback is discarded, not
     * queued.
     */
    public static void AppInit()
    {
        AppConfig.GameInit = true;
        DeviceData.init();
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/gallezo/framework/Core/BaseApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        application = this;
        EventManager.on(EventName.Event_JS_CALL_BACK, JsCallBack);
        //在创建 Activity 前注册
        registerActivityLifecycleCallbacks(this);
        initSDK();

    }

    /**
     * Example: {"CALL_BACK":"fl.adapter.onLoginFail","msg":"x"} becomes the script
     * fl.adapter.onLoginFail({"msg":"x"}). The emit is synchronous, so removing CALL_BACK alters
     * the sender's object; getString throws JSONException when CALL_BACK is missing, which
     * EventManager catches.
     */
    private EventFunction JsCallBack = (EventName name, JSONObject obj) -> {

        if( cocos2dxActivity == null )
        {
            return ;
        }
        if( !AppConfig.GameInit )
        {
            return ;
        }
        String call_back = obj.getString("CALL_BACK");
        obj.remove("CALL_BACK");

        String params = obj.toString();
        String js = call_back + "(" + params + ")";
        // The script runs on the GL thread, where the Cocos2d-x JavaScript engine runs, not on the
        // emitting thread.
        cocos2dxActivity.runOnGLThread(()->{
            Cocos2dxJavascriptJavaBridge.evalString(js);
        });

    };


    @Override
    public void onActivityCreated(Activity ac, Bundle bundle) {
        // An activity created while another is recorded is ignored here, so neither onInitActivity
        // nor ACTIVITY_ON_CREATE runs for it.
        if (activity != null) return;
        activity = ac;
        onInitActivity();
        try {
            JSONObject data = new JSONObject();
            // JSONObject keeps the Activity and Bundle as plain objects; listeners get them back
            // with get and a cast.
            data.put("Activity",ac);
            data.put("SavedInstanceState",bundle);
            EventManager.emit(EventName.ACTIVITY_ON_CREATE,data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityStarted(Activity ac) {


        try {
            JSONObject data = new JSONObject();
            data.put("Activity",ac);
            EventManager.emit(EventName.ACTIVITY_ON_START,data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResumed(Activity ac) {


        try {
            JSONObject data = new JSONObject();
            data.put("Activity",ac);
            EventManager.emit(EventName.ACTIVITY_ON_RESUME,data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity ac) {


        try {
            JSONObject data = new JSONObject();
            data.put("Activity",ac);
            EventManager.emit(EventName.ACTIVITY_ON_PAUSE,data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(Activity ac) {


        try {
            JSONObject data = new JSONObject();
            data.put("Activity",ac);
            EventManager.emit(EventName.ACTIVITY_ON_STOP,data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity ac, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity ac) {
        // Only the recorded activity's destroy clears the field, so the next created activity
        // becomes the recorded one.
        if (activity == ac) activity = null;

        try {
            JSONObject data = new JSONObject();
            data.put("Activity",ac);
            EventManager.emit(EventName.ACTIVITY_ON_DESTROY,data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
