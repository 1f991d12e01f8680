// Stand-in for Google Analytics' Android API (com.google.android.gms.analytics), which no registry here
// serves: a plain stand-in that logs each hit under the tag GAv4 and sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("GAv4", "Hit " + trackingId + " screen=" + screenName + " " + hit);
    }
}
