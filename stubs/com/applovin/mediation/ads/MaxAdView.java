// Stand-in for AppLovin MAX's ad view, an ad service not rebuilt here: a plain view that loads a placeholder ad.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
    private final MaxAdSlot slot;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Activity activity) {
        this(adUnitId, MaxAdFormat.BANNER, activity);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Activity activity) {
        super(activity);
        slot = new MaxAdSlot(adUnitId, format) {};
    }

    public void setListener(MaxAdViewAdListener listener) {
        slot.setAdListener(listener);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        slot.setRevenueListener(listener);
    }

    /**
     * Ignores every key and value, unlike MAX, which applies them.
     */
    public void setExtraParameter(String key, String value) {
    }

    public void setPlacement(String placement) {
        slot.placement = placement;
    }

    public void loadAd() {
        slot.loadAd();
    }

    /**
     * Only sets a flag; no timed reload happens, unlike MAX banners.
     */
    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public boolean isAutoRefreshing() {
        return autoRefresh;
    }
}
