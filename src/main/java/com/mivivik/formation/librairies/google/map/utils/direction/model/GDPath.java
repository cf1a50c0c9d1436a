package com.mivivik.formation.librairies.google.map.utils.direction.model;

import java.util.List;

/**
 * A line of points, drawn as one polyline.
 *
 */
public class GDPath {

    /**
     * the points in the order of travel
     */
    private final List<GDPoint> path;

    /**
     * @param path
     */
    public GDPath(List<GDPoint> path) {
        this.path = path;
    }

    /**
     * @return the points in the order of travel
     */
    public List<GDPoint> getPath() {
        return path;
    }
}
