/*
 * Wraps one Google Analytics Tracker in a lazily created singleton and sends a screen view or one
 * of two fixed events through it.
 */
package dk.pelnodex.partify;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends the app's screen views and events to Google Analytics.
 */
public class GoogleAnalyticsTracker {
    private static final String TRACKING_ID = "YOUR_TRACKING_ID";

    private static GoogleAnalyticsTracker sharedInstance;

    private final Tracker mTracker;

    /**
     * The first call builds the tracker from BaseApplication.getAppContext, so it must come after
     * BaseApplication.onCreate has run.
     */
    public static GoogleAnalyticsTracker getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new GoogleAnalyticsTracker();
        }
        return sharedInstance;
    }

    private GoogleAnalyticsTracker() {
        mTracker = GoogleAnalytics.getInstance(BaseApplication.getAppContext()).newTracker(TRACKING_ID);
    }

    public void sendScreenName(String screenName) {
        // The screen name stays set on the tracker, so later hits carry it too.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void partyStarted() {
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Party").setAction("Started").build());
    }

    public void upvoteTrack(String title) {
        // The track title is the event label, so upvotes can be told apart by song.
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Track").setAction("Upvote").setLabel(title).build());
    }
}
