// Stand-in for GameAnalytics' ad types; GameAnalytics has no server here.
package com.gameanalytics.sdk;

public enum GAAdType {
    RewardedVideo,
    Interstitial,
    Banner
}
