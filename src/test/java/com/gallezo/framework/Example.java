package com.gallezo.framework;

import com.gallezo.framework.AD.JSBridge.RewardedVideoJSBridge;
import com.gallezo.framework.Account.AccountManager;
import com.gallezo.framework.DataAnalytics.AnalyticsManager;
import com.gallezo.framework.Pay.PayManager;

import org.junit.Test;

/**
 * Starts the framework as Android and the game do (the app from the manifest, AppActivity created
 * and resumed, AppInit), makes a few calls as the game's scripts make them, and prints what reaches
 * the scripts. Run it with: mvn -B test -Dtest=Example
 */
public class Example extends AppTestBase {

    @Test
    public void run() throws Exception {
        startGame();
        RewardedVideoJSBridge.setAdListener("{\"Loaded\":\"onAdLoaded\",\"Reward\":\"onAdReward\",\"Close\":\"onAdClose\"}");
        RewardedVideoJSBridge.load(AppConfig.REWARDED_VIDEO_ID);
        idle();
        RewardedVideoJSBridge.show(AppConfig.REWARDED_VIDEO_ID, "shop");
        idle();
        AnalyticsManager.sendEvent("level:win", "{\"stars\":3}");
        AccountManager.login();
        AccountManager.onFLLoginSuccess("token", "player-1");
        PayManager.pay("no_ads", 299, "order-ext");
        idle();
        System.out.println("What reached the game's scripts:");
        for (String script : scripts()) {
            System.out.println("  " + script);
        }
    }
}
