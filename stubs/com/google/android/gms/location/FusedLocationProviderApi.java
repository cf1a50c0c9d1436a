/*
 * Stand-in for Google Play services' FusedLocationProviderApi: the Play services app that fuses
 * locations is absent here. LocationServices.FusedLocationApi implements it over the platform
 * LocationManager (see PlatformFusedLocationApi).
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

	/** The newest last known fix of the platform's GPS and network providers, or null. */
	Location getLastLocation(GoogleApiClient client);

	/** Sends every later fix to the listener; a new request for the same listener replaces the old. */
	void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

	void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
