// Stand-in for Facebook Audience Network 5.x's com.facebook.ads.AudienceNetworkAds (the real SDK is kept out of the build): SDK start-up;
// the stand-in has nothing to start.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /**
     * Empty, unlike the SDK's start-up.
     */
    public static void initialize(Context context) {
    }
}
