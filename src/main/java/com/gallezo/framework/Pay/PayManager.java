/*
 * Runs in-app payment through the LFHelper platform SDK and reports results through EventManager.
 * The singleton's constructor initialises the SDK, registers itself for init, payment and token
 * callbacks, and starts Google Pay setup, which onInitResult retries after failures. pay() checks
 * for a login token and sends a recharge request. The payment callback maps the result code to a
 * CALL_BACK name for the script side, and onToken forwards the completed purchase. Most steps also
 * send an analytics event.
 */
package com.gallezo.framework.Pay;

import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.fengling.platformsdk.common.Constants;
import com.fengling.platformsdk.core.LFHelper;
import com.fengling.platformsdk.core.OnPayResultListener;
import com.fengling.platformsdk.core.OnResultListener;
import com.fengling.platformsdk.core.OnTokenListener;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.DeviceData;
import com.gallezo.framework.Core.Tools.SystemTool;
import com.gallezo.framework.Core.Tools.ToolBase;
import com.gallezo.framework.DataAnalytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager extends ToolBase implements OnResultListener, OnPayResultListener, OnTokenListener {

    private static String TAG = "PayManager";
    private static PayManager _ins;

    public static PayManager ins() {
        if (_ins == null) {
            _ins = new PayManager();
        }
        return _ins;
    }

    /**
     * Attempts left for Google Pay setup; onInitResult decrements it on failure and sets it to 0
     * on success.
     */
    private static Integer initGooglePayCount = 3;


    /**
     * The SDK is initialised with this as init listener before the payment listener is set and
     * Google Pay setup begins; tokenListener is a static field, so the last built instance
     * receives tokens.
     */
    PayManager() {
        //谷歌支付
        LFHelper.getInstance().initSDK(this.getActivity(), AppConfig.App_Id, true, this);
        LFHelper.getInstance().setPayResultListener(this);
        LFHelper.getInstance().initGooglePay(this.getActivity(), new ArrayList<String>());
        //谷歌扣款成功回执
        LFHelper.tokenListener = this;
    }

    //发起支付
    public static void pay(String product_id, int amount, String ext_params) {
        // Static, so it does not create the singleton; recharge results only reach this class once
        // ins() has registered it.
        Log.i(TAG, "pay: product_id:"+product_id+", :"+ext_params);
        try {
            AnalyticsManager.sendEvent("支付_去广告_开始支付", "{product_id:" + product_id + "}");
        } catch (JSONException e) {e.printStackTrace();}

        // An empty login token stops the payment: a toast is shown, an analytics event is sent and
        // no recharge is made.
        if(AppConfig.LoginToken.equals("")){
            String language = DeviceData.getDeviceDefaultLanguage();
            // Substring test on the device language; for example a value containing zh gets the
            // Chinese message, anything else the English one.
            if(language.contains("cn") || language.contains("zh")){
                SystemTool.showToast("请先登录游戏",true);
            }else{
                SystemTool.showToast("Please login first",true);
            }
            try {
                AnalyticsManager.sendEvent("支付_去广告_请先登录游戏", "{}");
            } catch (JSONException e) {e.printStackTrace();}
            return ;
        }

        try {
            AnalyticsManager.sendEvent("支付_去广告_调用oogleApi", "{}");
        } catch (JSONException e) {e.printStackTrace();}

        Map<String, String> params = new HashMap<String, String>();
        params.put("login_token", AppConfig.LoginToken);
        params.put("product_id", product_id);
        params.put("appid", AppConfig.App_Id);
        // The amount sent is the fixed string 2.99, and onResult reports the same value as the
        // paid amount.
        params.put("amount", "2.99");
        params.put("ext_params", ext_params);
        LFHelper.getInstance().recharge(params);
    }

    //初始化结果
    @Override
    public void onResult(Constants code, String result) {
        // Overload for results of initSDK; it only shows a toast for success or failure.
        if (Constants.FL_ACTION_RET_INIT_SUCCESS == code) {
            Toast.makeText(getContext(), "SDK初始化成功:" + result, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "SDK初始化失败:" + result, Toast.LENGTH_SHORT).show();
        }
    }

    //谷歌初始化结果
    @Override
    public void onInitResult(Constants code, String result) {
        if (Constants.FL_INIT_GOOGLE_SUCCESS == code) {
            initGooglePayCount = 0;
            try {
                AnalyticsManager.sendEvent("支付_去广告_sdk初始化成功", "{}");
            } catch (JSONException e) {e.printStackTrace();}
        } else {
            // Starting at 3, failures take the count to 2 and then 1 with a retry each, and a
            // third failure takes it to 0 with no retry, so setup runs three times in all; the
            // failure event is sent on each failed attempt.
            initGooglePayCount -= 1;
            if (initGooglePayCount > 0) {
                LFHelper.getInstance().initGooglePay(this.getActivity(), new ArrayList<String>());
                try {
                    AnalyticsManager.sendEvent("支付_去广告_sdk尝试初始化", "{}");
                } catch (JSONException e) {e.printStackTrace();}
            }
            try {
                AnalyticsManager.sendEvent("支付_去广告_sdk初始化失败", "{exprame:" + result + "}");
            } catch (JSONException e) {e.printStackTrace();}
        }
    }

    //支付结果
    @Override
    public void onResult(Constants code, String result, String order_id) {
        try {
            AnalyticsManager.sendEvent("支付_去广告_支付回调", "{order_id:"+order_id+"}");
        } catch (JSONException e) {e.printStackTrace();}

        JSONObject callBack = new JSONObject();
        try {
            // Only a success emits Event_Pay with order details; cancel and fail just toast and
            // set a CALL_BACK name, while waiting only toasts.
            if (Constants.FL_PAYRESULT_SUCCESS == code) {
                Toast.makeText(getContext() , "支付成功", Toast.LENGTH_SHORT).show();
                callBack.put("CALL_BACK", "fl.adapter.payResultSuccess");

                JSONObject eventParams = new JSONObject();
                JSONObject orderInfo = new JSONObject();
                orderInfo.put("state", OrderState.ORDER_PAY_SUCCESS);
                orderInfo.put("orderId", order_id);
                orderInfo.put("currencyType", "USD");//币种 例如：USD
                orderInfo.put("amount", "2.99");//扣费总额
                orderInfo.put("params", eventParams);
                EventManager.emit(EventName.Event_Pay, orderInfo);
            } else if (Constants.FL_PAYRESULT_WAITTING == code) {
                Toast.makeText(getContext() , "购买成功-正在处理订单"+order_id , Toast.LENGTH_SHORT).show();
            } else if (Constants.FL_PAYRESULT_CANCEL == code) {
                Toast.makeText(getContext() , "支付取消" , Toast.LENGTH_SHORT).show();
                callBack.put("CALL_BACK", "fl.adapter.payResultCancel");
            } else if (Constants.FL_PAYRESULT_FAIL == code) {
                Toast.makeText(getContext() , "支付失败-" , Toast.LENGTH_SHORT).show();
                callBack.put("CALL_BACK", "fl.adapter.payResultFail");
            }
            // Set for every code, so a waiting or unrecognised code still yields a callback, just
            // without CALL_BACK.
            callBack.put("ext_params", result);
            callBack.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Emitted even if building the JSON failed part way, holding whatever fields were set.
        EventManager.emit(EventName.Event_JS_CALL_BACK, callBack);
    }

    //谷歌扣款成功
    @Override
    public void onToken(Purchase purchase) {
        // Receives the finished Google purchase; its token and full text go to analytics, then its
        // string form is passed on under the paySendFlMsg callback.
        Log.i(TAG, "onToken: "+purchase.getOrderId());
        try {
            AnalyticsManager.sendEvent("支付_去广告_谷歌令牌数据", "{exprame:"+purchase.getPurchaseToken()+"}");
            AnalyticsManager.sendEvent("支付_去广告_谷歌令牌额外数据", "{exprame:"+purchase.toString()+"}");

            //扣款成功 返回eventName：fl.adapter.paySendFlMsg 以及支付的信息
            JSONObject tokenInfo = new JSONObject();
            tokenInfo.put("CALL_BACK", "fl.adapter.paySendFlMsg");
            tokenInfo.put("ext_params", purchase.toString());
            EventManager.emit(EventName.Event_JS_CALL_BACK, tokenInfo);
        } catch (JSONException e) {e.printStackTrace();}
    }

}
