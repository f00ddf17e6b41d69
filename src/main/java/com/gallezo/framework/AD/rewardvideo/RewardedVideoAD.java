package com.gallezo.framework.AD.rewardvideo;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.gallezo.framework.AD.common.ADBase;
import com.gallezo.framework.AD.common.ADEventType;
import com.gallezo.framework.AD.common.ADType;

import org.json.JSONObject;

/**
 * MAX 广告
 */
public class RewardedVideoAD extends ADBase implements MaxRewardedAdListener {
    private static String TAG = RewardedVideoAD.class.getName();
    private static ADType adType = ADType.REWARD;
    private MaxRewardedAd adInstance;

    /**
     * 构造函数
     *
     * @param ad_id 广告id
     */
    public RewardedVideoAD(String ad_id) {
        // Listeners are set before the first load, so the result of that load reaches this object.
        adInstance = MaxRewardedAd.getInstance(ad_id, getActivity());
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
        // When no ad is ready, this does nothing. No event is sent and no load is started.
        if (adInstance.isReady()) {
            adInstance.showAd();
        }
    }

    /**
     * 显示广告
     *
     * @param actionName 广告位置
     */
    public void showAd(String actionName) {
        // actionName is passed to MAX as the placement.
        if (adInstance.isReady()) {
            adInstance.showAd(actionName);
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
        JSONObject adInfoJSONObject = AdInfo2JSONObject(adInfo);
        jsCallBack(adType, ADEventType.Loaded, adInfoJSONObject);
    }

    /**
     * Called when the ad failed to load.
     */
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError adError) {
        // Load failures carry only the unit id and the error, with no network or revenue.
        JSONObject adInfoAndAdErrorJSONObject = AdError2JSONObject(adUnitId, adError);
        jsCallBack(adType, ADEventType.LoadFailed, adInfoAndAdErrorJSONObject);
    }

    /**
     * Called when the ad failed to display.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd adInfo, final MaxError adError) {
        Log.i(TAG, "激励视频展示失败");
        JSONObject adInfoAndAdErrorJSONObject = AdInfoAndError2JSONObject(adInfo, adError);
        jsCallBack(adType, ADEventType.ShowFailed, adInfoAndAdErrorJSONObject);
    }

    /**
     * Called when the ad is displayed.
     */
    @Override
    public void onAdDisplayed(final MaxAd adInfo) {
        Log.i(TAG, "激励视频展示结束");
        JSONObject adInfoJSONObject = AdInfo2JSONObject(adInfo);
        jsCallBack(adType, ADEventType.Show, adInfoJSONObject);
    }

    /**
     * Called when the ad is clicked.
     */
    @Override
    public void onAdClicked(final MaxAd adInfo) {
        Log.i(TAG, "激励视频被点击");
        JSONObject adInfoJSONObject = AdInfo2JSONObject(adInfo);
        jsCallBack(adType, ADEventType.Clicked, adInfoJSONObject);
    }

    /**
     * Called when the ad is hidden.
     */
    @Override
    public void onAdHidden(final MaxAd adInfo) {
        Log.i(TAG, "奖励广告已隐藏。预加载下一个广告");

        // Only Close is sent here, and this method does not call loadAd. Loading the next ad is
        // left to the caller.
        JSONObject adInfoJSONObject = AdInfo2JSONObject(adInfo);
        jsCallBack(adType, ADEventType.Close, adInfoJSONObject);
    }

    /**
     * Called when a rewarded video starts playing.
     */
    @Override
    public void onRewardedVideoStarted(final MaxAd adInfo) {
        // PlayVideoStart and PlayVideoEnd only mark playback. Neither one means the reward was
        // earned.
        Log.i(TAG, "激励视频开始播放");
        JSONObject adInfoJSONObject = AdInfo2JSONObject(adInfo);
        jsCallBack(adType, ADEventType.PlayVideoStart, adInfoJSONObject);
    }

    /**
     * Called when a rewarded video stops playing.
     */
    @Override
    public void onRewardedVideoCompleted(final MaxAd adInfo) {
        Log.i(TAG, "激励视频结束");
        JSONObject adInfoJSONObject = AdInfo2JSONObject(adInfo);
        jsCallBack(adType, ADEventType.PlayVideoEnd, adInfoJSONObject);
    }

    /**
     * Called when the user should receive the reward.
     */
    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        // Reward is the event to grant on. Only the ad info is forwarded; the amount and label in
        // maxReward are not sent.
        Log.i(TAG, "奖励广告已显示，用户应收到奖励");
        JSONObject adInfoJSONObject = AdInfo2JSONObject(maxAd);
        jsCallBack(adType, ADEventType.Reward, adInfoJSONObject);
    }
}
