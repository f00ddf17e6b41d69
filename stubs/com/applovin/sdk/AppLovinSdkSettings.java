// Stand-in for AppLovin's SDK settings, an ad service not rebuilt here: nothing plays sound or logs here.
package com.applovin.sdk;

public class AppLovinSdkSettings {

    public void setMuted(boolean muted) {
    }

    public void setVerboseLogging(boolean verboseLogging) {
    }
}
