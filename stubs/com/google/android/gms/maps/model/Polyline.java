/*
 * Stand-in for Google Play services' maps Polyline: the Play services client library is absent
 * here. A line GoogleMap.addPolyline keeps, with a copy of its options' points taken when it was
 * added; remove() takes it off the map (GoogleMap no longer lists it).
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline {

	private final List<LatLng> points;
	private boolean removed;

	public Polyline(PolylineOptions options) {
		this.points = Collections.unmodifiableList(new ArrayList<LatLng>(options.getPoints()));
	}

	public void remove() {
		removed = true;
	}

	public boolean isRemoved() {
		return removed;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
