package com.mivivik.formation.librairies.google.map.utils.direction.model;

import java.util.List;

/**
 * One leg of a route: the way between two stops, as paths of points.
 *
 */
public class GDLegs {

    /**
     * the paths of the leg
     */
    private final List<GDPath> pathsList;

    /**
     * @param pathsList
     */
    public GDLegs(List<GDPath> pathsList) {
        this.pathsList = pathsList;
    }

    /**
     * @return the paths of the leg
     */
    public List<GDPath> getPathsList() {
        return pathsList;
    }
}
