// Stand-in for the pay platform's Google charge listener; the pay platform is not rebuilt here.
package com.fengling.platformsdk.core;

import com.android.billingclient.api.Purchase;

public interface OnTokenListener {
    void onToken(Purchase purchase);
}
