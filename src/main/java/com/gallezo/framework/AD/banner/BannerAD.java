/*
 * Wraps one AppLovin MAX banner view. The constructor sizes it to the adaptive banner height, pins
 * it to the bottom of the activity content view, starts a load and hides it. showAd and hideAd
 * switch visibility and auto refresh together. The SDK listener callbacks turn each ad event into
 * a JSON payload sent through the inherited jsCallBack and track readiness in isReady.
 */
package com.gallezo.framework.AD.banner;

import android.util.Log;
import android.view.Gravity;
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

public class BannerAD extends ADBase implements MaxAdViewAdListener {
    private static ADType adType = ADType.BANNER;
    private static String TAG = BannerAD.class.getName();

    private MaxAdView adInstance;
    /**
     * A successful load sets this to true and a failed load sets it to false; showing or hiding
     * the banner leaves it unchanged.
     */
    private boolean isReady = false;

    public BannerAD(String ad_id) {
        adInstance = new MaxAdView(ad_id, getActivity());
        adInstance.setListener(this);
        // The banner acts as its own listener for both ad events and revenue events.
        adInstance.setRevenueListener(this);

        // The adaptive height is given in dp and converted to pixels for the layout; for example,
        // 50 dp on a 2x density screen gives a heightPx of 100.
        int height = MaxAdFormat.BANNER.getAdaptiveSize(getActivity()).getHeight();
        int heightPx = AppLovinSdkUtils.dpToPx(getContext(), height);

        Log.d(TAG,"初始化-1 "+heightPx);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, heightPx);

        layoutParams.gravity = Gravity.BOTTOM;
        adInstance.setLayoutParams(layoutParams);
        adInstance.setExtraParameter("adaptive_banner", "true");

        ViewGroup rootView = getActivity().findViewById(android.R.id.content);
        // Adding the view is posted to the UI thread, while the load and hide below run at once on
        // the calling thread.
        getActivity().runOnUiThread(() -> rootView.addView(adInstance));
        loadAd();
        // Hidden right after the load so the banner stays invisible, with auto refresh stopped,
        // until showAd is called.
        hideAd();
    }

    public void loadAd() {
        adInstance.loadAd();
    }

    public void loadAd(String scene_id) {
        Log.d(TAG,"加载");
        adInstance.setPlacement(scene_id);
        adInstance.loadAd();
    }

    public void showAd() {
        Log.d(TAG,"显示");
        adInstance.setVisibility(View.VISIBLE);
        adInstance.startAutoRefresh();
    }

    public void hideAd() {
        adInstance.setVisibility(View.GONE);
        adInstance.stopAutoRefresh();
    }

    public boolean isAdReady() {
        return isReady;
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        Log.i(TAG, "Banner加载成功");
        JSONObject info = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Loaded, info);
        isReady = true;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Log.i(TAG, "Banner加载失败");
        JSONObject info = AdError2JSONObject(adUnitId, error);

        jsCallBack(adType, ADEventType.LoadFailed, info);
        isReady = false;
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        Log.i(TAG, "Banner展示失败");
        JSONObject obj = AdInfoAndError2JSONObject(ad, error);
        jsCallBack(adType, ADEventType.ShowFailed, obj);
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        Log.i(TAG, "Banner被点击");
        JSONObject info = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Clicked, info);
    }

    /**
     * Expanded and collapsed send the same Show and Close events as displayed and hidden, so
     * script listeners receive both pairs without being able to tell them apart.
     */
    @Override
    public void onAdExpanded(final MaxAd ad) {
        Log.i(TAG, "Banner展示");
        JSONObject info = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Show, info);
    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {
        Log.i(TAG, "Banner关闭");
        JSONObject info = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Close, info);
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        Log.i(TAG, "Banner展示结束");
        JSONObject info = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Show, info);
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        Log.i(TAG, "Banner移除");
        JSONObject info = AdInfo2JSONObject(ad);
        jsCallBack(adType, ADEventType.Close, info);
    }
}
