// Stand-in for GameAnalytics' progression states; GameAnalytics has no server here.
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
    Undefined,
    Start,
    Complete,
    Fail;

    public static GAProgressionStatus valueOf(int value) {
        return value >= 0 && value < values().length ? values()[value] : Undefined;
    }
}
