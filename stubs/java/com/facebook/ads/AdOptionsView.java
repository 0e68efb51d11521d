// Stand-in for Facebook Audience Network 5.x's com.facebook.ads.AdOptionsView (the real SDK is kept out of the build): the ad-options
// label shown on a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdOptionsView extends LinearLayout {

    /**
     * Arguments are ignored; the SDK's view reads the ad's options.
     */
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        TextView label = new TextView(context);
        label.setText("AdChoices");
        addView(label);
    }
}
