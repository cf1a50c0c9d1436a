/*
 * Stand-in for Google Play services' maps BitmapDescriptor: the Play services client library is
 * absent here. Nothing is drawn; the descriptor only remembers which drawable it names.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** The drawable resource given to BitmapDescriptorFactory.fromResource. */
	public int getResourceId() {
		return resourceId;
	}
}
