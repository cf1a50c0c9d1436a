/*
 * Stand-in for Google Play services' maps Circle: the Play services client library is absent
 * here. The circle GoogleMap.addCircle keeps, with the values of its CircleOptions.
 */
package com.google.android.gms.maps.model;

public final class Circle {

	private final LatLng center;
	private final double radius;

	public Circle(CircleOptions options) {
		this.center = options.getCenter();
		this.radius = options.getRadius();
	}

	public LatLng getCenter() {
		return center;
	}

	public double getRadius() {
		return radius;
	}
}
