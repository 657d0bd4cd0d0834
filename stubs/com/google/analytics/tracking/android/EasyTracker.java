/*
 * Stand-in for Google Analytics v2's EasyTracker, which is not served by a package registry here.
 * Analytics is a service and is not rebuilt: this only lets the app's screens report their start
 * and stop, keeping count of the screens in view, and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {

    private static EasyTracker instance;
    private int activitiesInView;

    public static EasyTracker getInstance() {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void activityStart(Activity activity) {
        // Only counts; the library also sends hits.
        activitiesInView++;
    }

    public void activityStop(Activity activity) {
        activitiesInView--;
    }
}
