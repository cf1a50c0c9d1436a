package com.mivivik.formation.librairies.google.map.utils.direction.util;

/**
 * What a Directions request asks the route to avoid.
 *
 */
public enum Avoid {
    AVOID_TOLLS("tolls"),
    AVOID_HIGHWAYS("highways"),
    AVOID_FERRIES("ferries");

    /**
     * the value of the request's avoid parameter
     */
    final String value;

    Avoid(String value) {
        this.value = value;
    }
}
