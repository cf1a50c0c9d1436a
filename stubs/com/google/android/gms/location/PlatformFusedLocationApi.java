/*
 * Stand-in for the fused location provider of Google Play services: the Play services app that
 * computes fused fixes is absent here. Each requested listener is registered with the platform
 * LocationManager for its GPS and network providers (no minimum time or distance), so a fix the
 * platform reports (e.g. fed through Robolectric's ShadowLocationManager) reaches the listener
 * on the requesting thread's looper. A listener stops getting fixes when it is removed or when
 * the client it was requested through is disconnected.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

final class PlatformFusedLocationApi implements FusedLocationProviderApi {

	private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

	private final Map<LocationListener, Registration> registrations = new HashMap<LocationListener, Registration>();

	PlatformFusedLocationApi() {
	}

	@Override
	public Location getLastLocation(GoogleApiClient client) {
		LocationManager manager = locationManager(client);
		Location newest = null;
		for (String provider : PROVIDERS) {
			if (!manager.getAllProviders().contains(provider)) {
				continue;
			}
			Location fix = manager.getLastKnownLocation(provider);
			if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
				newest = fix;
			}
		}
		return newest;
	}

	@Override
	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
		if (request == null || listener == null) {
			throw new NullPointerException("request and listener must not be null");
		}
		LocationManager manager = locationManager(client);
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		Registration registration = new Registration(manager, client, listener);
		synchronized (registrations) {
			Registration old = registrations.put(listener, registration);
			if (old != null) {
				old.cancel();
			}
		}
		for (String provider : PROVIDERS) {
			if (manager.getAllProviders().contains(provider)) {
				manager.requestLocationUpdates(provider, 0L, 0f, registration, looper);
			}
		}
	}

	@Override
	public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		locationManager(client);
		Registration registration;
		synchronized (registrations) {
			registration = registrations.remove(listener);
		}
		if (registration != null) {
			registration.cancel();
		}
	}

	private static LocationManager locationManager(GoogleApiClient client) {
		if (client == null) {
			throw new NullPointerException("GoogleApiClient must not be null");
		}
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/** One listener's platform registration; it drops itself once its client is disconnected. */
	private final class Registration implements android.location.LocationListener {
		private final LocationManager manager;
		private final GoogleApiClient client;
		private final LocationListener listener;
		private boolean cancelled;

		Registration(LocationManager manager, GoogleApiClient client, LocationListener listener) {
			this.manager = manager;
			this.client = client;
			this.listener = listener;
		}

		void cancel() {
			cancelled = true;
			manager.removeUpdates(this);
		}

		@Override
		public void onLocationChanged(Location location) {
			if (cancelled) {
				return;
			}
			if (!client.isConnected()) {
				synchronized (registrations) {
					if (registrations.get(listener) == this) {
						registrations.remove(listener);
					}
				}
				cancel();
				return;
			}
			listener.onLocationChanged(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
