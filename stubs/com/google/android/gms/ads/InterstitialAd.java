/*
 * Stand-in for Google Mobile Ads' InterstitialAd (the ad SDK is a service and is not rebuilt
 * here). No ad server is asked: a request is filled, on the main thread as the SDK answers, with
 * a blank placeholder, which show() opens full screen in AdActivity, once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always loads; the SDK can fail with no fill.
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        context.startActivity(new Intent(context, AdActivity.class));
    }
}
