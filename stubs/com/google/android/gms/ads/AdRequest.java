/*
 * Stand-in for Google Mobile Ads' AdRequest (the ad SDK is a service and is not rebuilt here):
 * a request carries nothing, since no ad server is asked.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            // Empty request, unlike the SDK's.
            return new AdRequest();
        }
    }
}
