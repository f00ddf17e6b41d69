/*
 * Routes script calls to one NativeAD per ad unit id, created on first lookup and kept in the map.
 * load accepts a tag key and a description, and show accepts a scene id, but these extra arguments
 * are not forwarded. Both reapply the last listener string and then call the ad's no-argument load
 * or show.
 */
package com.gallezo.framework.AD.JSBridge;

import com.gallezo.framework.AD.nativeAd.NativeAD;

import java.util.HashMap;

public class NativeJSBridge {
    private static final HashMap<String, NativeAD> ad_map = new HashMap<>();
    private static String listenerJson;

    static public void setAdListener(String listener)
    {
        listenerJson = listener;
    }

    static public void load(String ad_id, String adUnitTagKey, String extraDesc) {
        NativeAD helper = getAD(ad_id);
        if (helper != null) {
            helper.setAdListener(listenerJson);
            helper.loadAd();
        }
    }

    static public void show(String ad_id) {
        // Delegates with an empty scene id.
        show(ad_id, "");
    }

    static public void show(String ad_id, String scene_id)
    {
        NativeAD helper = getAD(ad_id);
        if(helper != null){
            helper.setAdListener(listenerJson);
            helper.showAd();
        }
    }

    /**
     * An id seen for the first time is created here before its readiness is read.
     */
    static public boolean isAdReady(String ad_id) {
        NativeAD helper = getAD(ad_id);
        if (helper != null) {
            return helper.isAdReady();
        }
        return false;
    }

    static private NativeAD getAD(String ad_id) {
        if (!ad_map.containsKey(ad_id)) {
            NativeAD newHelper = new NativeAD(ad_id);
            ad_map.put(ad_id, newHelper);
            return newHelper;
        } else
            return ad_map.get(ad_id);
    }
}
