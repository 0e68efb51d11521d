// Part of the stand-in for Google Mobile Ads 19 (com.google.android.gms.ads; the real SDK is kept out of the
// build and its ad service can't be reached): not an SDK class. The main-thread handler the stand-in ads answer
// on, and the rule they answer by: an ad unit id that is null or empty fails with ERROR_CODE_INVALID_REQUEST,
// any other gets a placeholder ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class PlaceholderAds {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderAds() {
    }

    static boolean isValid(String adUnitId) {
        return adUnitId != null && adUnitId.trim().length() > 0;
    }
}
