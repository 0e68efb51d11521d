// Stand-in for Facebook Audience Network 5.x's com.facebook.ads.AdChoicesView (the real SDK is kept out of the build): the small
// "AdChoices" label shown on a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdChoicesView extends LinearLayout {

    /**
     * Both arguments are ignored here; the SDK's view is built from the ad.
     */
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
        TextView label = new TextView(context);
        label.setText("AdChoices");
        addView(label);
    }
}
