/*
 * Application subclass that hands out Google Analytics trackers, building each kind on its first
 * request and reusing it afterwards from a map keyed by tracker kind.
 */
package com.jay.sardar;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class GoogleAnalyticsApp extends Application {
  private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

  public static int GENERAL_TRACKER = 0;

  public enum TrackerName {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
  }

  public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

  public GoogleAnalyticsApp() {
    super();
  }

  /**
   * Synchronized because the containsKey-then-put sequence is not atomic; without the lock, two
   * callers asking for the same kind at once could each build and store a tracker.
   */
  synchronized public Tracker getTracker(TrackerName appTracker) {
    if (!mTrackers.containsKey(appTracker)) {
      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

      Tracker t = null;
      if (appTracker == TrackerName.APP_TRACKER) {
        t = analytics.newTracker(PROPERTY_ID);
      } else if (appTracker == TrackerName.GLOBAL_TRACKER) {
        t = analytics.newTracker(R.xml.global_tracker);
      } else {
        t = analytics.newTracker(R.xml.ecommerce_tracker);
      }

      mTrackers.put(appTracker, t);
    }
    return mTrackers.get(appTracker);
  }
}
