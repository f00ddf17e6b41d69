// Stand-in for GameAnalytics' ad actions; GameAnalytics has no server here.
package com.gameanalytics.sdk;

public enum GAAdAction {
    Clicked,
    Show,
    FailedShow,
    RewardReceived,
    Loaded
}
