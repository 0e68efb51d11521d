// Stand-in for Facebook Audience Network 5.x's com.facebook.ads.NativeAd (the real SDK is kept out of the build): a native ad bound to
// the app's own views; behaviour in the stand-in NativeAdBase.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
        registerViews(view, clickableViews);
    }

    /**
     * mediaView and adIconView are ignored; the SDK fills them.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        registerViews(view, clickableViews);
    }
}
