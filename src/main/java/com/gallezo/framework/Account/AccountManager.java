/*
 * Bridges Google Sign-In results and the framework's own login to the game's JavaScript layer
 * through EventManager. The singleton is built when the class is first touched, because TAG's
 * initializer calls ins(). Construction registers onActivityResult on ACTIVITY_ON_RESULT and
 * builds the static Google client that singOut relies on. Sign-in results, failures and sign-out
 * each become an Event_JS_CALL_BACK payload. In that payload, CALL_BACK names a JavaScript
 * function and the other keys form its argument.
 */
package com.gallezo.framework.Account;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.DeviceData;
import com.gallezo.framework.Core.Tools.ToolBase;
import com.gallezo.framework.DataAnalytics.AnalyticsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager extends ToolBase {

    private static AccountManager _ins = null;
    public static AccountManager ins()
    {
        if (_ins == null)
        {
            _ins = new AccountManager();
        }
        return _ins;
    }

    /**
     * Initializing this static calls ins(), so loading the class constructs the singleton; it
     * works only because _ins = null sits above, since static fields initialize in textual order
     * and a later null assignment would discard the instance.
     */
    private static String TAG = ins().getClass().getSimpleName();

    private FirebaseAuth mAuth;
    private static GoogleSignInClient mGoogleSignInClient;
    private FirebaseAnalytics mFireBaseAnalytics;
    private AccountManager()
    {

        mAuth = FirebaseAuth.getInstance();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(AppConfig.GoogleClient_id)
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this.getContext(), gso);

        // Registered once per process because the constructor runs only through ins(); every
        // activity result reaches this listener, which acts only on request code 1000.
        EventManager.on(EventName.ACTIVITY_ON_RESULT,this.onActivityResult);
        mFireBaseAnalytics = FirebaseAnalytics.getInstance( this.getContext() );
    }

    /**
     * Reports DeviceData.USER_ID to JavaScript as a successful login without any Google round
     * trip.
     */
    public static void login()
    {
        ins().onLoginSuccess( DeviceData.USER_ID );
    }

    private EventFunction onActivityResult = (EventName name, JSONObject object) -> {
        Log.d(TAG, "login====111111");
        // getInt throws JSONException when requestCode is absent; EventManager catches and prints
        // it, and the rest of this listener is skipped.
        int requestCode = object.getInt("requestCode");
        object.getInt("resultCode");
        Intent data = (Intent) object.get("data");
        AnalyticsManager.sendEvent("支付_去广告_谷歌ID获取", "{}");
        if(requestCode == 1000){
            AnalyticsManager.sendEvent("GoogleSignInAccount_signIn","{}");
            // getResult(ApiException.class) turns any failed sign-in into an ApiException, so the
            // catch below handles every failure; on success the account ID becomes the uid sent to
            // JavaScript.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, report the account id
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onLoginSuccess( account.getId() );
                AnalyticsManager.sendEvent("支付_去广告_谷歌ID获取成功", "{}");
            } catch (ApiException e) {
                // Google Sign In failed
                onLoginFail("登入异常");
                try {
                    AnalyticsManager.sendEvent("支付_去广告_谷歌ID获取失败", new JSONObject().put("result", e.getMessage()).toString());
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }
    };


    /**
     * Stores the token and user ID in AppConfig before emitting, so Event_Login listeners can read
     * them; user_id "42" gives {"profileID":"42","type":"fl","name":"42"}.
     */
    public static void onFLLoginSuccess( String token , String user_id )
    {
        AppConfig.LoginToken = token;
        AppConfig.fl_user_id = user_id;

        JSONObject eventData = new JSONObject();
        try {
            eventData.put("profileID",user_id);
            eventData.put("type", "fl");
            eventData.put("name", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.emit(EventName.Event_Login,eventData);
    }


    public static void singOut()
    {
        // The completion listener, bound to ToolBase's activity, fires whether sign-out succeeded
        // or failed, and either way JavaScript hears onSignOutSuccess.
        mGoogleSignInClient.signOut().addOnCompleteListener( ToolBase.getActivity(), (Task<Void> task) -> {
            onSignOutSuccess();
        });
    }

    /**
     * Exchanges a Google ID token for a Firebase credential and signs in; a failed task or a null
     * current user reports onLoginFail, while a present user reports nothing.
     */
    private void fireBaseAuthWithGoogle(String idToken) {
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(ToolBase.getActivity(), (Task<AuthResult> task) -> {
                    if (task.isSuccessful()) {
                        // Sign in succeeded
                        FirebaseUser user = mAuth.getCurrentUser();
                        if (user == null) {
                            onLoginFail("用户不存在");
                        }

                    } else {
                        onLoginFail("登入ID验证失败");
                    }
                });
    }

    /**
     * BaseApplication strips CALL_BACK from this payload and runs
     * fl.adapter.onLoginFail({"msg":...}) on the GL thread.
     */
    private void onLoginFail( String msg )
    {
        JSONObject logDict = new JSONObject();
        try {
            logDict.put("CALL_BACK","fl.adapter.onLoginFail");
            logDict.put("msg",msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.emit(EventName.Event_JS_CALL_BACK, logDict);

    }
    /**
     * uid "123" ends up as fl.adapter.onLoginSuccess({"uid":"123"}); a null uid makes put drop the
     * key, giving fl.adapter.onLoginSuccess({}).
     */
    private void onLoginSuccess( String uid )
    {
        Log.d(TAG, "login====44444");
        JSONObject logDict = new JSONObject();
        try {
            Log.d(TAG, "login====55555");
            logDict.put("CALL_BACK","fl.adapter.onLoginSuccess");
            logDict.put("uid",uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "login====66666");
        EventManager.emit(EventName.Event_JS_CALL_BACK, logDict);

    }

    /**
     * Static so the sign-out listener can call it without the instance; the payload holds only
     * CALL_BACK, so JavaScript receives an empty object.
     */
    private static void onSignOutSuccess()
    {
        JSONObject logDict = new JSONObject();
        try {
            logDict.put("CALL_BACK","fl.adapter.onSignOutSuccess");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.emit(EventName.Event_JS_CALL_BACK, logDict);
    }

}
