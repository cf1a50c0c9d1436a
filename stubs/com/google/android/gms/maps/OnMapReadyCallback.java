/*
 * Stand-in for Google Play services' maps OnMapReadyCallback: the Play services client library
 * is absent here. MapFragment.getMapAsync hands its GoogleMap to this callback.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

	void onMapReady(GoogleMap map);
}
