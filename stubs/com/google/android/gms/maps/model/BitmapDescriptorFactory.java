/*
 * Stand-in for Google Play services' maps BitmapDescriptorFactory: the Play services client
 * library is absent here. Only fromResource, the one factory the app calls.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
