// Stand-in for AppLovin MAX's loading and showing, an ad service not rebuilt here: a load answers a placeholder ad, on the main thread.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public abstract class MaxAdSlot {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    String placement;

    MaxAdSlot(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Any non-empty ad unit id loads at once with no request, unlike MAX, whose loads can fail for
     * lack of fill.
     */
    public void loadAd() {
        mainHandler.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                ad = null;
                listener.onAdLoadFailed(adUnitId, new MaxError(-5001, "No ad unit id"));
            } else {
                ad = new MaxAd(adUnitId, format, placement);
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        showAd(null);
    }

    /**
     * Display, reward, revenue and hide callbacks all fire in one main-thread post with nothing
     * shown, where MAX spreads them over the ad's real display.
     */
    public void showAd(String placement) {
        if (ad == null) return;
        MaxAd shown = new MaxAd(adUnitId, format, placement);
        ad = null;
        mainHandler.post(() -> {
            listener.onAdDisplayed(shown);
            if (listener instanceof MaxRewardedAdListener) {
                MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) listener;
                rewardedListener.onRewardedVideoStarted(shown);
                rewardedListener.onRewardedVideoCompleted(shown);
                rewardedListener.onUserRewarded(shown, new MaxReward());
            }
            if (revenueListener != null) revenueListener.onAdRevenuePaid(shown);
            listener.onAdHidden(shown);
        });
    }
}
