// Stand-in for AppLovin's SDK utilities, an ad service not rebuilt here: sizes in dp and pixels.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {

    public static final class Size {
        private final int height;

        public Size(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
