// Stand-in for Facebook Audience Network 5.x's com.facebook.ads.NativeAdListener (the real SDK is kept out of the build).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
