/*
 * Stand-in for Google Mobile Ads' banner AdView (the ad SDK is a service and is not rebuilt
 * here): a plain grey strip of the banner's height; no ad is fetched, so loading, resuming and
 * pausing have nothing to refresh.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF9E9E9E);
    }

    public void setAdSize(AdSize adSize) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                adSize.getHeightInPixels(getContext())));
    }

    /**
     * Fetches nothing; the SDK requests an ad.
     */
    public void loadAd(AdRequest request) {
    }

    public void resume() {
    }

    public void pause() {
    }
}
