/*
 * Reads channel identifiers from the application's manifest meta-data, falling back to "1" for
 * each when it is absent, unreadable or left equal to its own key.
 */
package com.gallezo.framework.Core.Common;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.gallezo.framework.Core.Tools.ToolBase;

public class ChannelManager extends ToolBase {

    /**
     * Bundle.getString returns null for a non-string value, so a channel declared as a number also
     * gets the default; APK_CHANNEL set to "APK_CHANNEL" yields "1".
     */
    private static String getChannel(String key, String defaultChannel) {

        String channel;
        try {
            Bundle metaData = getContext().getPackageManager()
                    .getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
            channel = metaData == null ? null : metaData.getString(key);
            // A missing value, or one equal to its own key, counts as unset and falls back to the
            // default.
            if (channel == null || channel.equals(key)) {
                channel = defaultChannel;
            }
            Log.i("ChannelManager", "key: " + key + ", channel:" + channel);
            return channel;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultChannel;
        }
    }
    /**
     * Defaults for the three getters below, returned whenever the lookup fails.
     */
    private static String defaultApkChannel = "1";
    private static String defaultActivateChannel = "1";
    private static String defaultUpdateChannel = "1";
    public static String getApkChannel() {
        return getChannel("APK_CHANNEL", defaultApkChannel);
    }
    public static String getActivateChannel() {
        return getChannel("ACTIVATE_CHANNEL", defaultActivateChannel);
    }
    public static String getApkUpdateChannel() {
        return getChannel("APK_UPDATE_CHANNEL", defaultUpdateChannel);
    }
}
