// Stand-in for Google Mobile Ads 19's com.google.android.gms.ads.AdRequest (the real SDK is kept out of the build): the request built for
// loadAd; the stand-in's ads take any request.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        /**
         * This stub ignores deviceId, whereas the SDK registers that device to get test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
