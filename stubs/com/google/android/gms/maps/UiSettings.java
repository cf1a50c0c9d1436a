/*
 * Stand-in for Google Play services' maps UiSettings: the Play services client library is absent
 * here. Keeps the one setting the app changes.
 */
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean mapToolbarEnabled = true;

	UiSettings() {
	}

	public void setMapToolbarEnabled(boolean enabled) {
		mapToolbarEnabled = enabled;
	}

	public boolean isMapToolbarEnabled() {
		return mapToolbarEnabled;
	}
}
