// Part of the stand-in for Facebook Audience Network 5.x (com.facebook.ads; the real SDK is kept out of the
// build and its ad service can't be reached): not an SDK class. The main-thread handler the stand-in ads answer
// on, and the rule they answer by: a placement id that is null or empty gets an error, any other a placeholder ad.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class PlaceholderAds {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderAds() {
    }

    static AdError errorFor(String placementId) {
        if (placementId == null || placementId.trim().length() == 0) {
            return new AdError("Invalid placement id");
        }
        return null;
    }
}
