/*
 * Stand-in for Google Analytics' Tracker (Play services): the analytics service is absent here.
 * Hits go nowhere: send() keeps each one in memory, with the current screen name added as
 * "screenName" when one is set.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {

	private final String trackingId;
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public String getTrackingId() {
		return trackingId;
	}

	public synchronized void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		if (screenName != null && !hit.containsKey("screenName")) {
			hit.put("screenName", screenName);
		}
		hits.add(Collections.unmodifiableMap(hit));
	}

	/** The hits sent so far, oldest first (stand-in only: they are never uploaded). */
	public synchronized List<Map<String, String>> getHits() {
		return Collections.unmodifiableList(new ArrayList<Map<String, String>>(hits));
	}
}
