package com.mivivik.formation.librairies.google.map.utils.direction.model;

import java.util.List;

/**
 * One route of a Directions answer: its legs in the order of travel.
 *
 */
public class GDirection {

    /**
     * the legs of the route
     */
    private final List<GDLegs> legsList;

    /**
     * @param legsList
     */
    public GDirection(List<GDLegs> legsList) {
        this.legsList = legsList;
    }

    /**
     * @return the legs of the route
     */
    public List<GDLegs> getLegsList() {
        return legsList;
    }
}
