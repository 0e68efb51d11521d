// Stand-in for Facebook Audience Network 5.x's com.facebook.ads.NativeAdBase (the real SDK is kept out of the build; its ad service
// can't be reached): a placeholder ad (fixed texts, a call to action), loaded by the stand-in NativeAdsManager.
// Registered views report clicks to the listener, and the first registration logs one impression.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {

    protected final Context context;
    private final String placementId;
    private NativeAdListener adListener;
    private boolean loaded;
    private boolean impressionLogged;
    private final List<View> registeredViews = new ArrayList<>();

    public NativeAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        adListener = listener;
    }

    /** Loads at once; NativeAdsManager reports the result for all its ads. */
    AdError loadNow() {
        AdError error = PlaceholderAds.errorFor(placementId);
        loaded = error == null;
        return error;
    }

    @Override
    public boolean isAdInvalidated() {
        return !loaded;
    }

    /**
     * Fixed texts, null until loadNow succeeds; the SDK returns the served ad's own texts.
     */
    public String getAdvertiserName() {
        return loaded ? "Sponsored app" : null;
    }

    public String getAdBodyText() {
        return loaded ? "This is a placeholder ad." : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Placeholder" : null;
    }

    public String getSponsoredTranslation() {
        return loaded ? "Sponsored" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Learn More" : null;
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    /** Clicks on the given views go to the listener's onAdClicked; the first registration logs an impression. */
    protected void registerViews(View adView, List<View> clickableViews) {
        unregisterView();
        List<View> views = new ArrayList<>();
        if (clickableViews != null) {
            views.addAll(clickableViews);
        } else if (adView != null) {
            views.add(adView);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null && loaded) {
                    adListener.onAdClicked(NativeAdBase.this);
                }
            }
        };
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(click);
                registeredViews.add(view);
            }
        }
        if (!impressionLogged && loaded) {
            impressionLogged = true;
            PlaceholderAds.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onLoggingImpression(NativeAdBase.this);
                    }
                }
            });
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        registeredViews.clear();
    }
}
