/*
 * Stand-in for Google Mobile Ads' AdActivity (the ad SDK is a service and is not rebuilt here):
 * the full-screen ad, a blank dark placeholder that Back closes.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows no ad, unlike SDK.
        View placeholder = new View(this);
        placeholder.setBackgroundColor(0xFF263238);
        setContentView(placeholder);
    }
}
