// Stand-in for the pay platform's pay listener; the pay platform is not rebuilt here.
package com.fengling.platformsdk.core;

import com.fengling.platformsdk.common.Constants;

public interface OnPayResultListener {
    void onResult(Constants code, String result, String orderId);
}
