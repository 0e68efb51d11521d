// Stand-in for Facebook Audience Network 5.x's com.facebook.ads.AdListener (the real SDK is kept out of the build): load, click and
// impression callbacks of one ad.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
