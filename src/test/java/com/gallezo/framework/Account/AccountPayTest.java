/*
 * Robolectric tests of login, sign-out and payment as the game's scripts see them. Each test
 * starts the app through AppTestBase, triggers AccountManager, PayManager or an activity result,
 * and checks the fl.adapter script calls, the AppConfig fields and the LFHelper, TCAgent and
 * FirebaseAnalytics log lines. LFHelper's hooks failGooglePayInit and payNextRecharge choose
 * between the failing and the succeeding paths.
 */
package com.gallezo.framework.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fengling.platformsdk.common.Constants;
import com.fengling.platformsdk.core.LFHelper;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.AppTestBase;
import com.gallezo.framework.Core.AppActivity;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.DeviceData;
import com.gallezo.framework.Pay.PayManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AccountPayTest extends AppTestBase {

    @Test
    public void loginAnswersWithTheDeviceUserId() {
        startGame();
        AccountManager.login();
        // The uid sent to the script is DeviceData.USER_ID.
        assertEquals("[fl.adapter.onLoginSuccess({\"uid\":\"" + DeviceData.USER_ID + "\"})]",
                scriptsStartingWith("fl.adapter.onLoginSuccess").toString());
    }

    @Test
    public void platformLoginKeepsTheTokenAndSendsEventLogin() {
        startGame();
        List<String> logins = new ArrayList<>();
        EventManager.on(EventName.Event_Login, (name, data) -> logins.add(data.getString("profileID")));
        // Stores the token and the platform user id in AppConfig, and emits Event_Login with
        // profileID set to that user id.
        AccountManager.onFLLoginSuccess("token-1", "player-9");
        assertEquals("token-1", AppConfig.LoginToken);
        assertEquals("player-9", AppConfig.fl_user_id);
        assertEquals("[player-9]", logins.toString());
    }

    @Test
    public void signOutReachesTheScript() {
        startGame();
        AccountManager.singOut();
        idle();
        assertEquals("[fl.adapter.onSignOutSuccess({})]", scriptsStartingWith("fl.adapter.onSignOut").toString());
    }

    @Test
    public void googleSignInResultReachesTheScript() {
        AppActivity activity = startGame();
        Intent signedIn = new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "g-123");
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. Of these three results only the
        // first gives a login success, carrying the account id from the Intent, and exactly one
        // onLoginFail is expected.
        shadowOf(activity).callOnActivityResult(1000, -1, signedIn);
        shadowOf(activity).callOnActivityResult(1000, 0, new Intent());
        shadowOf(activity).callOnActivityResult(1001, -1, signedIn);
        assertEquals("[fl.adapter.onLoginSuccess({\"uid\":\"g-123\"})]", scriptsStartingWith("fl.adapter.onLoginSuccess").toString());
        assertEquals(1, scriptsStartingWith("fl.adapter.onLoginFail(").size());
    }

    @Test
    public void googlePayInitIsTriedThreeTimesAtMost() {
        // Init is set to fail five times, yet only three LFHelper log lines appear; that cap is
        // initGooglePayCount, which AppTestBase puts back to 3 after each test.
        LFHelper.getInstance().failGooglePayInit(5);
        startActivity();
        assertEquals(3, logs("LFHelper").size());
    }

    @Test
    public void payWithoutALoginAsksForOneInTheDevicesLanguage() {
        startGame();
        // Without a login, a pay only shows a toast in the device language; no recharge reaches
        // LFHelper.
        PayManager.pay("no_ads", 299, "ext");
        idle();
        assertEquals("Please login first", ShadowToast.getTextOfLatestToast());
        Locale locale = Locale.getDefault();
        // The locale is restored in finally, so a failing pay cannot leave later tests in
        // Simplified Chinese.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            PayManager.pay("no_ads", 299, "ext");
            idle();
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("请先登录游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("LFHelper").stream().noneMatch(message -> message.startsWith("recharge")));
    }

    @Test
    public void payResultsReachTheScript() {
        startGame();
        AccountManager.onFLLoginSuccess("token-1", "player-9");
        PayManager.pay("no_ads", 299, "ext-1");
        idle();
        // Without payNextRecharge the recharge fails. The order id the script gets starts with
        // FL., and TCAgent logs no paid order.
        assertEquals(1, scriptsStartingWith("fl.adapter.payResultFail({\"ext_params\":\"ext-1\",\"order_id\":\"FL.").size());
        assertTrue(logs("TCAgent").stream().noneMatch(message -> message.startsWith("onOrderPaySucc")));

        LFHelper.getInstance().payNextRecharge();
        PayManager.pay("no_ads", 299, "ext-2");
        idle();
        assertEquals(1, scriptsStartingWith("fl.adapter.payResultSuccess({\"ext_params\":\"ext-2\",\"order_id\":\"FL.").size());
        assertTrue(logged("TCAgent", "onOrderPaySucc FL."));
        assertTrue(logged("FirebaseAnalytics", "logEvent purchase "));
        // After a success the script also gets paySendFlMsg, whose ext_params is itself a JSON
        // string holding orderId.
        assertEquals(1, scriptsStartingWith("fl.adapter.paySendFlMsg({\"ext_params\":\"{\\\"orderId\\\":\\\"FL.").size());

        // A cancel result maps straight to payResultCancel with the ext_params and order id it was
        // given.
        PayManager.ins().onResult(Constants.FL_PAYRESULT_CANCEL, "ext-3", "o-3");
        assertEquals("[fl.adapter.payResultCancel({\"ext_params\":\"ext-3\",\"order_id\":\"o-3\"})]",
                scriptsStartingWith("fl.adapter.payResultCancel").toString());
    }
}
