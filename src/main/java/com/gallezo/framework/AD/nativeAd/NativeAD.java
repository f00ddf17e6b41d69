package com.gallezo.framework.AD.nativeAd;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.gallezo.framework.AD.common.ADBase;
import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;

import org.json.JSONObject;

/**
 * MAX 广告
 */
public class NativeAD extends ADBase implements MaxAdViewAdListener {
    private static String TAG = NativeAD.class.getName();
    private static ADType adType = ADType.NATIVE;
    private int retryAttempt;
    private boolean isReady = false;
    /**
     * An MREC view placed on top of the activity content. It is shown and hidden in place instead
     * of being reloaded.
     */
    private MaxAdView adInstance;

    /**
     * 构造函数
     *
     * @param ad_id 广告id
     */
    public NativeAD(String ad_id) {
        // AppLovin初始化广告实例
        adInstance = new MaxAdView(ad_id, MaxAdFormat.MREC, this.getActivity());
        adInstance.setListener(this);
        adInstance.setRevenueListener(this);

        // 300×250 dp is the MREC size. dpToPx scales for density, e.g. 300 dp becomes 900 px at
        // density 3.
        int width = AppLovinSdkUtils.dpToPx(getContext(), 300);
        int height = AppLovinSdkUtils.dpToPx(getContext(), 250);
        adInstance.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        adInstance.setBackgroundColor(Color.BLACK);
        // The view is added to the content root as soon as it is built, and starts hidden until
        // showAd is called.
        ViewGroup rootView = getActivity().findViewById(android.R.id.content);
        rootView.addView(adInstance);
        //加载广告
        loadAd();
        hideAd();
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        adInstance.loadAd();
    }

    /**
     * The placement is set before the load so it applies to this request.
     */
    void loadAd(String actionName) {
        adInstance.setPlacement(actionName);
        adInstance.loadAd();
    }

    /**
     * 显示广告
     */
    public void showAd() {
        // showAd and hideAd do not check isReady. They only toggle visibility and refresh, and
        // each reverses the other.
        adInstance.setVisibility(View.VISIBLE);
        adInstance.startAutoRefresh();
    }

    void hideAd() {
        // GONE also frees the layout space the view took.
        adInstance.setVisibility(View.GONE);
        adInstance.stopAutoRefresh();
    }

    /**
     * 广告是否加载完成
     *
     * @return true 结束
     */
    public boolean isAdReady() {
        // This is true only after a load, with no later failure, display or hide.
        return isReady;
    }

    /**
     * Called when the ad is loaded and ready to be displayed.
     */
    @Override
    public void onAdLoaded(final MaxAd adInfo) {
        JSONObject adInfoJSONObject = AdInfo2JSONObject(adInfo);
        jsCallBack(adType, ADEventType.Loaded, adInfoJSONObject);
        // The flag is set after the callback. A listener that reads isAdReady during the Loaded
        // event still sees the old value.
        isReady = true;
    }

    /**
     * Called when the ad failed to load.
     */
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError adError) {
        JSONObject adInfoAndAdErrorJSONObject = AdError2JSONObject(adUnitId, adError);
        jsCallBack(adType, ADEventType.LoadFailed, adInfoAndAdErrorJSONObject);
        isReady = false;
    }

    /**
     * Called when the ad failed to display.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd adInfo, final MaxError adError) {
        JSONObject adInfoAndAdErrorJSONObject = AdInfoAndError2JSONObject(adInfo, adError);
        jsCallBack(adType, ADEventType.ShowFailed, adInfoAndAdErrorJSONObject);
        isReady = false;
    }

    /**
     * Called when the ad is displayed.
     */
    @Override
    public void onAdDisplayed(final MaxAd adInfo) {
        JSONObject adInfoJSONObject = AdInfo2JSONObject(adInfo);
        jsCallBack(adType, ADEventType.Show, adInfoJSONObject);
        isReady = false;
    }

    /**
     * Called when the ad is clicked.
     */
    @Override
    public void onAdClicked(final MaxAd adInfo) {
        JSONObject adInfoJSONObject = AdInfo2JSONObject(adInfo);
        jsCallBack(adType, ADEventType.Clicked, adInfoJSONObject);
    }

    /**
     * Called when the ad is hidden.
     */
    @Override
    public void onAdHidden(final MaxAd adInfo) {
        JSONObject adInfoJSONObject = AdInfo2JSONObject(adInfo);
        jsCallBack(adType, ADEventType.Close, adInfoJSONObject);
        isReady = false;
    }

    /**
     * Expand and collapse are not forwarded as events.
     */
    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }
}
