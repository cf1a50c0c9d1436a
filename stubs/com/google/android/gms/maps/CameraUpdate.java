/*
 * Stand-in for Google Play services' maps CameraUpdate: the Play services client library is
 * absent here. Describes where GoogleMap.moveCamera points the camera: a target and zoom, or a
 * bounds box fitted into a size (0 x 0 = the map's own size) with a padding in pixels.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;
	private final int width;
	private final int height;
	private final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.width = width;
		this.height = height;
		this.padding = padding;
	}

	/** The point the camera looks at: the given target, or the middle of the given bounds. */
	public LatLng getTarget() {
		return bounds != null ? bounds.getCenter() : target;
	}

	/** The zoom given with newLatLngZoom; NaN for a bounds update (the zoom follows the box). */
	public float getZoom() {
		return zoom;
	}

	/** The box given with newLatLngBounds; null for a target-and-zoom update. */
	public LatLngBounds getBounds() {
		return bounds;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getPadding() {
		return padding;
	}
}
