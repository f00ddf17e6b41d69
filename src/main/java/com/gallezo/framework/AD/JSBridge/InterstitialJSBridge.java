/*
 * Maps script calls onto one InterstitialAD per ad unit id, created lazily and cached. The stored
 * listener string is reapplied before every load and show, so a change made with setAdListener
 * reaches an existing ad on its next call. Calls run on the caller's thread.
 */
package com.gallezo.framework.AD.JSBridge;

import com.gallezo.framework.AD.interstitial.InterstitialAD;

import java.util.HashMap;

public class InterstitialJSBridge {
    private static final HashMap<String, InterstitialAD> ad_map = new HashMap<>();
    private static String listenerJson;

    static public void setAdListener(String listener)
    {
        listenerJson = listener;
    }
    static public void load(String ad_id) {
        InterstitialAD helper = getHelper(ad_id);
        if (helper != null) {
            helper.setAdListener(listenerJson);
            helper.loadAd();
        }
    }

    static public void show(String ad_id) {
        // The one-argument form forwards an empty scene id to the two-argument show.
        show(ad_id, "");
    }

    static public void show(String ad_id, String scene_id)
    {
        InterstitialAD helper = getHelper(ad_id);
        if(helper != null){
            helper.setAdListener(listenerJson);
            helper.showAd(scene_id);
        }
    }

    static public boolean isAdReady(String ad_id) {
        InterstitialAD helper = getHelper(ad_id);
        if (helper != null) {
            return helper.isAdReady();
        }
        return false;
    }

    /**
     * Creates the ad on its first lookup, including a lookup from isAdReady.
     */
    static private InterstitialAD getHelper(String ad_id) {
        if (!ad_map.containsKey(ad_id)) {
            InterstitialAD newHelper = new InterstitialAD(ad_id);
            ad_map.put(ad_id, newHelper);
            return newHelper;
        } else
            return ad_map.get(ad_id);
    }
}
