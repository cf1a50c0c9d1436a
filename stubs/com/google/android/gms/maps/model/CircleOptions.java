/*
 * Stand-in for Google Play services' maps CircleOptions: the Play services client library is
 * absent here. Collects a circle's centre and radius (metres) before GoogleMap.addCircle (nothing
 * is drawn, so its colours are not kept).
 */
package com.google.android.gms.maps.model;

public final class CircleOptions {

	private LatLng center;
	private double radius;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		return this;
	}

	public CircleOptions fillColor(int color) {
		return this;
	}

	public LatLng getCenter() {
		return center;
	}

	public double getRadius() {
		return radius;
	}
}
