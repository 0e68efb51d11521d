// Stand-in for Google Mobile Ads 19's com.google.android.gms.ads.AdView (the real SDK is kept out of the build; its ad service can't be
// reached): a banner view; loadAd() answers on the main thread: a placeholder banner (a label) and onAdLoaded,
// or onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST) for an empty ad unit id. A click on the banner reports
// onAdClicked and onAdOpened.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request is ignored here, whereas the SDK sends its targeting and test-device settings
     * with the ad call.
     */
    public void loadAd(AdRequest adRequest) {
        PlaceholderAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!PlaceholderAds.isValid(adUnitId)) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                    return;
                }
                showPlaceholder();
                if (adListener != null) {
                    adListener.onAdLoaded();
                    adListener.onAdImpression();
                }
            }
        });
    }

    private void showPlaceholder() {
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        // A missing size falls back to BANNER here, whereas the SDK throws IllegalStateException
        // from loadAd when no ad size was set.
        AdSize size = adSize != null ? adSize : AdSize.BANNER;
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, size.getHeightInPixels(getContext())));
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdOpened();
                }
            }
        });
    }
}
