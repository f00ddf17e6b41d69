/*
 * Forwards script load, show and readiness calls to one RewardedVideoAD per ad unit id, created
 * lazily and cached for the life of the process. Each load and show first reapplies the listener
 * string from the latest setAdListener call.
 */
package com.gallezo.framework.AD.JSBridge;

import com.gallezo.framework.AD.rewardvideo.RewardedVideoAD;

import java.util.HashMap;

public class RewardedVideoJSBridge {
    private static final HashMap<String, RewardedVideoAD> ad_map = new HashMap<>();
    private static String listenerJson;

    static public void setAdListener(String listener)
    {
        listenerJson = listener;
    }

    static public void load(String ad_id) {
        RewardedVideoAD helper = getAD(ad_id);
        if (helper != null) {
            helper.setAdListener(listenerJson);
            helper.loadAd();
        }
    }

    /**
     * With no scene id, this calls the ad's own no-argument showAd rather than passing an empty
     * id.
     */
    static public void show(String ad_id)
    {
        RewardedVideoAD helper = getAD(ad_id);
        if(helper != null){
            helper.setAdListener(listenerJson);
            helper.showAd();
        }
    }

    static public void show(String ad_id, String scene_id)
    {
        RewardedVideoAD helper = getAD(ad_id);
        if(helper != null){
            helper.setAdListener(listenerJson);
            helper.showAd(scene_id);
        }
    }

    static public boolean isAdReady(String ad_id) {
        RewardedVideoAD helper = getAD(ad_id);
        if (helper != null) {
            return helper.isAdReady();
        }
        return false;
    }

    /**
     * The first lookup of an id constructs the ad, so calling isAdReady with a new id also creates
     * one.
     */
    static private RewardedVideoAD getAD(String ad_id) {
        if (!ad_map.containsKey(ad_id)) {
            RewardedVideoAD newHelper = new RewardedVideoAD(ad_id);
            ad_map.put(ad_id, newHelper);
            return newHelper;
        } else
            return ad_map.get(ad_id);
    }
}
