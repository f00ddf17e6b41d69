/*
 * Hosts the Cocos2d-x game and feeds the app's event bus: onCreate records the instance in
 * BaseApplication.cocos2dxActivity so other code can reach the running game activity, and
 * onActivityResult packs each result into a JSONObject that EventManager emits as
 * ACTIVITY_ON_RESULT.
 */
package com.gallezo.framework.Core;

import android.content.Intent;
import android.os.Bundle;

import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity: the script callbacks run through it, and its results go out on the bus.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.cocos2dxActivity = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            JSONObject result = new JSONObject();
            result.put("requestCode", requestCode);
            result.put("resultCode", resultCode);
            // The Intent goes in as the object itself, so listeners get it back with get("data");
            // with org.json, a null Intent leaves the key out.
            result.put("data", data);
            EventManager.emit(EventName.ACTIVITY_ON_RESULT, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
