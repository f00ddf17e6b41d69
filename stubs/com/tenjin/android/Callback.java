// Stand-in for Tenjin's deep-link callback; Tenjin is an ad attribution service not rebuilt here.
package com.tenjin.android;

import java.util.Map;

public interface Callback {
    void onSuccess(boolean clickedTenjinLink, boolean isFirstSession, Map<String, String> data);
}
