/*
 * Stand-in for Google Play services' LocationServices: the Play services app is absent here.
 * API is what GoogleApiClient.Builder.addApi is given; FusedLocationApi takes its fixes from the
 * platform LocationManager (GPS and network providers).
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

	public static final Api API = new Api("LocationServices.API");

	public static final FusedLocationProviderApi FusedLocationApi = new PlatformFusedLocationApi();

	private LocationServices() {
	}
}
