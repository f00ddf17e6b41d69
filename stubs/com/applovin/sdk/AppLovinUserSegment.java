// Stand-in for AppLovin's user segment, an ad service not rebuilt here: keeps the name.
package com.applovin.sdk;

public class AppLovinUserSegment {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
