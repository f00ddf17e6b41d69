/*
 * Holds app-wide settings as public static mutable fields: the app id, login data, analytics and
 * ad keys, ad unit ids and boolean switches. Any code in the process can read or write them.
 */
package com.gallezo.framework;

public class AppConfig {
    public static String App_Id = "com.gallezo.devil.house";

    public static String LoginToken = "";
    public static String fl_user_id = "";

    public static String GAGameKey = "YOUR_GA_GAME_KEY";
    public static String GASecretKey = "YOUR_GA_SECRET_KEY";

    public static String REWARDED_VIDEO_ID = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";
    public static String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String Banner_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static String NATIVE_ID = "";

    public static String dataAttributionAppKey = "YOUR_DATA_ATTRIBUTION_APP_KEY";
    public static String TalkingDataKey = "YOUR_TALKING_DATA_KEY";
    public static String TenJinApiKey = "YOUR_TENJIN_API_KEY";
    public static String GoogleClient_id = "YOUR_GOOGLE_CLIENT_ID";

    /**
     * Starts as false, and nothing in this class changes it.
     */
    public static boolean GameInit = false;

    /**
     * Each switch from here down defaults to true.
     */
    public static boolean isDebugDataAttribution = true;
    public static boolean isPay = true;
    public static boolean isGooglePlay = true;

    public static boolean isOpenDataAttribution = true;
    public static boolean isOpenGA = true;
    public static boolean isOpenAD = true;

}
