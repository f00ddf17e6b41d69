// Stand-in for the Play Store's review info, part of the Play Store not rebuilt here.
package com.google.android.play.core.review;

public class ReviewInfo {
}
