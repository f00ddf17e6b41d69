/*
 * Bridges script calls to banner ads keyed by ad unit id, creating one BannerAD per id on first
 * use and reusing it afterwards. Each call that changes the view is posted to the main looper, so
 * it runs later on the UI thread rather than inside the caller. The most recently set listener
 * string is handed to the banner on every load and show.
 */
package com.gallezo.framework.AD.JSBridge;

import android.os.Handler;
import android.os.Looper;

import com.gallezo.framework.AD.banner.BannerAD;

import java.util.HashMap;

public class BannerJSBridge {
    /**
     * One entry per ad unit id, and this class only ever adds entries, so a banner object lives as
     * long as the process.
     */
    private static final HashMap<String, BannerAD> sADMap = new HashMap<>();
    private static String listenerJson;
    static private Handler mainHandler = new Handler(Looper.getMainLooper());

    static public void setAdListener(String listener) {
        listenerJson = listener;
    }

    static public void load(String ad_id, String adUnitTagKey) {
        BannerAD helper = getAD(ad_id);
        if (helper != null) {
            mainHandler.post(() -> {
                helper.setAdListener(listenerJson);
                helper.loadAd(adUnitTagKey);
            });
        }
    }

    static public void show(String ad_id) {
        BannerAD helper = getAD(ad_id);
        if (helper != null) {
            mainHandler.post(() -> {
                helper.setAdListener(listenerJson);
                helper.showAd();
            });
        }
    }

    static public void hide(String ad_id) {
        BannerAD helper = getAD(ad_id);
        if (helper != null) {
            mainHandler.post(helper::hideAd);
        }
    }

    static public void remove(String ad_id) {
        BannerAD helper = getAD(ad_id);
        if (helper != null) {
            mainHandler.post(helper::hideAd);
        }
    }

    /**
     * Looking up an unknown id here constructs a new banner, and constructing a banner starts a
     * load as a side effect.
     */
    static public boolean isAdReady(String ad_id) {
        BannerAD helper = getAD(ad_id);
        if (helper != null) {
            return helper.isAdReady();
        }
        return false;
    }

    static private BannerAD getAD(String ad_id) {
        if (!sADMap.containsKey(ad_id)) {
            BannerAD newHelper = new BannerAD(ad_id);
            sADMap.put(ad_id, newHelper);
            return newHelper;
        } else
            return sADMap.get(ad_id);
    }
}
