// Stand-in for Facebook Audience Network 5.x's com.facebook.ads.AdIconView (the real SDK is kept out of the build): the ad's icon area
// (a MediaView, as in 5.x).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdIconView extends MediaView {

    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
