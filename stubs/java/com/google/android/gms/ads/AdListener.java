// Stand-in for Google Mobile Ads 19's com.google.android.gms.ads.AdListener (the real SDK is kept out of the build; its ad service can't
// be reached): the banner / interstitial callbacks, all empty here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
