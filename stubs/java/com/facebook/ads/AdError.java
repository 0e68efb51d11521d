// Stand-in for Facebook Audience Network 5.x's com.facebook.ads.AdError (the real SDK is kept out of the build): an error
// message handed to the listeners.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    /**
     * No error code here, unlike the SDK.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
