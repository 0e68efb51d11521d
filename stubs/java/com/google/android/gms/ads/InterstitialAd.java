// Stand-in for Google Mobile Ads 19's com.google.android.gms.ads.InterstitialAd (the real SDK is kept out of the build; its ad service
// can't be reached): loadAd() answers on the main thread (onAdLoaded, or onAdFailedToLoad for an empty ad unit
// id); show() reports the placeholder as opened and then closed, since there is nothing to look at.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The request goes unused in this stub, whereas the SDK sends its settings with the ad call.
     */
    public void loadAd(AdRequest adRequest) {
        PlaceholderAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                // An unset id fails through the listener here, whereas the SDK throws
                // IllegalStateException from loadAd instead.
                loaded = PlaceholderAds.isValid(adUnitId);
                if (adListener == null) {
                    return;
                }
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        PlaceholderAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdOpened();
                    adListener.onAdImpression();
                    adListener.onAdClosed();
                }
            }
        });
    }
}
