/*
 * Stand-in for Google Play services' maps GoogleMap: the Play services app that renders maps is
 * absent here. Nothing is drawn; the map keeps the markers, circles and polylines added to it
 * (removed polylines drop out), the last camera update it was moved to, its UiSettings and the
 * my-location flag, so that a screen's map content can be read back. As the real map, it refuses
 * a bounds box fitted into its own size while its view has no layout.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraUpdate camera;
	private boolean myLocationEnabled;
	private final MapFragment fragment;

	GoogleMap(MapFragment fragment) {
		this.fragment = fragment;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options);
		circles.add(circle);
		return circle;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	public void moveCamera(CameraUpdate update) {
		if (update == null) {
			throw new NullPointerException("CameraUpdate must not be null");
		}
		// A box fitted into the map's own size needs the map view laid out, as on a device.
		if (update.getBounds() != null && update.getWidth() == 0
				&& (fragment.getView() == null || fragment.getView().getWidth() == 0)) {
			throw new IllegalStateException("Map size can't be 0: the map view has no layout yet");
		}
		camera = update;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/** The markers added so far, in order. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	/** The circles added so far, in order. */
	public List<Circle> getCircles() {
		return Collections.unmodifiableList(new ArrayList<Circle>(circles));
	}

	/** The polylines added and not removed, in order. */
	public List<Polyline> getPolylines() {
		List<Polyline> shown = new ArrayList<Polyline>();
		for (Polyline polyline : polylines) {
			if (!polyline.isRemoved()) {
				shown.add(polyline);
			}
		}
		return Collections.unmodifiableList(shown);
	}

	/** The last update given to moveCamera, or null while the camera was never moved. */
	public CameraUpdate getCameraUpdate() {
		return camera;
	}
}
