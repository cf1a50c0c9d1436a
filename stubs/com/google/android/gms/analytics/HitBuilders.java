/*
 * Stand-in for Google Analytics' HitBuilders (Play services): the analytics service is absent
 * here. Each builder collects a hit's fields into a plain Map<String, String> for Tracker.send:
 * "hitType" ("event" or "screenview"), and for events "category" and "action".
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {

	private HitBuilders() {
	}

	public static final class EventBuilder {
		private final Map<String, String> fields = new HashMap<String, String>();

		public EventBuilder() {
			fields.put("hitType", "event");
		}

		public EventBuilder setCategory(String category) {
			fields.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			fields.put("action", action);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(fields);
		}
	}

	public static final class ScreenViewBuilder {
		private final Map<String, String> fields = new HashMap<String, String>();

		public ScreenViewBuilder() {
			fields.put("hitType", "screenview");
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(fields);
		}
	}
}
