package com.mivivik.formation.librairies.google.map.utils.direction.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * One point of a {@link GDPath}.
 *
 */
public class GDPoint {

    /**
     * latitude in degrees
     */
    private final double lat;

    /**
     * longitude in degrees
     */
    private final double lng;

    /**
     * @param lat
     * @param lng
     */
    public GDPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * @return the point as a {@link LatLng} to draw it on a map
     */
    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }
}
