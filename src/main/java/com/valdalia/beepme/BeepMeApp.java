package com.valdalia.beepme;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application object. It owns the one analytics Tracker that every screen reports to.
 */
public class BeepMeApp extends Application {

	// Placeholder property id: the analytics hits stay in memory and are never uploaded.
	private static final String TRACKING_ID = "UA-00000000-1";

	private Tracker mTracker;

	/**
	 * Gets the default Tracker for this Application, made on first use.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(TRACKING_ID);
		}
		return mTracker;
	}
}
