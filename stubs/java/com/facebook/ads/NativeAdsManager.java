// Stand-in for Facebook Audience Network 5.x's com.facebook.ads.NativeAdsManager (the real SDK is kept out of the build; its ad service
// can't be reached): loads numAdsRequested placeholder NativeAds for one placement and answers once,
// on the main thread: onAdsLoaded, or onAdError for an empty placement id. nextNativeAd() hands them out in turn.
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private final Context context;
    private final String placementId;
    private final int numAdsRequested;
    private final List<NativeAd> ads = new ArrayList<>();
    private Listener listener;
    private boolean loaded;
    private int index;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.context = context;
        this.placementId = placementId;
        this.numAdsRequested = numAdsRequested;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * No network request here: the answer is posted to the next main-looper turn, while the SDK
     * fetches ads from its service.
     */
    public void loadAds() {
        PlaceholderAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                AdError error = PlaceholderAds.errorFor(placementId);
                if (error == null) {
                    ads.clear();
                    index = 0;
                    for (int i = 0; i < Math.max(numAdsRequested, 1); i++) {
                        NativeAd ad = new NativeAd(context, placementId);
                        ad.loadNow();
                        ads.add(ad);
                    }
                    loaded = true;
                }
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onAdError(error);
                } else {
                    listener.onAdsLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public NativeAd nextNativeAd() {
        if (ads.isEmpty()) {
            return null;
        }
        NativeAd ad = ads.get(index % ads.size());
        index++;
        return ad;
    }
}
