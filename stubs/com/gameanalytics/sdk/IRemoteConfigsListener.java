// Stand-in for GameAnalytics' remote configs listener; GameAnalytics has no server here.
package com.gameanalytics.sdk;

public interface IRemoteConfigsListener {
    void onRemoteConfigsUpdated();
}
