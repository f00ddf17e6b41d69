// Stand-in for an AppLovin MAX reward, an ad service not rebuilt here.
package com.applovin.mediation;

public class MaxReward {
}
