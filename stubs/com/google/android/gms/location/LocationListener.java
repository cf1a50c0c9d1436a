/*
 * Stand-in for Google Play services' fused location LocationListener: the Play services app is
 * absent here. FusedLocationProviderApi.requestLocationUpdates delivers each fix to it.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}
