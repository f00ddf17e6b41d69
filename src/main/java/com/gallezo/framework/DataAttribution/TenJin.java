package com.gallezo.framework.DataAttribution;

import android.util.Log;

import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Tools.ToolBase;
import com.tenjin.android.Callback;
import com.tenjin.android.TenjinSDK;

import java.util.Map;

/**
 * 数据归因Tenjin SDK
 */

public class TenJin extends ToolBase implements Callback {

    /**
     * The store type and deeplink callback are set on the instance before connect() starts the
     * session.
     */
    TenJin() {
        //向SDK中传入相关参数，并进行SDK的构建
        TenjinSDK instance = TenjinSDK.getInstance(getContext(), AppConfig.TenJinApiKey);

        //设置googlePlay
        instance.setAppStore(TenjinSDK.AppStoreType.googleplay);

        //Set the callback.
        instance.getDeeplink(this);

        //开始SDK
        instance.connect();
    }

    /**
     * Deeplink callback. It logs the data map and both flags whatever their values.
     */
    @Override
    public void onSuccess( boolean clickedTenjinLink, boolean isFirstSession, Map<String, String> data) {

        // Check if the app was opened by a Tenjin deferred deeplink
        if (clickedTenjinLink) {
            if (isFirstSession) {
                // This was the first session; i.e. the app was installed by a click on a deeplink
                // Check if there's a deferred deeplink url in the data
                data.containsKey("deferred_deeplink_url");
            }
        }

        //将此结果显示出来
        Log.i("tenjin", data.toString());
        Log.i("tenjin", "clickedTenjinLink" + clickedTenjinLink);
        Log.i("tenjin", "isFirstSession" + isFirstSession);
    }
}
