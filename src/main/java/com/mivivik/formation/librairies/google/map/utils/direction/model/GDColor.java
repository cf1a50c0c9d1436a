package com.mivivik.formation.librairies.google.map.utils.direction.model;

/**
 * A color used to draw a route.
 *
 */
public class GDColor {

    /**
     * the color (ARGB int) of the route's polyline
     */
    public final int colorLine;

    /**
     * the hue (0-360, as the marker hues of BitmapDescriptorFactory) of the route's markers
     */
    public final float colorMarker;

    /**
     * @param colorLine
     * @param colorMarker
     */
    public GDColor(int colorLine, float colorMarker) {
        this.colorLine = colorLine;
        this.colorMarker = colorMarker;
    }
}
