// Stand-in for the pay platform's init listener; the pay platform is not rebuilt here.
package com.fengling.platformsdk.core;

import com.fengling.platformsdk.common.Constants;

public interface OnResultListener {
    void onResult(Constants code, String result);

    void onInitResult(Constants code, String result);
}
