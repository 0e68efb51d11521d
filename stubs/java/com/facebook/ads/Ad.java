// Stand-in for Facebook Audience Network 5.x's com.facebook.ads.Ad (the real SDK is kept out of the build; the ad service
// behind it can't be reached): what every ad object offers.
package com.facebook.ads;

public interface Ad {

    String getPlacementId();

    boolean isAdInvalidated();
}
