// Stand-in for Google Mobile Ads 19's com.google.android.gms.ads.MobileAds (the real SDK is kept out of the build): SDK start-up; the
// stand-in has nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
