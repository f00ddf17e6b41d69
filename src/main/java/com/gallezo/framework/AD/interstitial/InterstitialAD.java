/*
 * Wraps one MAX interstitial ad unit. The constructor creates the SDK ad, registers this object as
 * both its ad listener and its revenue listener, and starts the first load. Callers check
 * isAdReady or call showAd, which does nothing until the SDK reports the ad ready. Each SDK
 * callback is turned into JSON by the ADBase helpers and sent through jsCallBack with the
 * INTERSTITIAL type and a matching event: Displayed becomes Show and Hidden becomes Close.
 */
package com.gallezo.framework.AD.interstitial;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.gallezo.framework.AD.common.ADBase;
import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;

import org.json.JSONObject;

/**
 * 插屏广告
 */
public class InterstitialAD extends ADBase implements MaxAdListener {
    private static String TAG = InterstitialAD.class.getName();
    private static ADType adType = ADType.INTERSTITIAL;
    private int retryAttempt;

    private MaxInterstitialAd adInstance;

    public InterstitialAD(String ad_id) {
        // AppLovin初始化广告实例
        adInstance = new MaxInterstitialAd(ad_id, getActivity());
        // Listeners are set before loadAd so the callbacks from the first load reach this object.
        // Revenue reports go to ADBase.onAdRevenuePaid.
        adInstance.setListener(this);
        adInstance.setRevenueListener(this);
        //加载广告
        loadAd();
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        adInstance.loadAd();
    }

    /**
     * 显示广告
     */
    public void showAd() {
        // When the ad is not ready the call returns silently, and no event is sent to JS.
        if (adInstance.isReady()) {
            adInstance.showAd();
        }
    }

    /**
     * 显示广告
     *
     * @param placement 广告位置
     */
    public void showAd(String placement) {
        // The placement string is used as the log tag here.
        Log.d(placement, "显示");
        if (adInstance.isReady()) {
            adInstance.showAd(placement);
        }
    }

    /**
     * 广告是否加载完成
     *
     * @return true 结束
     */
    public boolean isAdReady() {
        return adInstance.isReady();
    }


    /**
     * Called when the ad is loaded and ready to be displayed.
     */
    @Override
    public void onAdLoaded(final MaxAd adInfo) {
        Log.i(TAG, "插屏加载成功");
        JSONObject adInfoJSONObject = AdInfo2JSONObject(adInfo);
        jsCallBack(adType, ADEventType.Loaded, adInfoJSONObject);
    }

    /**
     * Called when the ad failed to load.
     */
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError adError) {
        Log.i(TAG, "插屏加载失败");
        // A failed load has no MaxAd, so only the unit id and the error code and message are
        // reported.
        JSONObject adInfoAndAdErrorJSONObject = AdError2JSONObject(adUnitId, adError);
        jsCallBack(adType, ADEventType.LoadFailed, adInfoAndAdErrorJSONObject);
    }

    /**
     * Called when the ad failed to display.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd adInfo, final MaxError adError) {
        Log.i(TAG, "插屏展示失败");
        JSONObject adInfoAndAdErrorJSONObject = AdInfoAndError2JSONObject(adInfo, adError);
        jsCallBack(adType, ADEventType.ShowFailed, adInfoAndAdErrorJSONObject);
    }

    /**
     * Called when an interstitial is displayed.
     */
    @Override
    public void onAdDisplayed(final MaxAd adInfo) {
        Log.i(TAG, "插屏展示结束");
        JSONObject adInfoJSONObject = AdInfo2JSONObject(adInfo);
        jsCallBack(adType, ADEventType.Show, adInfoJSONObject);
    }

    /**
     * Called when an interstitial is clicked.
     */
    @Override
    public void onAdClicked(final MaxAd adInfo) {
        Log.i(TAG, "插屏被点击");
        JSONObject adInfoJSONObject = AdInfo2JSONObject(adInfo);
        jsCallBack(adType, ADEventType.Clicked, adInfoJSONObject);
    }

    /**
     * Called when an interstitial is hidden.
     */
    @Override
    public void onAdHidden(final MaxAd adInfo) {
        Log.i(TAG, "插屏隐藏");
        JSONObject adInfoJSONObject = AdInfo2JSONObject(adInfo);
        // Only Close is reported here. This class does not call loadAd again itself, so the next
        // interstitial needs an explicit loadAd.
        jsCallBack(adType, ADEventType.Close, adInfoJSONObject);
    }
}
